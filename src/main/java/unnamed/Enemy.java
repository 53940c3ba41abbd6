/*
 * Simulates and draws a level's enemies, each one a row of the states table addressed by index k
 * or t, with a row of behaviorFlags picked by column 10 setting what it can do. drawAndUpdate is
 * the per-tick entry. When the enemy is on screen and not removed, it advances and draws the
 * animation and removes the enemy if a Walker in game.activeEnemies overlaps it. It then calls
 * updateMovement and updateState, in that order, on every call. updateMovement settles contact
 * with game.player, which can defeat the enemy or change the player's state and
 * Animations.character, then patrols, walks or drops the enemy using isPassable against
 * game.tileMap. updateState randomly switches the enemy between idle and moving.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Enemy
{
	public Game game;
	/**
	 * All enemies share this generator and roll, so roll only holds the most recent draw made by
	 * updateState.
	 */
	public Random random = new Random();
	public int roll = 0;
	/**
	 * The falling branch of updateMovement uses this as the step per call and also in the landing
	 * probe, so changing it changes both.
	 */
	public int gravity = 15;
	public static final byte KIND_0 = 0;
	public static final byte KIND_1 = 1;
	public static final byte KIND_2 = 2;
	public static final byte STATE_0 = 0;
	public static final byte STATE_1 = 1;
	public static final byte STATE_2 = 2;
	public static final byte STATE_3 = 3;
	public static final byte STATE_4 = 4;
	public static final byte STATE_5 = 5;
	public static final byte STATE_6 = 6;
	public static final byte STATE_7 = 7;
	public static final byte STATE_8 = 8;
	public static final byte STATE_9 = 9;
	public static final byte STATE_10 = 10;
	public static final byte STATE_11 = 11;
	public static final byte STATE_12 = 12;
	public static final byte STATE_13 = 13;
	public static final byte STATE_14 = 14;
	/**
	 * Indexed [sprite set][facing][frame][field]: the sprite set is the state argument passed to
	 * the methods, and the facing is column 3 of the enemy's row. Fields 2 and 3 are read here as
	 * width and height, and the whole four-int entry goes to game.drawFrame. Mode 0 draws from
	 * this table. Frame 0's size sets the on-screen margins, the player contact box and the
	 * threshold for a hit from above.
	 */
	public int[][][][] frames = 
	{
		{
			{ {0, 36, 35, 36}, {35, 36, 35, 36}, {70, 36, 35, 36}, {105, 36, 35, 36} },
			{ {105, 0, 35, 36}, {70, 0, 35, 36}, {35, 0, 35, 36}, {0, 0, 35, 36} }
		},
		{
			{ {0, 0, 53, 53}, {0, 0, 53, 53}, {53, 0, 46, 53}, {53, 0, 46, 53} },
			{ {46, 53, 53, 53}, {46, 53, 53, 53}, {0, 53, 46, 53}, {0, 53, 46, 53} }
		},
		{
			{ {0, 0, 48, 68}, {0, 0, 48, 68}, {48, 23, 48, 45}, {48, 23, 48, 45} },
			{ {48, 68, 48, 68}, {48, 68, 48, 68}, {0, 91, 53, 45}, {0, 91, 53, 45} }
		},
		{
			{ {0, 0, 59, 34} },
			{ {0, 34, 59, 34} }
		}
	};
	/**
	 * Same layout as frames. Mode 1 draws from it, and in either mode the current frame's size
	 * sets the box tested against Walkers and the size passed to the terrain probes. Set 1 holds
	 * six frames per facing here against four in frames, which is one reason updateState resets
	 * column 6 whenever the mode changes.
	 */
	public int[][][][] altFrames = 
	{
		{
			{ {0, 36, 35, 36}, {35, 36, 35, 36}, {70, 36, 35, 36}, {105, 36, 35, 36} },
			{ {105, 0, 35, 36}, {70, 0, 35, 36}, {35, 0, 35, 36}, {0, 0, 35, 36} }
		},
		{
			{ {0, 0, 53, 51}, {53, 0, 51, 51}, {104, 0, 46, 51}, {150, 0, 50, 51}, {200, 0, 53, 51}, {253, 0, 50, 51} },
			{ {250, 51, 53, 51}, {199, 51, 51, 51}, {153, 51, 46, 51}, {103, 51, 50, 51}, {50, 51, 53, 51}, {0, 51, 50, 51} }
		},
		{
			{ {0, 0, 48, 68}, {0, 0, 48, 68}, {48, 23, 48, 45}, {48, 23, 48, 45} },
			{ {48, 68, 48, 68}, {48, 68, 48, 68}, {0, 91, 53, 45}, {0, 91, 53, 45} }
		},
		{
			{ {0, 0, 59, 34} },
			{ {0, 34, 59, 34} }
		}
	};
	/**
	 * Column 10 of an enemy's row picks the row here. Column 0 gives a terrain-free enemy a
	 * sideways patrol, and together with column 4 it lets updateState start the enemy moving.
	 * Column 1 lets player states 4, 6, 9 and 11 defeat it from above. Column 3 frees it from
	 * terrain. Column 4 gives a terrain-free enemy a vertical patrol. Column 5 lets a moving enemy
	 * go idle again.
	 */
	public boolean[][] behaviorFlags = 
	{
		{false, true, false, false, false, true},
		{true, true, false, false, false, true},
		{true, false, false, false, false, true},
		{true, true, false, true, false, false},
		{false, true, false, true, true, false},
		{true, true, false, true, true, false}
	};
	// Per enemy: 0 x, 1 y, 3 facing, 4 mode (0 idle, 1 moving), 5 removed flag, 6 frame, 7 frame tick,
	// 8 distance travelled, 9 speed, 10 behavior row, 11 travel range, 12 vertical direction
	public int[][] states = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{405, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1625, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{925, 1725, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1010, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1130, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{1130, 1370, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1365, 1340, 0, 0, 0, 0, 0, 1, 0, 3, 0, 50, 0},
		{1755, 1310, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2205, 1120, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{2485, 830, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2790, 765, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2760, 635, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2615, 375, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0}
	};
	/**
	 * Starting layouts in the same 13-column form as states; the methods here read only states,
	 * whose initial rows match this table.
	 */
	public int[][] stage1Enemies = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{405, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1625, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{925, 1725, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1010, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1130, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{1130, 1370, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1365, 1340, 0, 0, 0, 0, 0, 1, 0, 3, 0, 50, 0},
		{1755, 1310, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2205, 1120, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{2485, 830, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2790, 765, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2760, 635, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2615, 375, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0}
	};
	public int[][] stage2Enemies = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{405, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1625, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{925, 1725, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1010, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1130, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{1130, 1370, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1365, 1340, 0, 0, 0, 0, 0, 1, 0, 3, 0, 50, 0},
		{1755, 1310, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2205, 1120, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{2485, 830, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2790, 765, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2760, 635, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2615, 375, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0}
	};
	public int[][] stage3Enemies = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{405, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1625, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{925, 1725, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1010, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1130, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{1130, 1370, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1365, 1340, 0, 0, 0, 0, 0, 1, 0, 3, 0, 50, 0},
		{1755, 1310, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2205, 1120, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{2485, 830, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2790, 765, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2760, 635, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2615, 375, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0}
	};
	/**
	 * Stages 4 to 6 add rows with sprite set 3, speed 3 and behaviour row 3. Row 3 has columns 0,
	 * 1 and 3 set, so these enemies ignore terrain and, once moving, patrol sideways over their
	 * column 11 range.
	 */
	public int[][] stage4Enemies = 
	{
		{365, 690, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{670, 620, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{980, 840, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{1515, 815, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1805, 740, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1980, 710, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2345, 780, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2870, 590, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{3170, 760, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{3475, 815, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{4015, 720, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{4385, 830, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{535, 1430, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0},
		{840, 1300, 3, 0, 0, 0, 0, 1, 0, 3, 3, 50, 0},
		{1425, 1200, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0},
		{2060, 1395, 3, 0, 0, 0, 0, 1, 0, 3, 3, 30, 0},
		{2630, 1045, 3, 0, 0, 0, 0, 1, 0, 3, 3, 50, 0},
		{3450, 1295, 3, 0, 0, 0, 0, 1, 0, 3, 3, 75, 0},
		{4350, 1360, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0}
	};
	public int[][] stage5Enemies = 
	{
		{410, 830, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1245, 720, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1520, 750, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1805, 760, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1995, 560, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2435, 725, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2945, 860, 2, 0, 0, 0, 0, 1, 0, 3, 4, 50, 0},
		{3175, 755, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{3495, 755, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{4035, 735, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{4375, 870, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{130, 1210, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0},
		{900, 1265, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0},
		{1815, 1385, 3, 0, 0, 0, 0, 1, 0, 3, 3, 50, 0},
		{2925, 1125, 3, 0, 0, 0, 0, 1, 0, 3, 3, 50, 0},
		{2910, 1470, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0},
		{3480, 1205, 3, 0, 0, 0, 0, 1, 0, 3, 3, 50, 0},
		{4390, 1325, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0},
		{4685, 1370, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0}
	};
	public int[][] stage6Enemies = 
	{
		{215, 750, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{760, 630, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{985, 640, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1225, 565, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1595, 435, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{2205, 630, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2695, 660, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{3075, 580, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{3710, 540, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{4345, 665, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{4590, 665, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{540, 1170, 3, 0, 0, 0, 0, 1, 0, 3, 3, 70, 0},
		{915, 1130, 3, 0, 0, 0, 0, 1, 0, 3, 3, 40, 0},
		{1810, 1115, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0},
		{1880, 915, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0},
		{2855, 955, 3, 0, 0, 0, 0, 1, 0, 3, 3, 50, 0},
		{3790, 1045, 3, 0, 0, 0, 0, 1, 0, 3, 3, 80, 0},
		{4400, 1165, 3, 0, 0, 0, 0, 1, 0, 3, 3, 25, 0},
		{4665, 1150, 3, 0, 0, 0, 0, 1, 0, 3, 3, 50, 0}
	};
	public int[][] stage7Enemies = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{405, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{800, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1625, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{925, 1525, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1010, 1500, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1130, 1525, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{1130, 1370, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1365, 1340, 0, 0, 0, 0, 0, 1, 0, 3, 0, 50, 0},
		{1755, 1310, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2205, 1120, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{2485, 830, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2790, 765, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2760, 635, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2615, 375, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0}
	};
	public int[][] stage8Enemies = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{405, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1625, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{925, 1725, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1010, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1130, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{1130, 1370, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1365, 1340, 0, 0, 0, 0, 0, 1, 0, 3, 0, 50, 0},
		{1755, 1310, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2205, 1120, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{2485, 830, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2790, 765, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2760, 635, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2615, 375, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0}
	};
	public int[][] stage9Enemies = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{405, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1625, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{925, 1725, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1010, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1130, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{1130, 1370, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1365, 1340, 0, 0, 0, 0, 0, 1, 0, 3, 0, 50, 0},
		{1755, 1310, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2205, 1120, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{2485, 830, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2790, 765, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2760, 635, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2615, 375, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0}
	};
	public int[][] stage10Enemies = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0}
	};
	public int[][] stage11Enemies = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{405, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1625, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{925, 1725, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1010, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1130, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{1130, 1370, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1365, 1340, 0, 0, 0, 0, 0, 1, 0, 3, 0, 50, 0},
		{1755, 1310, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2205, 1120, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{2485, 830, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2790, 765, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2760, 635, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2615, 375, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0}
	};
	public int[][] stage12Enemies = 
	{
		{145, 1350, 2, 0, 0, 0, 0, 1, 0, 3, 4, 25, 0},
		{405, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1405, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{565, 1625, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{925, 1725, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1010, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{1130, 1725, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{1130, 1370, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{1365, 1340, 0, 0, 0, 0, 0, 1, 0, 3, 0, 50, 0},
		{1755, 1310, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0},
		{2205, 1120, 0, 0, 0, 0, 0, 1, 0, 1, 0, 50, 0},
		{2485, 830, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2790, 765, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2760, 635, 1, 0, 0, 0, 0, 1, 0, 3, 2, 50, 0},
		{2615, 375, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0}
	};
	
	/**
	 * Only stores the game; every method reaches the map, scroll, canvas, player and images
	 * through it, so game must be non-null and have them in place before the first drawAndUpdate.
	 */
	public Enemy(Game game)
	{
		this.game = game;
	}
	
	/**
	 * Per-tick step for enemy k: x and y are its position in map space, with scroll added for the
	 * screen, and state picks the sprite set. Drawing and the Walker test run only while the enemy
	 * is visible and not removed. Movement and mode updates run on every call, so enemies off
	 * screen keep patrolling and falling.
	 */
	public void drawAndUpdate(Graphics g, int x, int y, int state, int k)
	{
		// Frame 0 of frames for the current facing gives the margins. With a 35×36 sprite, screen
		// x must lie in (-17, canvas.width + 17) and screen y in (-18, canvas.height + 18). A 1 in
		// column 5 hides the enemy and skips the Walker test.
		if(x + game.scrollX > -frames[state][states[k][3]][0][2] / 2 && x + game.scrollX < game.canvas.width + frames[state][states[k][3]][0][2] / 2 && y + game.scrollY > -frames[state][states[k][3]][0][3] / 2 && y + game.scrollY < game.canvas.height + frames[state][states[k][3]][0][3] / 2 && states[k][5] == 0)
		{
			// Column 4 picks the strip: mode 0 uses frames with enemyImages, and mode 1 uses
			// altFrames with enemyMoveImages. Any other value draws nothing.
			switch(states[k][4])
			{
				case 0:
					// The frame advances before drawing and wraps to 0 after the last one, so a
					// four-frame strip shows 1, 2, 3, 0, 1 and so on. The tick at column 7 holds
					// the frame only while it is negative. A value of -2 holds it for two calls,
					// while the starting value of 1 in the stage data lets it advance on every
					// call.
					if(states[k][6] < frames[state][states[k][3]].length - 1)
					{
						if(states[k][7] >= 0)
						{
							states[k][7] = 0;
							states[k][6]++;
						}
						else states[k][7]++;
					}
					else states[k][6] = 0;
					// The anchor is Graphics.HCENTER | Graphics.BOTTOM, so (x, y) is the bottom
					// centre of the sprite. The collision boxes below use the same convention,
					// which is why they subtract the full height but only half the width.
					game.drawFrame(g, game.enemyImages[state], x + game.scrollX, y + game.scrollY, frames[state][states[k][3]][states[k][6]], Graphics.HCENTER | Graphics.BOTTOM);
					break;
				case 1:
					// The moving strip of sprite set 1 has six frames, so here column 6 runs up to
					// 5 before wrapping.
					if(states[k][6] < altFrames[state][states[k][3]].length - 1)
					{
						if(states[k][7] >= 0)
						{
							states[k][7] = 0;
							states[k][6]++;
						}
						else states[k][7]++;
					}
					else states[k][6] = 0;
					game.drawFrame(g, game.enemyMoveImages[state], x + game.scrollX, y + game.scrollY, altFrames[state][states[k][3]][states[k][6]], Graphics.HCENTER | Graphics.BOTTOM);
					break;
			}
			// Each Walker's box is centred on its posX, with its top at posY and its size from its
			// anim frame 0. The enemy's box is centred on column 0, with its bottom at column 1
			// and its size from the current altFrames frame. Mode 0 treats both y values as tops,
			// which is why the enemy's height is subtracted. The loop does not stop at a hit, so
			// each overlapping Walker makes its own onEnemyDefeated call in the same tick.
			for(int i = 0; i < game.activeEnemies.size(); i++)
			{
				if(overlapsDirectional(((Walker)game.activeEnemies.elementAt(i)).posX - ((Walker)game.activeEnemies.elementAt(i)).anim[((Walker)game.activeEnemies.elementAt(i)).state][0][2] / 2 + game.scrollX, ((Walker)game.activeEnemies.elementAt(i)).posY + game.scrollY, ((Walker)game.activeEnemies.elementAt(i)).anim[((Walker)game.activeEnemies.elementAt(i)).state][0][2], ((Walker)game.activeEnemies.elementAt(i)).anim[((Walker)game.activeEnemies.elementAt(i)).state][0][3], states[k][0] - altFrames[state][states[k][3]][states[k][6]][2] / 2 + game.scrollX, states[k][1] - altFrames[state][states[k][3]][states[k][6]][3] + game.scrollY, altFrames[state][states[k][3]][states[k][6]][2], altFrames[state][states[k][3]][states[k][6]][3], 0))
				{
					states[k][5] = 1;
					game.onEnemyDefeated(x, y);
				}
			}
		}
		// Movement runs after drawing, so a position changed here shows on the next call.
		// updateState comes last, so a mode switch first affects movement on the following tick.
		updateMovement(g, x, y, state, k);
		updateState(state, k);
	}
	
	/**
	 * Resolves contact with the player first, then moves enemy t. Contact is judged with the x and
	 * y arguments, while movement reads and writes columns 0 and 1 of the row. A removed enemy,
	 * one with column 5 set, is skipped entirely.
	 */
	public void updateMovement(Graphics g, int x, int y, int state, int t)
	{
		if(states[t][5] == 0)
		{
			// On contact, player state 7 defeats the enemy whatever else holds. Otherwise the
			// outcome depends on whether the player is above the enemy's middle, on the player's
			// state and on Animations.character.
			if(!missesPlayer(x, y, state, t))
			{
				if(game.player.state == 7)
				{
					game.onEnemyDefeated(x, y);
					states[t][5] = 1;
				}
				else if(game.player.playerY - game.scrollY < y - frames[state][states[t][3]][0][3] / 2)
				{
					// A stomp state defeats the enemy only if column 1 of its behaviour row is
					// set. For every stomp state except 11, the player is then put in state 14,
					// ready is set and its animation restarts.
					if(game.player.state == 4 || game.player.state == 6 || game.player.state == 9 || game.player.state == 11)
					{
						if(behaviorFlags[states[t][10]][1])
						{
							states[t][5] = 1;
							game.onEnemyDefeated(x, y);
							if(game.player.state != 11)
							{
								game.player.state = 14;
								game.player.ready = true;
								game.player.animFrame = 0;
								game.player.animTicks = 0;
							}
						}
						else if(game.player.state != 8 && !game.player.invincible)
						{
							// Characters 1, 2 and 4 drop back to character 0: the player is
							// stopped, made invincible, and its frames, images and character are
							// reloaded. Because invincible is set here, the state-8 step below is
							// skipped for them, so only the other characters enter state 8.
							if(Animations.character == 1 || Animations.character == 2 || Animations.character == 4)
							{
								game.player.animFrame = 0;
								game.player.animTicks = 0;
								game.player.state = 0;
								game.player.speed = 0;
								game.player.invincible = true;
								Animations.character = 0;
								game.loadFrames();
								game.loadImages();
								game.resetCharacter();
							}
							if(!game.player.invincible)
							{
								game.player.state = 8;
								game.player.animFrame = 0;
								game.player.animTicks = 0;
							}
						}
					}
					else if(game.player.state != 8 && !game.player.invincible)
					{
						if(Animations.character == 3)
						{
							states[t][5] = 1;
							game.onEnemyDefeated(x, y);
						}
						else
						{
							if(Animations.character == 1 || Animations.character == 2 || Animations.character == 4)
							{
								game.player.animFrame = 0;
								game.player.animTicks = 0;
								game.player.state = 0;
								game.player.speed = 0;
								game.player.invincible = true;
								Animations.character = 0;
								game.loadFrames();
								game.loadImages();
								game.resetCharacter();
							}
							if(!game.player.invincible)
							{
								game.player.state = 8;
								game.player.animFrame = 0;
								game.player.animTicks = 0;
							}
						}
					}
				}
				else if(game.player.state != 8 && !game.player.invincible)
				{
					if(Animations.character == 3)
					{
						states[t][5] = 1;
						game.onEnemyDefeated(x, y);
					}
					else
					{
						if(Animations.character == 1 || Animations.character == 2 || Animations.character == 4)
						{
							game.player.animFrame = 0;
							game.player.animTicks = 0;
							game.player.state = 0;
							game.player.speed = 0;
							game.player.invincible = true;
							Animations.character = 0;
							game.loadFrames();
							game.loadImages();
							game.resetCharacter();
						}
						if(!game.player.invincible)
						{
							game.player.state = 8;
							game.player.animFrame = 0;
							game.player.animTicks = 0;
						}
					}
				}
			}
			// Rows with column 3 set skip every terrain test, so they neither fall nor turn at
			// ledges, and they move only in mode 1.
			if(behaviorFlags[states[t][10]][3])
			{
				// Facing 0 moves left and facing 1 moves right, by the speed in column 9, and
				// column 8 changes by the same amount. With speed 3 and range 50, an enemy moving
				// left from 0 turns at -51 after 17 steps, then goes right until 51. Later swings
				// therefore span about twice the range.
				if(behaviorFlags[states[t][10]][0])
				{
					switch(states[t][4])
					{
						case 1:
							if(states[t][3] == 0)
							{
								states[t][0] -= states[t][9];
								states[t][8] -= states[t][9];
								if(states[t][8] <= -states[t][11]) states[t][3] = 1;
							}
							else if(states[t][3] == 1)
							{
								states[t][0] += states[t][9];
								states[t][8] += states[t][9];
								if(states[t][8] >= states[t][11]) states[t][3] = 0;
							}
							break;
					}
				}
				// Column 12 is 0 for up (y decreases) and 1 for down. It shares the counter at
				// column 8 with the sideways patrol, so a row with both columns 0 and 4 set, like
				// row 5, changes the counter twice per call.
				if(behaviorFlags[states[t][10]][4])
				{
					switch(states[t][4])
					{
						case 1:
							if(states[t][12] == 0)
							{
								states[t][1] -= states[t][9];
								states[t][8] -= states[t][9];
								if(states[t][8] <= -states[t][11]) states[t][12] = 1;
							}
							else if(states[t][12] == 1)
							{
								states[t][1] += states[t][9];
								states[t][8] += states[t][9];
								if(states[t][8] >= states[t][11]) states[t][12] = 0;
							}
							break;
					}
				}
			}
			else
			{
				// A false result from isPassable means solid ground, or the map edge, just under
				// the enemy's bottom centre, so the enemy stands and may walk. A true result means
				// it falls.
				if(!isPassable(states[t][0], states[t][1], altFrames[state][states[t][3]][states[t][6]][2], altFrames[state][states[t][3]][states[t][6]][3], game.solidTiles))
				{
					switch(states[t][4])
					{
						case 1:
							// Ground walkers move only in mode 1 and reverse at the column 11
							// range like the terrain-free patrol. Column 0 of the behaviour row is
							// not checked on this path.
							if(states[t][3] == 0)
							{
								states[t][0] -= states[t][9];
								states[t][8] -= states[t][9];
								if(states[t][8] <= -states[t][11]) states[t][3] = 1;
							}
							else if(states[t][3] == 1)
							{
								states[t][0] += states[t][9];
								states[t][8] += states[t][9];
								if(states[t][8] >= states[t][11]) states[t][3] = 0;
							}
							// Turn around at an edge where there is no ground ahead
							if(states[t][3] == 0)
							{
								// The probe sits half the width plus one step beyond the centre,
								// on the side the enemy now faces. With x = 400, speed 1 and width
								// 35, it tests x = 382. An off-map probe counts as ground, so a
								// map border never triggers this turn.
								if(isPassable(states[t][0] - states[t][9] - altFrames[state][states[t][3]][states[t][6]][2] / 2, states[t][1], altFrames[state][states[t][3]][states[t][6]][2], altFrames[state][states[t][3]][states[t][6]][3], game.solidTiles)) states[t][3] = 1;
							}
							else if(states[t][3] == 1)
							{
								if(isPassable(states[t][0] + states[t][9] + altFrames[state][states[t][3]][states[t][6]][2] / 2, states[t][1], altFrames[state][states[t][3]][states[t][6]][2], altFrames[state][states[t][3]][states[t][6]][3], game.solidTiles)) states[t][3] = 0;
							}
							break;
					}
				}
				else
				{
					// Falling moves the enemy down 15 units per call. When the next step would
					// land in solid ground, y snaps down to the top of the tile row that the probe
					// read, one below y + 15. For example, with tileHeight 16, y = 100 becomes
					// 116 / 16 * 16 = 112. A fall past the map's last row removes the enemy.
					if(isPassable(states[t][0], states[t][1] + gravity, altFrames[state][states[t][3]][states[t][6]][2], altFrames[state][states[t][3]][states[t][6]][3], game.solidTiles)) states[t][1] += gravity;
					else if(states[t][1] + gravity + 1 >= game.tileMap.length * game.tileHeight) states[t][5] = 1;
					else states[t][1] = (states[t][1] + gravity + 1) / game.tileHeight * game.tileHeight;
				}
			}
		}
	}
	
	// True when the tile just below (x, y) lies inside the map and is not one of the solid tiles
	public boolean isPassable(int x, int y, int width, int height, byte[] solidTiles)
	{
		// The row comes from y + 1, the pixel under the bottom edge; with tileHeight 16, y = 100
		// reads row 6. Rows or columns outside the map return false, so callers treat space off
		// the map as solid.
		if((y + 1) / game.tileHeight > game.tileMap.length - 1 || (y + 1) / game.tileHeight < 0) return false;
		if(x / game.tileWidth > game.tileMap[(y + 1) / game.tileHeight].length - 1 || x / game.tileWidth < 0) return false;
		int s = game.tileMap[(y + 1) / game.tileHeight][x / game.tileWidth];
		// The tile is blocked if its value equals any entry of solidTiles; an empty array makes
		// every tile inside the map passable.
		for(int i = 0; i < solidTiles.length; i++)
		{
			if(s == solidTiles[i]) return false;
		}
		return true;
	}
	
	/**
	 * Switches enemy t between idle (0) and moving (1) by chance, resetting the frame and tick so
	 * that the new strip starts from its first frame. An idle enemy starts moving only if column 0
	 * or 4 of its row is set, at about 1 in 20 per call. A moving enemy stops only if column 5 is
	 * set, at about 1 in 60.
	 */
	public void updateState(int state, int t)
	{
		switch(states[t][4])
		{
			case 0:
				if(behaviorFlags[states[t][10]][0] || behaviorFlags[states[t][10]][4])
				{
					// nextInt() % 20 lies in -19..19, so abs gives 0..19 and only 0 triggers the
					// switch; the same holds with 60 below.
					roll = Math.abs(random.nextInt() % 20);
					if(roll == 0)
					{
						states[t][4] = 1;
						states[t][6] = 0;
						states[t][7] = 0;
					}
				}
				break;
			case 1:
				if(behaviorFlags[states[t][10]][5])
				{
					roll = Math.abs(random.nextInt() % 60);
					if(roll == 0)
					{
						states[t][4] = 0;
						states[t][6] = 0;
						states[t][7] = 0;
					}
				}
				break;
		}
	}
	
	// Box overlap test; mode selects whether each box extends up or down from its y
	public boolean overlapsDirectional(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2, int mode)
	{
		// In every mode x is each box's left edge. Mode 0 takes both y values as tops and mode 1
		// takes both as bottoms. Mode 2 takes box one's y as its top and box two's as its bottom,
		// and mode 3 the reverse. Touching edges count as overlap: boxes (0, 0, 10, 10) and (10,
		// 10, 5, 5) give true in mode 0. A mode outside 0 to 3 returns true.
		switch(mode)
		{
			case 0:
				if(y2 + h2 < y1 || y2 > y1 + h1 || x2 + w2 < x1 || x2 > x1 + w1) return false;
				break;
			case 1:
				if(y2 < y1 - h1 || y2 - h2 > y1 || x2 + w2 < x1 || x2 > x1 + w1) return false;
				break;
			case 2:
				if(y2 < y1 || y2 - h2 > y1 + h1 || x2 + w2 < x1 || x2 > x1 + w1) return false;
				break;
			case 3:
				if(y2 + h2 < y1 - h1 || y2 > y1 || x2 + w2 < x1 || x2 > x1 + w1) return false;
				break;
		}
		return true;
	}
	
	// False when one of the player's probe points lies inside the enemy's box
	public boolean missesPlayer(int x, int y, int state, int t)
	{
		// The enemy box runs from x minus to x plus half of frame 0's width, and from y minus its
		// height up to y, with strict bounds; player points move into this space by subtracting
		// scroll. In state 7, nine points are tried: playerX and one spin-frame width to either
		// side, each at playerY, at playerY minus the spin height and at playerY minus half of it.
		if(game.player.state == 7)
		{
			if((game.player.playerX - game.scrollX > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY < y) || (game.player.playerX - game.scrollX > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] < y) || (game.player.playerX - game.scrollX > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 < y)) return false;
			else if((game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY < y) || (game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] < y) || (game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 < y)) return false;
			else if((game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY < y) || (game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] < y) || (game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 < y)) return false;
		}
		else
		{
			// In other states only the player's own x is probed, at the same three heights taken
			// from the stand frame. For an enemy at (100, 200) with a 35×36 frame, the box spans x
			// 83..117 and y 164..200 exclusive, so a point at y 200 misses.
			if((game.player.playerX - game.scrollX > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY < y) || (game.player.playerX - game.scrollX > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY - Animations.standFrames[Animations.character][game.player.direction][0][3] > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY - Animations.standFrames[Animations.character][game.player.direction][0][3] < y) || (game.player.playerX - game.scrollX > x - frames[state][states[t][3]][0][2] / 2 && game.player.playerX - game.scrollX < x + frames[state][states[t][3]][0][2] / 2 && game.player.playerY - game.scrollY - Animations.standFrames[Animations.character][game.player.direction][0][3] / 2 > y - frames[state][states[t][3]][0][3] && game.player.playerY - game.scrollY - Animations.standFrames[Animations.character][game.player.direction][0][3] / 2 < y)) return false;
		}
		// Reached when no probe point lies inside the box, which updateMovement reads as no
		// contact.
		return true;
	}
}
