/*
 * Animates, draws and resolves player contact for a stage's props, held as integer rows in
 * entityStates laid out like the stageNItems tables. For each prop, updateAndDrawEntity skips rows
 * that are off screen, advances the row's frame, moves collected props toward a HUD point and
 * draws them, then calls handleEntityAction. handleEntityAction tests the player through
 * isClearOfPlayer and applies the touched kind's effect on Game: bursts, score or lives, a
 * character switch or a broken block. drawAnimated animates one sprite with its own frame counter.
 * All bobbing props share one bounce offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Monster {
    /**
     * Bounce state is shared by every bobbing prop, not kept per row, so each bobbing prop drawn
     * in a frame advances it again. With bouncePeriod 1 the offset changes on every second update
     * and swings between -1 and 6. It starts at 0 going down, drops to -1 and turns up, then rises
     * to 6 (> bounceLimit 5) and turns down again.
     */
    int bounceOffset;
    int bounceLimit = 5;
    int bounceTimer = 0;
    int bouncePeriod = 1;
    boolean bounceUp = false;
    /**
     * Frame counter for drawAnimated only, separate from the per-row frame columns that
     * updateAndDrawEntity uses.
     */
    int frameIndex = 0;
    int frameTimer = 0;
    /**
     * Same oscillation as the bounce fields, with its own counters, stepped once per drawAnimated
     * call: -1 up to 6 and back.
     */
    int wobbleOffset = 0;
    int wobbleLimit = 5;
    int wobbleTimer = 0;
    int wobblePeriod = 1;
    boolean wobbleUp = false;
    public Game game;
    public int spawnCount;
    public int lives;
    /**
     * Kind numbers 0 to 16 index both spriteFrames and game.images. The switches in this class use
     * the same values as literals.
     */
    public static final byte KIND_0 = 0;
    public static final byte KIND_1 = 1;
    public static final byte KIND_2 = 2;
    public static final byte KIND_3 = 3;
    public static final byte KIND_4 = 4;
    public static final byte KIND_5 = 5;
    public static final byte KIND_6 = 6;
    public static final byte KIND_7 = 7;
    public static final byte KIND_8 = 8;
    public static final byte KIND_9 = 9;
    public static final byte KIND_10 = 10;
    public static final byte KIND_11 = 11;
    public static final byte KIND_12 = 12;
    public static final byte KIND_13 = 13;
    public static final byte KIND_14 = 14;
    public static final byte KIND_15 = 15;
    public static final byte KIND_16 = 16;
    /**
     * Pixels a collected prop moves per call on each axis while flying to a HUD target, before the
     * last step is clamped.
     */
    public int moveSpeed = 15;
    /**
     * One frame list per kind 0 to 16, each frame being four ints passed to game.drawFrame.
     * Culling and hit tests read index 2 as width and index 3 as height. Index 0 grows by the
     * earlier frames' widths, e.g. kind 1: 0, 37, 61 (37+24), 79 (61+18). Kinds 9 and 10 reuse
     * frame 1 as their fourth frame, giving the order 0, 1, 2, 1. Kind 11's only frame starts at
     * 13 in its second value.
     */
    public int[][][] spriteFrames = {new int[][]{new int[]{0, 0, 52, 46}}, new int[][]{new int[]{0, 0, 37, 37}, new int[]{37, 0, 24, 37}, new int[]{61, 0, 18, 37}, new int[]{79, 0, 24, 37}, new int[]{103, 0, 37, 37}, new int[]{140, 0, 24, 37}, new int[]{164, 0, 18, 37}, new int[]{182, 0, 24, 37}}, new int[][]{new int[]{0, 0, 19, 19}, new int[]{19, 0, 12, 19}, new int[]{31, 0, 9, 19}, new int[]{40, 0, 12, 19}, new int[]{52, 0, 19, 19}, new int[]{71, 0, 12, 19}, new int[]{83, 0, 9, 19}, new int[]{92, 0, 12, 19}}, new int[][]{new int[]{0, 0, 33, 30}, new int[]{33, 0, 33, 30}, new int[]{66, 0, 33, 30}, new int[]{99, 0, 33, 30}, new int[]{132, 0, 33, 30}, new int[]{165, 0, 33, 30}}, new int[][]{new int[]{0, 0, 24, 29}, new int[]{24, 0, 24, 29}, new int[]{48, 0, 24, 29}, new int[]{72, 0, 24, 29}, new int[]{96, 0, 24, 29}, new int[]{120, 0, 24, 29}}, new int[][]{new int[]{0, 0, 21, 23}, new int[]{21, 0, 21, 23}, new int[]{42, 0, 21, 23}, new int[]{63, 0, 21, 23}, new int[]{84, 0, 21, 23}, new int[]{105, 0, 21, 23}, new int[]{126, 0, 21, 23}}, new int[][]{new int[]{0, 0, 31, 49}}, new int[][]{new int[]{0, 0, 74, 67}, new int[]{74, 0, 74, 67}, new int[]{148, 0, 74, 67}, new int[]{222, 0, 74, 67}, new int[]{296, 0, 74, 67}, new int[]{370, 0, 74, 67}, new int[]{444, 0, 74, 67}}, new int[][]{new int[]{0, 0, 30, 38}, new int[]{30, 0, 30, 38}, new int[]{60, 0, 30, 38}, new int[]{90, 0, 30, 38}, new int[]{120, 0, 30, 38}}, new int[][]{new int[]{0, 0, 34, 32}, new int[]{34, 0, 35, 32}, new int[]{69, 0, 34, 32}, new int[]{34, 0, 35, 32}}, new int[][]{new int[]{0, 0, 31, 31}, new int[]{31, 0, 31, 31}, new int[]{62, 0, 31, 31}, new int[]{31, 0, 31, 31}}, new int[][]{new int[]{0, 13, 42, 35}}, new int[][]{new int[]{0, 0, 19, 29}, new int[]{19, 0, 19, 29}, new int[]{38, 0, 19, 29}, new int[]{57, 0, 19, 29}, new int[]{76, 0, 19, 29}, new int[]{95, 0, 19, 29}, new int[]{114, 0, 19, 29}, new int[]{133, 0, 19, 29}, new int[]{152, 0, 19, 29}, new int[]{171, 0, 19, 29}}, new int[][]{new int[]{0, 0, 32, 32}}, new int[][]{new int[]{0, 0, 32, 31}, new int[]{32, 0, 32, 31}, new int[]{64, 0, 32, 31}, new int[]{96, 0, 32, 31}, new int[]{128, 0, 32, 31}, new int[]{160, 0, 32, 31}, new int[]{192, 0, 32, 31}, new int[]{224, 0, 32, 31}, new int[]{256, 0, 32, 31}, new int[]{288, 0, 32, 31}, new int[]{320, 0, 32, 31}, new int[]{352, 0, 32, 31}}, new int[][]{new int[]{0, 0, 37, 30}}, new int[][]{new int[]{0, 0, 43, 43}}};
    /**
     * Stays null until assigned elsewhere. updateAndDrawEntity, handleEntityAction and
     * isClearOfPlayer all index it, so it must hold a row for index before they run. Positions,
     * frame, finished flag, fly-off mode and, for kind 11, the kind column are written in place in
     * whatever array it refers to.
     */
    public int[][] entityStates = null;
    /**
     * Each stage's props, rows as in entityStates: x, bottom y, kind, then 0 for the finished
     * flag, frame, frame delay and fly-off mode.
     */
    public int[][] stage1Items = {{120, 1408, 7, 0, 0, 0, 0}, {168, 1408, 2, 0, 0, 0, 0}, {200, 1408, 2, 0, 0, 0, 0}, {232, 1408, 2, 0, 0, 0, 0}, {280, 1408, 3, 0, 0, 0, 0}, {344, 1408, 5, 0, 0, 0, 0}, {424, 1408, 4, 0, 0, 0, 0}, {584, 1408, 1, 0, 0, 0, 0}, {1000, 1728, 0, 0, 0, 0, 0}, {1064, 1728, 2, 0, 0, 0, 0}, {1128, 1728, 12, 0, 0, 0, 0}, {1336, 1344, 9, 0, 0, 0, 0}, {1400, 1344, 16, 0, 0, 0, 0}, {1608, 1312, 11, 0, 0, 0, 0}, {1736, 1312, 6, 0, 0, 0, 0}, {1896, 1264, 8, 0, 0, 0, 0}, {2056, 1168, 14, 0, 0, 0, 0}, {2184, 1120, 10, 0, 0, 0, 0}, {2440, 832, 2, 0, 0, 0, 0}, {2504, 832, 13, 0, 0, 0, 0}, {2680, 768, 2, 0, 0, 0, 0}, {2824, 768, 5, 0, 0, 0, 0}, {616, 1344, 13, 0, 0, 0, 0}};
    /**
     * Same row layout as stage1Items. Rows are not sorted by x (the last row of most stages sits
     * back among earlier ones), so nothing may assume x order. Every stage opens with kind 7 at x
     * 120, then kinds 2, 2, 2, 3 and 5.
     */
    public int[][] stage2Items = {{120, 1408, 7, 0, 0, 0, 0}, {168, 1408, 2, 0, 0, 0, 0}, {200, 1408, 2, 0, 0, 0, 0}, {232, 1408, 2, 0, 0, 0, 0}, {280, 1408, 3, 0, 0, 0, 0}, {344, 1408, 5, 0, 0, 0, 0}, {808, 1728, 4, 0, 0, 0, 0}, {872, 1728, 0, 0, 0, 0, 0}, {936, 1728, 10, 0, 0, 0, 0}, {1000, 1728, 16, 0, 0, 0, 0}, {1064, 1728, 2, 0, 0, 0, 0}, {1336, 1344, 14, 0, 0, 0, 0}, {1400, 1344, 1, 0, 0, 0, 0}, {1608, 1312, 6, 0, 0, 0, 0}, {1736, 1312, 8, 0, 0, 0, 0}, {2120, 1120, 5, 0, 0, 0, 0}, {2184, 1120, 11, 0, 0, 0, 0}, {2248, 1120, 9, 0, 0, 0, 0}, {2392, 832, 2, 0, 0, 0, 0}, {2504, 832, 2, 0, 0, 0, 0}, {2712, 768, 13, 0, 0, 0, 0}, {2824, 768, 12, 0, 0, 0, 0}, {1000, 1664, 13, 0, 0, 0, 0}};
    public int[][] stage3Items = {{120, 1408, 7, 0, 0, 0, 0}, {168, 1408, 2, 0, 0, 0, 0}, {200, 1408, 2, 0, 0, 0, 0}, {232, 1408, 2, 0, 0, 0, 0}, {280, 1408, 3, 0, 0, 0, 0}, {344, 1408, 5, 0, 0, 0, 0}, {424, 1408, 4, 0, 0, 0, 0}, {584, 1408, 2, 0, 0, 0, 0}, {808, 1728, 6, 0, 0, 0, 0}, {904, 1728, 10, 0, 0, 0, 0}, {1064, 1728, 16, 0, 0, 0, 0}, {1336, 1344, 8, 0, 0, 0, 0}, {1400, 1344, 14, 0, 0, 0, 0}, {1784, 1312, 11, 0, 0, 0, 0}, {1896, 1264, 5, 0, 0, 0, 0}, {1976, 1216, 9, 0, 0, 0, 0}, {2056, 1168, 2, 0, 0, 0, 0}, {2184, 1120, 2, 0, 0, 0, 0}, {2392, 832, 0, 0, 0, 0, 0}, {2520, 832, 1, 0, 0, 0, 0}, {2712, 768, 12, 0, 0, 0, 0}, {2824, 768, 13, 0, 0, 0, 0}, {1512, 1280, 13, 0, 0, 0, 0}};
    public int[][] stage4Items = {{120, 704, 7, 0, 0, 0, 0}, {168, 704, 2, 0, 0, 0, 0}, {200, 704, 2, 0, 0, 0, 0}, {232, 704, 2, 0, 0, 0, 0}, {280, 704, 3, 0, 0, 0, 0}, {344, 704, 5, 0, 0, 0, 0}, {424, 704, 4, 0, 0, 0, 0}, {680, 624, 8, 0, 0, 0, 0}, {936, 672, 13, 0, 0, 0, 0}, {1192, 768, 12, 0, 0, 0, 0}, {1560, 816, 9, 0, 0, 0, 0}, {1736, 752, 11, 0, 0, 0, 0}, {1960, 720, 1, 0, 0, 0, 0}, {2216, 784, 5, 0, 0, 0, 0}, {2472, 752, 2, 0, 0, 0, 0}, {2728, 624, 10, 0, 0, 0, 0}, {3048, 768, 2, 0, 0, 0, 0}, {3240, 768, 14, 0, 0, 0, 0}, {3496, 816, 0, 0, 0, 0, 0}, {3768, 752, 6, 0, 0, 0, 0}, {4008, 720, 16, 0, 0, 0, 0}, {4312, 832, 2, 0, 0, 0, 0}, {2968, 576, 13, 0, 0, 0, 0}};
    public int[][] stage5Items = {{120, 832, 7, 0, 0, 0, 0}, {168, 832, 2, 0, 0, 0, 0}, {200, 832, 2, 0, 0, 0, 0}, {232, 832, 2, 0, 0, 0, 0}, {280, 832, 3, 0, 0, 0, 0}, {344, 832, 5, 0, 0, 0, 0}, {424, 832, 4, 0, 0, 0, 0}, {808, 768, 6, 0, 0, 0, 0}, {1032, 720, 2, 0, 0, 0, 0}, {1288, 720, 8, 0, 0, 0, 0}, {1576, 752, 1, 0, 0, 0, 0}, {1960, 560, 2, 0, 0, 0, 0}, {2344, 736, 12, 0, 0, 0, 0}, {2440, 736, 11, 0, 0, 0, 0}, {2728, 736, 14, 0, 0, 0, 0}, {3096, 768, 5, 0, 0, 0, 0}, {3304, 768, 10, 0, 0, 0, 0}, {3592, 768, 16, 0, 0, 0, 0}, {3880, 736, 9, 0, 0, 0, 0}, {4200, 688, 13, 0, 0, 0, 0}, {4456, 592, 0, 0, 0, 0, 0}, {4760, 448, 2, 0, 0, 0, 0}, {1208, 656, 13, 0, 0, 0, 0}};
    public int[][] stage6Items = {{120, 752, 7, 0, 0, 0, 0}, {168, 752, 2, 0, 0, 0, 0}, {200, 752, 2, 0, 0, 0, 0}, {232, 752, 2, 0, 0, 0, 0}, {280, 752, 3, 0, 0, 0, 0}, {344, 720, 5, 0, 0, 0, 0}, {456, 688, 4, 0, 0, 0, 0}, {712, 640, 8, 0, 0, 0, 0}, {1000, 640, 11, 0, 0, 0, 0}, {1288, 576, 10, 0, 0, 0, 0}, {1576, 576, 14, 0, 0, 0, 0}, {1864, 640, 1, 0, 0, 0, 0}, {2152, 640, 5, 0, 0, 0, 0}, {2488, 672, 6, 0, 0, 0, 0}, {2840, 672, 2, 0, 0, 0, 0}, {3016, 640, 16, 0, 0, 0, 0}, {3320, 576, 12, 0, 0, 0, 0}, {3592, 544, 9, 0, 0, 0, 0}, {3880, 576, 13, 0, 0, 0, 0}, {4168, 640, 2, 0, 0, 0, 0}, {4456, 672, 0, 0, 0, 0, 0}, {5288, 272, 2, 0, 0, 0, 0}, {1048, 576, 13, 0, 0, 0, 0}};
    public int[][] stage7Items = {{120, 1408, 7, 0, 0, 0, 0}, {168, 1408, 2, 0, 0, 0, 0}, {200, 1408, 2, 0, 0, 0, 0}, {232, 1408, 2, 0, 0, 0, 0}, {280, 1408, 3, 0, 0, 0, 0}, {344, 1408, 5, 0, 0, 0, 0}, {424, 1408, 4, 0, 0, 0, 0}, {584, 1632, 8, 0, 0, 0, 0}, {760, 1568, 2, 0, 0, 0, 0}, {1000, 1536, 1, 0, 0, 0, 0}, {1064, 1536, 10, 0, 0, 0, 0}, {1288, 1344, 6, 0, 0, 0, 0}, {1416, 1344, 12, 0, 0, 0, 0}, {1608, 1312, 11, 0, 0, 0, 0}, {1704, 1312, 2, 0, 0, 0, 0}, {2120, 1120, 2, 0, 0, 0, 0}, {2184, 1120, 14, 0, 0, 0, 0}, {2248, 1120, 13, 0, 0, 0, 0}, {2440, 832, 9, 0, 0, 0, 0}, {2504, 832, 5, 0, 0, 0, 0}, {2712, 768, 0, 0, 0, 0, 0}, {2824, 768, 16, 0, 0, 0, 0}, {2616, 736, 13, 0, 0, 0, 0}};
    public int[][] stage8Items = {{120, 1408, 7, 0, 0, 0, 0}, {168, 1408, 2, 0, 0, 0, 0}, {200, 1408, 2, 0, 0, 0, 0}, {232, 1408, 2, 0, 0, 0, 0}, {280, 1408, 3, 0, 0, 0, 0}, {344, 1408, 5, 0, 0, 0, 0}, {808, 1728, 4, 0, 0, 0, 0}, {872, 1728, 11, 0, 0, 0, 0}, {936, 1728, 6, 0, 0, 0, 0}, {1000, 1728, 1, 0, 0, 0, 0}, {1064, 1728, 12, 0, 0, 0, 0}, {1336, 1344, 16, 0, 0, 0, 0}, {1400, 1344, 9, 0, 0, 0, 0}, {1608, 1312, 14, 0, 0, 0, 0}, {1736, 1312, 2, 0, 0, 0, 0}, {1896, 1264, 0, 0, 0, 0, 0}, {2056, 1168, 10, 0, 0, 0, 0}, {2184, 1120, 2, 0, 0, 0, 0}, {2440, 832, 13, 0, 0, 0, 0}, {2504, 832, 2, 0, 0, 0, 0}, {2712, 768, 5, 0, 0, 0, 0}, {2824, 768, 8, 0, 0, 0, 0}, {2616, 736, 13, 0, 0, 0, 0}};
    public int[][] stage9Items = {{120, 1408, 7, 0, 0, 0, 0}, {168, 1408, 2, 0, 0, 0, 0}, {200, 1408, 2, 0, 0, 0, 0}, {232, 1408, 2, 0, 0, 0, 0}, {280, 1408, 3, 0, 0, 0, 0}, {344, 1408, 5, 0, 0, 0, 0}, {424, 1408, 4, 0, 0, 0, 0}, {584, 1408, 0, 0, 0, 0, 0}, {1048, 1728, 6, 0, 0, 0, 0}, {1112, 1728, 12, 0, 0, 0, 0}, {1176, 1728, 10, 0, 0, 0, 0}, {1336, 1344, 11, 0, 0, 0, 0}, {1400, 1344, 14, 0, 0, 0, 0}, {1608, 1312, 16, 0, 0, 0, 0}, {1736, 1312, 9, 0, 0, 0, 0}, {1896, 1264, 2, 0, 0, 0, 0}, {2056, 1168, 2, 0, 0, 0, 0}, {2184, 1120, 8, 0, 0, 0, 0}, {2440, 832, 5, 0, 0, 0, 0}, {2504, 832, 1, 0, 0, 0, 0}, {2712, 768, 13, 0, 0, 0, 0}, {2824, 768, 2, 0, 0, 0, 0}, {616, 1344, 13, 0, 0, 0, 0}};
    /**
     * This stage has 22 rows where the others have 23, so loops over a stage table must use its
     * own length.
     */
    public int[][] stage10Items = {{120, 1408, 7, 0, 0, 0, 0}, {168, 1408, 2, 0, 0, 0, 0}, {200, 1408, 2, 0, 0, 0, 0}, {232, 1408, 2, 0, 0, 0, 0}, {280, 1408, 3, 0, 0, 0, 0}, {344, 1408, 5, 0, 0, 0, 0}, {424, 1408, 4, 0, 0, 0, 0}, {488, 1408, 13, 0, 0, 0, 0}, {552, 1408, 16, 0, 0, 0, 0}, {616, 1408, 11, 0, 0, 0, 0}, {680, 1408, 12, 0, 0, 0, 0}, {744, 1408, 9, 0, 0, 0, 0}, {24, 1408, 2, 0, 0, 0, 0}, {584, 1408, 5, 0, 0, 0, 0}, {320, 1408, 2, 0, 0, 0, 0}, {454, 1408, 1, 0, 0, 0, 0}, {654, 1408, 6, 0, 0, 0, 0}, {518, 1408, 2, 0, 0, 0, 0}, {709, 1408, 8, 0, 0, 0, 0}, {383, 1408, 0, 0, 0, 0, 0}, {88, 1360, 14, 0, 0, 0, 0}, {200, 1344, 10, 0, 0, 0, 0}};
    public int[][] stage11Items = {{120, 1408, 7, 0, 0, 0, 0}, {168, 1408, 2, 0, 0, 0, 0}, {200, 1408, 2, 0, 0, 0, 0}, {232, 1408, 2, 0, 0, 0, 0}, {280, 1408, 3, 0, 0, 0, 0}, {344, 1408, 5, 0, 0, 0, 0}, {424, 1408, 4, 0, 0, 0, 0}, {584, 1408, 0, 0, 0, 0, 0}, {856, 1728, 11, 0, 0, 0, 0}, {1000, 1728, 2, 0, 0, 0, 0}, {1064, 1728, 6, 0, 0, 0, 0}, {1336, 1344, 2, 0, 0, 0, 0}, {1400, 1344, 2, 0, 0, 0, 0}, {1608, 1312, 9, 0, 0, 0, 0}, {1704, 1312, 16, 0, 0, 0, 0}, {1896, 1264, 14, 0, 0, 0, 0}, {2056, 1168, 1, 0, 0, 0, 0}, {2184, 1120, 5, 0, 0, 0, 0}, {2632, 800, 12, 0, 0, 0, 0}, {2712, 768, 8, 0, 0, 0, 0}, {2776, 768, 13, 0, 0, 0, 0}, {2840, 768, 10, 0, 0, 0, 0}, {1512, 1280, 13, 0, 0, 0, 0}};
    public int[][] stage12Items = {{120, 1408, 7, 0, 0, 0, 0}, {168, 1408, 2, 0, 0, 0, 0}, {200, 1408, 2, 0, 0, 0, 0}, {232, 1408, 2, 0, 0, 0, 0}, {280, 1408, 3, 0, 0, 0, 0}, {344, 1408, 5, 0, 0, 0, 0}, {424, 1408, 4, 0, 0, 0, 0}, {584, 1408, 2, 0, 0, 0, 0}, {856, 1728, 9, 0, 0, 0, 0}, {1000, 1728, 2, 0, 0, 0, 0}, {1064, 1728, 13, 0, 0, 0, 0}, {1512, 1344, 16, 0, 0, 0, 0}, {1608, 1312, 6, 0, 0, 0, 0}, {1672, 1312, 14, 0, 0, 0, 0}, {1736, 1312, 0, 0, 0, 0, 0}, {1896, 1264, 5, 0, 0, 0, 0}, {2056, 1168, 2, 0, 0, 0, 0}, {2184, 1120, 11, 0, 0, 0, 0}, {2440, 832, 8, 0, 0, 0, 0}, {2504, 832, 1, 0, 0, 0, 0}, {2680, 768, 10, 0, 0, 0, 0}, {2824, 768, 12, 0, 0, 0, 0}, {616, 1344, 13, 0, 0, 0, 0}};

    public Monster(Game game) {
        this.game = game;
    }

    /**
     * entityX and entityY are the prop's world bottom-centre and kind picks its frame list; the
     * caller supplies these alongside index. Screen position is world plus game.scrollX/scrollY.
     * An off-screen prop returns at once, which also skips handleEntityAction: it neither animates
     * nor reacts to the player until it scrolls back. A finished row is neither animated nor
     * drawn, but handleEntityAction is still called for it.
     */
    public void updateAndDrawEntity(Graphics g, int entityX, int entityY, int kind, int index) {
        // The visible window is widened by half the current frame's size on each side. Example: a
        // kind 2 frame 19 wide gives (-19)/2 = -9 (Java division truncates toward zero), so screen
        // x must lie strictly between -9 and canvas.width + 9. The y test also uses half the
        // height on both sides, even though y is the frame's bottom.
        if (entityX + this.game.scrollX <= (-this.spriteFrames[kind][this.entityStates[index][4]][2]) / 2 || entityX + this.game.scrollX >= this.game.canvas.width + (this.spriteFrames[kind][this.entityStates[index][4]][2] / 2) || entityY + this.game.scrollY <= (-this.spriteFrames[kind][this.entityStates[index][4]][3]) / 2 || entityY + this.game.scrollY >= this.game.canvas.height + (this.spriteFrames[kind][this.entityStates[index][4]][3] / 2)) {
            return;
        }
        // Column 3 is the finished flag. Once it is 1, the row is no longer animated, moved or
        // drawn here.
        if (this.entityStates[index][3] == 0) {
            // Column 4 is the frame and column 5 a delay. With the delay at 0, the frame advances
            // on every call. A negative delay holds the frame for that many calls before the frame
            // steps. Example, kind 2 with 8 frames: 6 becomes 7 and is drawn, then the next call
            // finds 7 not below 7 and resets to 0. One-frame kinds stay at 0.
            if (this.entityStates[index][4] < this.spriteFrames[kind].length - 1) {
                if (this.entityStates[index][5] < 0) {
                    this.entityStates[index][5]++;
                } else {
                    this.entityStates[index][5] = 0;
                    this.entityStates[index][4]++;
                }
            } else {
                this.entityStates[index][4] = 0;
            }
            // Only the bobbing kinds listed here move the shared bounceOffset, once per call for
            // each such prop drawn. The two branches step up or down by one per bouncePeriod and
            // flip direction past bounceLimit or below 0.
            switch (kind) {
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 16:
                    if (this.bounceUp) {
                        if (this.bounceTimer >= this.bouncePeriod) {
                            this.bounceOffset++;
                            this.bounceTimer = 0;
                        } else {
                            this.bounceTimer++;
                        }
                        if (this.bounceOffset > this.bounceLimit) {
                            this.bounceUp = false;
                            break;
                        } else {
                            break;
                        }
                    } else {
                        if (this.bounceTimer >= this.bouncePeriod) {
                            this.bounceOffset--;
                            this.bounceTimer = 0;
                        } else {
                            this.bounceTimer++;
                        }
                        if (this.bounceOffset < 0) {
                            this.bounceUp = true;
                            break;
                        } else {
                            break;
                        }
                    }
            }
            // collected entity flies to the score counter in the HUD
            if (this.entityStates[index][6] == 1) {
                if (this.entityStates[index][0] + this.game.scrollX > this.game.canvas.width - 34 - this.game.hudMargin - 5 - this.game.hudImage.getWidth() - this.spriteFrames[2][0][2] - 5) {
                    if (this.entityStates[index][0] + this.game.scrollX - this.moveSpeed < this.game.canvas.width - 34 - this.game.hudMargin - 5 - this.game.hudImage.getWidth() - this.spriteFrames[2][0][2] - 5) {
                        // The target is a screen x, so it is first written as screen and then
                        // turned back into world x by subtracting scrollX, keeping column 0 in
                        // world units like every other row.
                        this.entityStates[index][0] = this.game.canvas.width - 34 - this.game.hudMargin - 5 - this.game.hudImage.getWidth() - this.spriteFrames[2][0][2] - 5;
                        this.entityStates[index][0] = this.entityStates[index][0] - this.game.scrollX;
                    } else {
                        this.entityStates[index][0] -= this.moveSpeed;
                    }
                } else if (this.entityStates[index][0] + this.game.scrollX < this.game.canvas.width - 34 - this.game.hudMargin - 5 - this.game.hudImage.getWidth() - this.spriteFrames[2][0][2] - 5) {
                    if (this.entityStates[index][0] + this.game.scrollX + this.moveSpeed > this.game.canvas.width - 34 - this.game.hudMargin - 5 - this.game.hudImage.getWidth() - this.spriteFrames[2][0][2] - 5) {
                        this.entityStates[index][0] = this.game.canvas.width - 34 - this.game.hudMargin - 5 - this.game.hudImage.getWidth() - this.spriteFrames[2][0][2] - 5;
                        this.entityStates[index][0] = this.entityStates[index][0] - this.game.scrollX;
                    } else {
                        this.entityStates[index][0] += this.moveSpeed;
                    }
                }
                // Same clamped approach on y toward screen row 40, stored back as world y (screen
                // minus scrollY).
                if (this.entityStates[index][1] + this.game.scrollY > 40) {
                    if ((this.entityStates[index][1] + this.game.scrollY) - this.moveSpeed < 40) {
                        this.entityStates[index][1] = 40;
                        this.entityStates[index][1] = this.entityStates[index][1] - this.game.scrollY;
                    } else {
                        this.entityStates[index][1] -= this.moveSpeed;
                    }
                } else if (this.entityStates[index][1] + this.game.scrollY < 40) {
                    if ((this.entityStates[index][1] + this.game.scrollY) + this.moveSpeed > 40) {
                        this.entityStates[index][1] = 40;
                        this.entityStates[index][1] = this.entityStates[index][1] - this.game.scrollY;
                    } else {
                        this.entityStates[index][1] += this.moveSpeed;
                    }
                }
                // Arrival is a window of ±10 around the target x and 30..50 on screen y. Clamping
                // means the row lands inside it; scrolling can later pull it out again until it is
                // caught. On arrival the row is finished and the player's score grows by one.
                // Because score only changes here, it counts props that reached the target, not
                // touches.
                if (this.entityStates[index][0] + this.game.scrollX <= this.game.canvas.width - 34 - this.game.hudMargin - 5 - this.game.hudImage.getWidth() - this.spriteFrames[2][0][2] - 5 + 10 && this.entityStates[index][0] + this.game.scrollX >= this.game.canvas.width - 34 - this.game.hudMargin - 5 - this.game.hudImage.getWidth() - this.spriteFrames[2][0][2] - 5 - 10 && this.entityStates[index][1] + this.game.scrollY <= 50 && this.entityStates[index][1] + this.game.scrollY >= 30) {
                    this.entityStates[index][3] = 1;
                    this.game.player.score++;
                }
            }
            // collected entity flies to the lives counter
            if (this.entityStates[index][6] == 2) {
                // Mode 2 uses the same clamped approach as mode 1, with game.targetX and screen y
                // 5 as the target.
                if (this.entityStates[index][0] + this.game.scrollX > this.game.targetX) {
                    if (((this.entityStates[index][0] + this.game.scrollX) - this.moveSpeed) < this.game.targetX) {
                        this.entityStates[index][0] = this.game.targetX - this.game.scrollX;
                    } else {
                        this.entityStates[index][0] -= this.moveSpeed;
                    }
                } else if (this.entityStates[index][0] + this.game.scrollX < this.game.targetX) {
                    if (((this.entityStates[index][0] + this.game.scrollX) + this.moveSpeed) > this.game.targetX) {
                        this.entityStates[index][0] = this.game.targetX - this.game.scrollX;
                    } else {
                        this.entityStates[index][0] += this.moveSpeed;
                    }
                }
                if (this.entityStates[index][1] + this.game.scrollY > 5) {
                    if (((this.entityStates[index][1] + this.game.scrollY) - this.moveSpeed) < 5) {
                        this.entityStates[index][1] = 5 - this.game.scrollY;
                    } else {
                        this.entityStates[index][1] -= this.moveSpeed;
                    }
                } else if (this.entityStates[index][1] + this.game.scrollY < 5) {
                    if (((this.entityStates[index][1] + this.game.scrollY) + this.moveSpeed) > 5) {
                        this.entityStates[index][1] = 5 - this.game.scrollY;
                    } else {
                        this.entityStates[index][1] += this.moveSpeed;
                    }
                }
                // Arrival window is targetX ±10 and screen y -5..15. On arrival the row is
                // finished and game.player.lives grows by one; Monster.lives is not touched.
                if (this.entityStates[index][0] + this.game.scrollX <= this.game.targetX + 10 && this.entityStates[index][0] + this.game.scrollX >= this.game.targetX - 10 && this.entityStates[index][1] + this.game.scrollY <= 15 && this.entityStates[index][1] + this.game.scrollY >= -5) {
                    this.entityStates[index][3] = 1;
                    this.game.player.lives++;
                }
            }
            // Bobbing kinds add the shared bounceOffset to their drawn y. The anchor is
            // Graphics.HCENTER | Graphics.BOTTOM, so (x, y) is the bottom-center of the frame.
            // This matches the boxes used in isClearOfPlayer.
            switch (kind) {
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 16:
                    this.game.drawFrame(g, this.game.images[kind], this.game.scrollX + entityX, this.game.scrollY + entityY + this.bounceOffset, this.spriteFrames[kind][this.entityStates[index][4]], Graphics.HCENTER | Graphics.BOTTOM);
                    break;
                default:
                    this.game.drawFrame(g, this.game.images[kind], this.game.scrollX + entityX, this.game.scrollY + entityY, this.spriteFrames[kind][this.entityStates[index][4]], Graphics.HCENTER | Graphics.BOTTOM);
                    break;
            }
        }
        // Runs after drawing, so a touch handled here is first seen in the next call's animation
        // and drawing.
        handleEntityAction(g, entityX, entityY, kind, index);
    }

    /**
     * Draws spriteType at the given x and y as screen coordinates (no scroll is added) and steps
     * the shared wobble and frame counters once per call. frameIndex is one counter, not tied to
     * the sprite type. Calls that alternate types with different frame counts share it.
     */
    public void drawAnimated(Graphics g, int x, int y, int spriteType) {
        if (this.wobbleUp) {
            if (this.wobbleTimer >= this.wobblePeriod) {
                this.wobbleOffset++;
                this.wobbleTimer = 0;
            } else {
                this.wobbleTimer++;
            }
            if (this.wobbleOffset > this.wobbleLimit) {
                this.wobbleUp = false;
            }
        } else {
            if (this.wobbleTimer >= this.wobblePeriod) {
                this.wobbleOffset--;
                this.wobbleTimer = 0;
            } else {
                this.wobbleTimer++;
            }
            if (this.wobbleOffset < 0) {
                this.wobbleUp = true;
            }
        }
        // Same frame stepping and wrap as the per-row columns in updateAndDrawEntity, using
        // frameIndex and frameTimer instead.
        if (this.frameIndex < this.spriteFrames[spriteType].length - 1) {
            if (this.frameTimer < 0) {
                this.frameTimer++;
            } else {
                this.frameTimer = 0;
                this.frameIndex++;
            }
        } else {
            this.frameIndex = 0;
        }
        // Drawn bottom-centre anchored, like the props, so y is the sprite's bottom edge.
        this.game.drawFrame(g, this.game.images[spriteType], x, y, this.spriteFrames[spriteType][this.frameIndex], Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * Only unfinished rows react. First the player probe points are tested against the prop's
     * current frame box and the kind's effect applied. Then kinds 11 and 13 are also tested
     * against every enemy in game.activeEnemies. Kinds 0, 6 and 15 have no case and ignore
     * touches.
     */
    public void handleEntityAction(Graphics g, int entityX, int entityY, int kind, int index) {
        if (this.entityStates[index][3] == 0) {
            // charging is cleared on every call for a kind 7 row and set again below only while
            // the player overlaps it, so it tracks overlap frame by frame. When that prop is
            // culled this method is not reached, and charging keeps its last value.
            if (kind == 7) {
                this.game.player.charging = false;
            }
            // isClearOfPlayer returns true when no probe point is inside the box, so the negation
            // means the player touches the prop.
            if (!isClearOfPlayer(entityX, entityY, kind, index, this.game.player.state)) {
                switch (kind) {
                    case 1:
                        // Ten dust spawns at the prop's bottom-centre, then the row is finished in
                        // the same call.
                        for (int i = 0; i < 10; i++) {
                            this.game.spawnDust(entityX, entityY);
                        }
                        this.entityStates[index][3] = 1;
                        this.game.spawnBurst(entityX, entityY);
                        break;
                    case 2:
                        // Sets fly-off mode 1 (toward the score counter) without finishing the
                        // row; updateAndDrawEntity finishes it on arrival. Until then the row is
                        // still live, so each call that still finds the player overlapping repeats
                        // the assignment and the burst.
                        this.entityStates[index][6] = 1;
                        this.game.spawnBurst(entityX, entityY);
                        break;
                    case 3:
                        this.game.spawnBurst(entityX, entityY);
                        this.entityStates[index][3] = 1;
                        // Animations.character must be set before loadFrames, loadImages
                        // and resetCharacter run, because those calls and the
                        // hitbox tables in isClearOfPlayer read it. The same order applies for
                        // kinds 4, 14 and 16.
                        Animations.character = 1;
                        this.game.loadFrames();
                        this.game.loadImages();
                        this.game.resetCharacter();
                        break;
                    case 4:
                        this.game.spawnBurst(entityX, entityY);
                        this.entityStates[index][3] = 1;
                        Animations.character = 2;
                        this.game.loadFrames();
                        this.game.loadImages();
                        this.game.resetCharacter();
                        break;
                    case 5:
                        this.game.spawnBurst(entityX, entityY);
                        // Mode 2 sends the prop to game.targetX; the lives counter grows on
                        // arrival, not here.
                        this.entityStates[index][6] = 2;
                        break;
                    case 7:
                        this.game.player.charging = true;
                        break;
                    case 8:
                        this.game.spawnBurst(entityX, entityY);
                        this.entityStates[index][3] = 1;
                        break;
                    case 9:
                        this.game.spawnBurst(entityX, entityY);
                        this.entityStates[index][3] = 1;
                        break;
                    case 10:
                        this.game.spawnBurst(entityX, entityY);
                        this.entityStates[index][3] = 1;
                        break;
                    case 11:
                        // Only in player states 11 or 7. It writes 1 into the row's kind column
                        // instead of finishing the row.
                        if (this.game.player.state == 11 || this.game.player.state == 7) {
                            this.entityStates[index][2] = 1;
                            break;
                        }
                        break;
                    case 12:
                        this.game.spawnBurst(entityX, entityY);
                        this.entityStates[index][3] = 1;
                        break;
                    case 13:
                        // Only in player states 11 or 7 does touching break the block; otherwise
                        // the touch does nothing.
                        if (this.game.player.state == 11 || this.game.player.state == 7) {
                            this.entityStates[index][3] = 1;
                            this.game.breakBlock(entityX, entityY);
                            break;
                        }
                        break;
                    case 14:
                        this.game.spawnBurst(entityX, entityY);
                        this.entityStates[index][3] = 1;
                        Animations.character = 3;
                        // Kind 14 alone also sets player.state to 0 before the reloads, so the new
                        // character's loads and reset start from state 0.
                        this.game.player.state = 0;
                        this.game.loadFrames();
                        this.game.loadImages();
                        this.game.resetCharacter();
                        break;
                    case 16:
                        this.game.spawnBurst(entityX, entityY);
                        this.entityStates[index][3] = 1;
                        Animations.character = 4;
                        this.game.loadFrames();
                        this.game.loadImages();
                        this.game.resetCharacter();
                        break;
                }
            }
            // Enemy contact for kinds 11 and 13 is tested on every call for an unfinished row,
            // whether or not the player touched it. It can apply the same change the player case
            // applies.
            switch (kind) {
                case 11:
                    for (int i = 0; i < this.game.activeEnemies.size(); i++) {
                        // Each enemy's box starts at posX minus half its width and at posY, both
                        // shifted by scroll, with width and height from frame 0 of anim[state].
                        // The prop's box is bottom-centre anchored in screen space: left =
                        // scrollX+entityX-w/2, top = scrollY+entityY-h. It uses frame 0, which is
                        // the only frame kinds 11 and 13 have. Every overlapping enemy writes 1
                        // into the kind column.
                        if (this.game.collision.overlapsDirectional((((Walker) this.game.activeEnemies.elementAt(i)).posX - (((Walker) this.game.activeEnemies.elementAt(i)).anim[((Walker) this.game.activeEnemies.elementAt(i)).state][0][2] / 2)) + this.game.scrollX, ((Walker) this.game.activeEnemies.elementAt(i)).posY + this.game.scrollY, ((Walker) this.game.activeEnemies.elementAt(i)).anim[((Walker) this.game.activeEnemies.elementAt(i)).state][0][2], ((Walker) this.game.activeEnemies.elementAt(i)).anim[((Walker) this.game.activeEnemies.elementAt(i)).state][0][3], (this.game.scrollX + entityX) - (this.spriteFrames[kind][0][2] / 2), this.game.scrollY + entityY + (-this.spriteFrames[kind][0][3]), this.spriteFrames[kind][0][2], this.spriteFrames[kind][0][3], 0)) {
                            this.entityStates[index][2] = 1;
                        }
                    }
                    // Every branch of this switch returns, so nothing runs after it.
                    return;
                case 13:
                    for (int i = 0; i < this.game.activeEnemies.size(); i++) {
                        // The entity is marked finished, but the loop keeps scanning. If several
                        // enemies overlap in the same call, breakBlock can fire more than once.
                        if (this.game.collision.overlapsDirectional((((Walker) this.game.activeEnemies.elementAt(i)).posX - (((Walker) this.game.activeEnemies.elementAt(i)).anim[((Walker) this.game.activeEnemies.elementAt(i)).state][0][2] / 2)) + this.game.scrollX, ((Walker) this.game.activeEnemies.elementAt(i)).posY + this.game.scrollY, ((Walker) this.game.activeEnemies.elementAt(i)).anim[((Walker) this.game.activeEnemies.elementAt(i)).state][0][2], ((Walker) this.game.activeEnemies.elementAt(i)).anim[((Walker) this.game.activeEnemies.elementAt(i)).state][0][3], (this.game.scrollX + entityX) - (this.spriteFrames[kind][0][2] / 2), this.game.scrollY + entityY + (-this.spriteFrames[kind][0][3]), this.spriteFrames[kind][0][2], this.spriteFrames[kind][0][3], 0)) {
                            this.entityStates[index][3] = 1;
                            this.game.breakBlock(entityX, entityY);
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    // returns false as soon as one of the player's probe points lies inside the entity's box
    public boolean isClearOfPlayer(int entityX, int entityY, int entityState, int enemyIndex, int playerState) {
        // In state 7 the player is probed at six points. These are the left and right edges
        // (playerX ∓ half the hitbox width), each taken at the feet, at the top of the hitbox and
        // at mid-height. The hitbox is picked by the character, direction and animFrame.
        if (playerState == 7) {
            // The prop's box is the current frame with entityX as horizontal centre and entityY as
            // bottom: x strictly between entityX-w/2 and entityX+w/2, y strictly between entityY-h
            // and entityY. Player points are turned into world space by subtracting scroll.
            // Example: kind 2 frame 19x19 at (200, 1408) gives x in (191, 209) and y in (1389,
            // 1408). A foot point at exactly y 1408 is outside.
            if (this.game.player.playerX - this.game.scrollX - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 > entityX - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerX - this.game.scrollX - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 < entityX + this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerY - this.game.scrollY > entityY - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][3]
                    && this.game.player.playerY - this.game.scrollY < entityY
                    || this.game.player.playerX - this.game.scrollX - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 > entityX - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerX - this.game.scrollX - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 < entityX + this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerY - this.game.scrollY - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][3] > entityY - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][3]
                    && this.game.player.playerY - this.game.scrollY - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][3] < entityY
                    || this.game.player.playerX - this.game.scrollX - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 > entityX - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerX - this.game.scrollX - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 < entityX + this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerY - this.game.scrollY - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][3] / 2 > entityY - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][3]
                    && this.game.player.playerY - this.game.scrollY - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][3] / 2 < entityY
                    || this.game.player.playerX - this.game.scrollX + Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 > entityX - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerX - this.game.scrollX + Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 < entityX + this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerY - this.game.scrollY > entityY - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][3]
                    && this.game.player.playerY - this.game.scrollY < entityY
                    || this.game.player.playerX - this.game.scrollX + Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 > entityX - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerX - this.game.scrollX + Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 < entityX + this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerY - this.game.scrollY - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][3] > entityY - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][3]
                    && this.game.player.playerY - this.game.scrollY - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][3] < entityY
                    || this.game.player.playerX - this.game.scrollX + Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 > entityX - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerX - this.game.scrollX + Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][2] / 2 < entityX + this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                    && this.game.player.playerY - this.game.scrollY - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][3] / 2 > entityY - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][3]
                    && this.game.player.playerY - this.game.scrollY - Animations.spinFrames[Animations.character][this.game.player.direction][this.game.player.animFrame][3] / 2 < entityY) {
                // Any one of the six points inside is enough. In state 7 the three-point test
                // below is never tried, so a miss here falls through to true.
                return false;
            }
        } else if (this.game.player.playerX - this.game.scrollX > entityX - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                && this.game.player.playerX - this.game.scrollX < entityX + this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                && this.game.player.playerY - this.game.scrollY > entityY - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][3]
                && this.game.player.playerY - this.game.scrollY < entityY
                || this.game.player.playerX - this.game.scrollX > entityX - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                && this.game.player.playerX - this.game.scrollX < entityX + this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                && this.game.player.playerY - this.game.scrollY - Animations.standFrames[Animations.character][this.game.player.direction][0][3] > entityY - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][3]
                && this.game.player.playerY - this.game.scrollY - Animations.standFrames[Animations.character][this.game.player.direction][0][3] < entityY
                || this.game.player.playerX - this.game.scrollX > entityX - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                && this.game.player.playerX - this.game.scrollX < entityX + this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][2] / 2
                && this.game.player.playerY - this.game.scrollY - Animations.standFrames[Animations.character][this.game.player.direction][0][3] / 2 > entityY - this.spriteFrames[entityState][this.entityStates[enemyIndex][4]][3]
                && this.game.player.playerY - this.game.scrollY - Animations.standFrames[Animations.character][this.game.player.direction][0][3] / 2 < entityY) {
            // Outside state 7 only the player's centre line is probed: the feet, the feet minus
            // the height of frame 0 of standFrames for the current character and direction, and
            // the midpoint between them.
            return false;
        }
        // No probe point fell strictly inside. Points exactly on an edge count as clear.
        return true;
    }
}
