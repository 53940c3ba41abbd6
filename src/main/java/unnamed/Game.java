package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import app.strings.StringTableLoader;

/**
 * The engine. It holds the stage, the player and everything on it, runs one tick of the game and
 * draws one frame; the other classes reach each other through it. Coordinates on the map are
 * screen coordinates less scrollX and scrollY.
 */
public class Game {
	public static final int KEY_MENU = '#';
	public static final int KEY_FORM = '*';

	/**
	 * Per stage: map rows, map columns, and the speed the view scrolls by itself (0 means it
	 * follows the player).
	 */
	public static final int[][] STAGES = { { 116, 231, 0 }, { 116, 231, 2 }, { 116, 231, 0 }, { 98, 331, 0 },
			{ 100, 351, 0 }, { 81, 351, 0 }, { 110, 231, 0 }, { 116, 231, 0 },
			{ 116, 231, 0 }, { 96, 50, 0 }, { 116, 231, 0 }, { 116, 231, 0 } };

	/**
	 * These are static, so they outlive an engine and carry over into a new game started from the
	 * game-over screen. Overlay flips all of them but paused and imagesOff.
	 */
	static boolean paused = false;
	static boolean shakeSuppressed = false;
	static boolean collisionSkipped = false;
	static boolean drawSkipped = false;
	static boolean imagesOff = false;

	public GameMIDlet midlet;
	public GameScreen gameScreen;
	public Gfx gfx;
	/**
	 * The view is fixed at 240x320. Bounds, the tile loop and the HUD all measure against it.
	 */
	public Scene canvas = new Scene(240, 320);
	public Overlay overlay;
	public AutoScroll autoScroll = new AutoScroll();
	public Bounds bounds;
	public Camera camera = new Camera();
	public Player2 player;
	public Monster props;
	public Enemy collision;
	public Enemy2 boss;
	public StringTableLoader dialog;
	public Player music;

	/**
	 * 0 while the stage is not loaded yet, 13 in play, 11 on the game-over screen.
	 */
	public int screenId = 0;
	/**
	 * Set by Player2: 20 a life is lost, 12 crushed with lives left, 11 no lives left.
	 */
	public int gameState = 0;
	public int level = 0;
	/**
	 * There is one slot past the last stage, because startStage marks levelReached[STAGES.length]
	 * when the last boss falls and the game ends.
	 */
	public boolean[] levelReached = new boolean[STAGES.length + 1];
	/**
	 * The stage the cheat menu chose to jump to; -1 when none.
	 */
	public int selectedIndex = -1;
	public int best = 0;

	public int scrollX = 0;
	public int scrollY = 0;
	/**
	 * scrollX when the last walker was spun out. camera.offsetX is measured from it.
	 */
	int spinScrollX = 0;
	public boolean scrollLocked = false;
	public boolean bossSpawned = false;
	public boolean bossIntro = false;
	public boolean levelComplete = false;
	public int transitionTimer = 0;

	public boolean leftHeld = false;
	public boolean rightHeld = false;
	public boolean upHeld = false;
	public boolean downHeld = false;
	public boolean dialogShown = false;
	public int dialogPage = 0;
	public boolean spinTriggered = false;
	public int spinType = 0;
	public Walker targetEnemy;

	public byte[][] tileMap;
	public int tileWidth = 16;
	public int tileHeight = 16;
	public int mapRows = 0;
	public int mapColumns = 0;
	/**
	 * Tile ids: 0 air, 1 ground, 2 ledge (stood on only), 3 water, 4 and 5 the tiles under a
	 * slope rising to the right and to the left, 6 and 7 those slopes, 8 the ground's top where a
	 * slope ends (no wall, for the wall probe at the feet reaches it before the slope's top).
	 */
	public byte[] floorTiles = { 1, 2, 8 };
	public byte[] ceilingTiles = { 1 };
	public byte[] leftWallTiles = { 1 };
	public byte[] rightWallTiles = { 1 };
	public byte[] liquidTiles = { 3 };
	/**
	 * Every tile but air and water.
	 */
	public byte[] solidTiles = { 1, 2, 4, 5, 6, 7, 8 };
	public byte[] leftTiles = { 1 };
	public byte[] rightTiles = { 1 };
	public byte[] leftStopTiles = { 1 };
	public byte[] rightStopTiles = { 1 };
	public byte[][] slopeUpTiles = { { 4 }, { 5 } };
	public byte[][] slopeDownTiles = { { 4 }, { 5 } };
	public byte[][] halfSlopeTiles = { { 6 }, { 7 } };
	public byte[][] rampTiles = { { 6 }, { 7 } };
	public byte[][] rampEndTiles = { { 4 }, { 5 } };

	public Vector explosions = new Vector();
	public Vector bubbles = new Vector();
	public Vector smokePuffs = new Vector();
	public Vector effects = new Vector();
	public Vector activeEnemies = new Vector();
	public Vector defeatedEnemies = new Vector();

	public Image standImage, walkImage, runImage, jumpImage, crouchImage, kickImage, punchImage, climbImage,
			spinImage, swimImage, shootImage, fallImage, landImage, rollImage, grabImage;
	public Image tileImage, burstImage, smokeImage, dustImage, effectImage, popupImage, walkerImage, hudImage;
	public Image enemyIdleImage, enemyWalkImage, enemyAttackImage, enemyEffectImage;
	public Image[] images = new Image[17];
	public Image[] enemyImages = new Image[4];
	public Image[] enemyMoveImages = new Image[4];
	public int hudMargin = 5;
	/**
	 * Screen x of the lives counter, where a collected 1-up flies.
	 */
	public int targetX = 0;

	/**
	 * The engine of a game screen; the first tick loads stage level.
	 */
	public Game(GameScreen screen) {
		gameScreen = screen;
		midlet = screen.midlet;
		gfx = new Gfx(this);
		overlay = new Overlay(this);
		bounds = new Bounds(this);
		player = new Player2(this);
		props = new Monster(this);
		collision = new Enemy(this);
		// character is static, so a new engine sets it back to form 0 before the form's images and
		// HUD load.
		Animations.character = 0;
		tileImage = gfx.loadImage("tiles");
		burstImage = gfx.loadImage("burst");
		smokeImage = gfx.loadImage("smoke");
		dustImage = gfx.loadImage("dust");
		effectImage = gfx.loadImage("effect");
		popupImage = gfx.loadImage("popup");
		walkerImage = gfx.loadImage("walker");
		for (int k = 0; k < images.length; k++) {
			images[k] = gfx.loadImage("item" + k);
		}
		for (int k = 0; k < enemyImages.length; k++) {
			enemyImages[k] = gfx.loadImage("enemy" + k);
			enemyMoveImages[k] = gfx.loadImage("enemymove" + k);
		}
		loadImages();
		updateHud();
		// A failed load is only logged, and dialog is then null.
		try {
			dialog = StringTableLoader.load("/dialog.bin", midlet);
		} catch (Exception e) {
			gfx.logMessage("Диалог не загружен: " + e);
		}
		music = gfx.loadMusic("/music.mid");
	}

	/**
	 * The launcher GameMIDlet starts: start() brings up the game screen on stage level.
	 */
	public Game(GameMIDlet midlet, int level) {
		// Only midlet and level are set here, which is all that start() reads.
		this.midlet = midlet;
		this.level = level;
	}

	public void start() {
		midlet.initCanvas();
		// The level goes to the engine of the canvas initCanvas made. That engine's screenId is
		// still 0, so its first tick loads this stage.
		midlet.canvas.engine.level = level;
		midlet.resume();
	}

	public static boolean isPaused() {
		return paused;
	}

	public static boolean isShakeSuppressed() {
		return shakeSuppressed;
	}

	public static boolean skipCollision() {
		return collisionSkipped;
	}

	public static boolean skipDraw() {
		return drawSkipped;
	}

	public static boolean imagesDisabled() {
		return imagesOff;
	}

	public static InputStream openResource(Class c, String name) {
		return c.getResourceAsStream(name);
	}

	/**
	 * Pauses the game, unless this engine's screen is no longer the game's (a new game was
	 * started from the game-over screen).
	 */
	public void pause() {
		if (midlet.canvas == gameScreen) {
			paused = true;
		}
		stopMusic();
	}

	void stopMusic() {
		if (music != null) {
			try {
				music.stop();
			} catch (Exception e) {
				gfx.logMessage("Музыка: " + e);
			}
		}
	}

	public void resume() {
		paused = false;
		playMusic();
	}

	void playMusic() {
		// Music starts only in play (screenId 13), never on the loading or game-over screens.
		if (music != null && screenId == 13) {
			try {
				music.start();
			} catch (Exception e) {
				gfx.logMessage("Музыка: " + e);
			}
		}
	}

	/**
	 * One step of the game: loads the stage at the start, handles a lost life, moves the player
	 * and the view, and brings the boss once the view reaches the end of the stage.
	 */
	public synchronized void tick() {
		if (paused || overlay.open) {
			return;
		}
		// The first tick only loads the stage and returns; movement starts on the next tick.
		if (screenId == 0) {
			startStage(level);
			screenId = 13;
			playMusic();
			return;
		}
		if (screenId != 13) {
			return;
		}
		// The cheat menu's choice is applied here, inside the locked tick, and then cleared, so
		// the stage loads once.
		if (selectedIndex >= 0) {
			startStage(selectedIndex);
			selectedIndex = -1;
		}
		// With lives left, the player starts over at the stage start and the title shows for 15
		// ticks. With none left, gameState becomes 11 and the game ends below in this same tick.
		if (gameState == 20 || gameState == 12) {
			gameState = player.lives > 0 ? 0 : 11;
			if (gameState == 0) {
				resetPlayer();
				transitionTimer = 15;
			}
		}
		if (gameState == 11) {
			gameOver();
			return;
		}
		// Under the dialog nothing moves; keys only turn its pages.
		if (dialogShown) {
			return;
		}
		player.updateMovement();
		// Once the boss comes, scrollLocked holds the view still.
		if (!scrollLocked) {
			player.scrollCamera(canvas.width, canvas.height);
		}
		// The end is reached when scrollX hits its rightmost value (as in Bounds.canMove(1)), e.g.
		// -3456 on a 231-column map. levelComplete makes this fire once per stage.
		if (!levelComplete && scrollX <= -(mapColumns * tileWidth - canvas.width)) {
			levelComplete = true;
			scrollLocked = true;
			spawnBoss();
		}
		// The counter stops at 0. Reaching 0 ends a boss intro; after a stage title, bossIntro is
		// already false.
		if (transitionTimer > 0 && --transitionTimer == 0) {
			bossIntro = false;
		}
		camera.offsetX = scrollX - spinScrollX;
	}

	public synchronized void draw(Graphics g) {
		g.setClip(0, 0, canvas.width, canvas.height);
		if (screenId == 11) {
			gfx.clearScreen(g, 0x000000);
			gfx.drawText(g, "Игра окончена", 0xff0000, Font.SIZE_LARGE, canvas.width / 2, 80, Graphics.TOP | Graphics.HCENTER);
			gfx.drawText(g, "Очки: " + player.score, 0xffffff, Font.SIZE_SMALL, canvas.width / 2, 130, Graphics.TOP | Graphics.HCENTER);
			gfx.drawText(g, "Рекорд: " + best, 0xffffff, Font.SIZE_SMALL, canvas.width / 2, 150, Graphics.TOP | Graphics.HCENTER);
			gfx.drawText(g, "Нажмите клавишу", 0xa0a0a0, Font.SIZE_SMALL, canvas.width / 2, 200, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		gfx.clearScreen(g, 0x6090d0);
		if (screenId != 13) {
			return;
		}
		// Only the tiles in view are drawn: from the tile at the view's top-left through one
		// screen further, capped at the map's edge. With scrollX -100 that is columns 6 to 21.
		for (int r = Math.max(0, -scrollY / tileHeight); r <= -scrollY / tileHeight + canvas.height / tileHeight && r < mapRows; r++) {
			for (int c = Math.max(0, -scrollX / tileWidth); c <= -scrollX / tileWidth + canvas.width / tileWidth && c < mapColumns; c++) {
				if (tileMap[r][c] != 0) {
					// Tile id t is the t-th 16-pixel cell of tileImage's single row. Id 0 (air) is
					// never drawn.
					g.drawRegion(tileImage, tileMap[r][c] * tileWidth, 0, tileWidth, tileHeight, 0, c * tileWidth + scrollX, r * tileHeight + scrollY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		// While paused, under the dialog or the cheat menu, the game stands still: nothing that
		// moves in its drawing is run, the player is shown as it stands.
		if (paused || dialogShown || overlay.open) {
			drawFrame(g, standImage, player.playerX, player.playerY, Animations.standFrames[Animations.character][player.direction][0], Graphics.BOTTOM | Graphics.HCENTER);
		}
		if (paused) {
			gfx.drawText(g, "Пауза", 0xffff00, Font.SIZE_LARGE, canvas.width / 2, canvas.height / 3, Graphics.TOP | Graphics.HCENTER);
		} else if (dialogShown) {
			String[] pages = dialog.getStrings();
			g.setColor(0x000000);
			g.fillRect(10, 200, canvas.width - 20, 80);
			g.setColor(0xffffff);
			g.drawRect(10, 200, canvas.width - 20, 80);
			gfx.drawText(g, pages[dialogPage], 0xffffff, Font.SIZE_SMALL, 20, 210, Graphics.TOP | Graphics.LEFT);
			gfx.drawText(g, (dialogPage + 1) + "/" + pages.length, 0xa0a0a0, Font.SIZE_SMALL, canvas.width - 20, 270, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (!overlay.open) {
			drawPlay(g);
		}
		// The stage or boss title is drawn over everything, even while paused.
		if (transitionTimer > 0) {
			gfx.drawText(g, bossIntro ? "Босс!" : "Уровень " + (level + 1), 0xffff00, Font.SIZE_LARGE, canvas.width / 2, canvas.height / 3, Graphics.TOP | Graphics.HCENTER);
		}
		// The HUD: the coin and the score where collected coins fly (Monster), the form and the
		// lives at targetX. Its small font is the one left for the game screen's hints.
		int scoreX = canvas.width - 34 - hudMargin - 5 - hudImage.getWidth() - props.spriteFrames[2][0][2] - 5;
		drawFrame(g, images[2], scoreX, 40, props.spriteFrames[2][0], Graphics.BOTTOM | Graphics.HCENTER);
		gfx.drawText(g, String.valueOf(player.score), 0xffffff, Font.SIZE_SMALL, scoreX + 15, 40, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(hudImage, canvas.width - hudMargin, 5, Graphics.TOP | Graphics.RIGHT);
		gfx.drawText(g, "x" + player.lives, 0xffffff, Font.SIZE_SMALL, targetX, 5, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws and runs what is on the stage: props, enemies, the boss, the player, effects.
	 */
	void drawPlay(Graphics g) {
		for (int i = 0; i < props.entityStates.length; i++) {
			props.updateAndDrawEntity(g, props.entityStates[i][0], props.entityStates[i][1], props.entityStates[i][2], i);
		}
		for (int k = 0; k < collision.states.length; k++) {
			collision.drawAndUpdate(g, collision.states[k][0], collision.states[k][1], collision.states[k][2], k);
		}
		if (bossSpawned && !bossIntro) {
			boss.draw(g, boss.stats[0], boss.stats[1], boss.stats[2]);
		}
		player.drawPlayer(g);
		// Effects remove themselves by index when done, so the list is walked from the end.
		for (int i = effects.size() - 1; i >= 0; i--) {
			if (effects.elementAt(i) instanceof FrameAnimation) {
				((FrameAnimation) effects.elementAt(i)).draw(g, i);
			} else {
				((PopupManager) effects.elementAt(i)).drawPopups(g, i);
			}
		}
	}

	public void handleKeyDown(int code) {
		// On the game-over screen, any key starts a new game.
		if (screenId == 11) {
			midlet.restart();
			midlet.resume();
		} else if (screenId != 13) {
			return;
		} else if (dialogShown) {
			// Turning past the last page closes the dialog.
			if (++dialogPage >= dialog.getStrings().length) {
				dialogShown = false;
			}
		} else if (code == KEY_FORM && Settings.rotateEnabled) {
			// Forms cycle 0 to 4 and wrap: (4 + 1) % 5 = 0. The three calls below are the
			// form-change sequence.
			Animations.character = (Animations.character + 1) % Animations.SIZES.length;
			loadFrames();
			loadImages();
			resetCharacter();
		} else {
			player.onKeyDown(code);
		}
	}

	public void handleKeyUp(int code) {
		if (screenId == 13) {
			player.onKeyUp(code);
		}
	}

	void gameOver() {
		stopMusic();
		// The score is saved before the record is read back, so the record shown can include this
		// game.
		gfx.saveHighScore(player.score, Gfx.HIGH_SCORES);
		best = gfx.loadHighScore();
		screenId = 11;
	}

	/**
	 * Draws a frame {x, y, width, height} of an image at an anchor.
	 */
	public void drawFrame(Graphics g, Image image, int x, int y, int[] rect, int anchor) {
		gameScreen.drawFrameInts(g, image, x, y, rect, anchor);
	}

	/**
	 * Order matters. The old stage's leftovers are cleared first, and resetPlayer searches the new
	 * map for a floor, so it must follow loadMap. level may equal STAGES.length here; loadMap then
	 * ends the game.
	 */
	public void startStage(int stage) {
		level = stage;
		clearLevel();
		loadMap();
		loadEnemies();
		loadItems();
		resetPlayer();
		levelReached[level] = true;
		transitionTimer = 15;
	}

	/**
	 * Empties what the last stage left on screen.
	 */
	public void clearLevel() {
		explosions.removeAllElements();
		bubbles.removeAllElements();
		smokePuffs.removeAllElements();
		effects.removeAllElements();
		activeEnemies.removeAllElements();
		defeatedEnemies.removeAllElements();
		targetEnemy = null;
		dialogShown = false;
	}

	/**
	 * Loads the map of stage level; past the last stage the game is over.
	 */
	public void loadMap() {
		// mapRows, mapColumns and tileMap keep the previous stage's values.
		if (level >= STAGES.length) {
			gameState = 11;
			return;
		}
		mapRows = STAGES[level][0];
		mapColumns = STAGES[level][1];
		tileMap = gfx.loadMap("/map" + (level + 1), mapRows, mapColumns);
		autoScroll.speed = STAGES[level][2];
		autoScroll.active = autoScroll.speed > 0;
	}

	public void loadEnemies() {
		int[][][] tables = { collision.stage1Enemies, collision.stage2Enemies, collision.stage3Enemies,
				collision.stage4Enemies, collision.stage5Enemies, collision.stage6Enemies, collision.stage7Enemies,
				collision.stage8Enemies, collision.stage9Enemies, collision.stage10Enemies,
				collision.stage11Enemies, collision.stage12Enemies };
		// Past the last stage there is no table, and the old states stay.
		if (level < tables.length) {
			// A copy, so play can change entries without touching the stage's table for a later
			// start.
			collision.states = copy(tables[level]);
		}
	}

	public void loadItems() {
		int[][][] tables = { props.stage1Items, props.stage2Items, props.stage3Items, props.stage4Items,
				props.stage5Items, props.stage6Items, props.stage7Items, props.stage8Items, props.stage9Items,
				props.stage10Items, props.stage11Items, props.stage12Items };
		if (level < tables.length) {
			props.entityStates = copy(tables[level]);
		}
	}

	/**
	 * Copies each row separately. Rows may differ in length, and an empty table gives an empty
	 * result.
	 */
	static int[][] copy(int[][] table) {
		int[][] rows = new int[table.length][];
		for (int i = 0; i < table.length; i++) {
			rows[i] = new int[table[i].length];
			System.arraycopy(table[i], 0, rows[i], 0, table[i].length);
		}
		return rows;
	}

	/**
	 * Puts the player, in form 0 with its lives and score, on the first floor of column 3 with
	 * the view at the start of the stage.
	 */
	public void resetPlayer() {
		// A fresh Player2 clears everything but lives and score.
		Player2 p = new Player2(this);
		p.lives = player.lives;
		p.score = player.score;
		player = p;
		leftHeld = rightHeld = upHeld = downHeld = false;
		scrollLocked = bossSpawned = bossIntro = levelComplete = false;
		// Walks down the middle of column 3 (x = 56) until the point just above row r is not clear
		// downward, i.e. the first floor. If there is none, it stops at the last row.
		int r = 0;
		while (r < mapRows - 1 && player.isClearInDirection(3 * tileWidth + tileWidth / 2, r * tileHeight - 1, 0, 0, 1)) {
			r++;
		}
		scrollX = 0;
		// Puts the floor at mid-screen, clamped between the map's top and bottom. Floor row 100 on
		// a 116-row map: 160 - 1600 = -1440, within -1536..0.
		scrollY = Math.max(-(mapRows * tileHeight - canvas.height), Math.min(0, canvas.height / 2 - r * tileHeight));
		player.playerX = 3 * tileWidth + tileWidth / 2;
		// Screen coordinates: one pixel above the floor row, so the feet (bottom-anchored) stand
		// on it.
		player.playerY = r * tileHeight - 1 + scrollY;
		Animations.character = 0;
		loadFrames();
		loadImages();
		resetCharacter();
	}

	/**
	 * The form-change sequence, after Animations.character is set: loadFrames, loadImages,
	 * resetCharacter. The player's frame index starts over in the new form's tables.
	 */
	public void loadFrames() {
		player.animFrame = 0;
		player.animTicks = 0;
	}

	public void loadImages() {
		int c = Animations.character;
		standImage = gfx.loadImage("stand" + c);
		walkImage = gfx.loadImage("walk" + c);
		runImage = gfx.loadImage("run" + c);
		jumpImage = gfx.loadImage("jump" + c);
		crouchImage = gfx.loadImage("crouch" + c);
		kickImage = gfx.loadImage("kick" + c);
		punchImage = gfx.loadImage("punch" + c);
		climbImage = gfx.loadImage("climb" + c);
		spinImage = gfx.loadImage("spin" + c);
		swimImage = gfx.loadImage("swim" + c);
		shootImage = gfx.loadImage("shoot" + c);
		fallImage = gfx.loadImage("fall" + c);
		landImage = gfx.loadImage("land" + c);
		rollImage = gfx.loadImage("roll" + c);
		grabImage = gfx.loadImage("grab" + c);
	}

	public void resetCharacter() {
		player.speed = 0;
		player.charge = 0;
		player.ready = true;
		updateHud();
	}

	/**
	 * The HUD shows the form's portrait at the top right with the lives counter left of it.
	 */
	public void updateHud() {
		hudImage = gfx.loadImage("hud" + Animations.character);
		// The lives counter sits 25 pixels left of the portrait. A 40-pixel portrait gives 240 - 5
		// - 40 - 25 = 170.
		targetX = canvas.width - hudMargin - hudImage.getWidth() - 25;
	}

	void spawnBoss() {
		// Four boss kinds cycle through the stages; stage 5 gets kind 1.
		int type = level % 4;
		boss = new Enemy2(this);
		// The whole table is copied before a row is taken, so the boss's stats never change
		// spawnData.
		boss.stats = copy(boss.spawnData)[type];
		// spawnData places the boss in the view.
		boss.stats[0] -= scrollX;
		boss.stats[1] -= scrollY;
		enemyIdleImage = gfx.loadImage("bossidle" + type);
		enemyWalkImage = gfx.loadImage("bosswalk" + type);
		enemyAttackImage = gfx.loadImage("bossattack" + type);
		enemyEffectImage = gfx.loadImage("bosseffect" + type);
		bossSpawned = true;
		bossIntro = true;
		// For these 15 ticks drawPlay leaves the boss out; tick ends the intro.
		transitionTimer = 15;
	}

	/**
	 * Forms 1 and 2 spin out a walker at the player, facing its way: spinType 0 bounces, 1 runs
	 * to a wall and waits there as a platform.
	 */
	public void performSpin() {
		Walker w = new Walker(this);
		w.state = spinType;
		w.heading = player.direction;
		// The walker's size is the first frame of its state.
		w.width = w.anim[w.state][0][2];
		w.height = w.anim[w.state][0][3];
		w.posX = player.playerX - scrollX;
		// Centred on the player's middle: feet less half the standing frame less half the walker.
		// Form 0 (32 high) with a 16-high walker gives 24 above the feet.
		w.posY = player.playerY - scrollY - Animations.standFrames[Animations.character][player.direction][0][3] / 2 - w.height / 2;
		activeEnemies.addElement(w);
		targetEnemy = w;
		// Marks where the view was, so camera.offsetX starts again from 0.
		spinScrollX = scrollX;
		camera.offsetX = 0;
	}

	/**
	 * A spent walker leaves a puff where it was (Player2 sets its origin).
	 */
	public void addDefeatedEnemy() {
		defeatedEnemies.addElement(new Walker(this));
	}

	/**
	 * A puff left where the player's feet are, while running or sliding.
	 */
	public void spawnTrail() {
		Player2 p = new Player2(this);
		// Stored in map coordinates, so the puff stays where it was while the view scrolls.
		p.effectX = player.playerX - scrollX;
		p.effectY = player.playerY - scrollY;
		smokePuffs.addElement(p);
	}

	public void spawnBurst(int x, int y) {
		Player2 p = new Player2(this);
		p.bubbleX = x;
		p.bubbleY = y;
		bubbles.addElement(p);
	}

	/**
	 * Dust thrown up where the player touched a prop at x, y; the burst is drawn at the player.
	 */
	public void spawnDust(int x, int y) {
		explosions.addElement(new Player2(this));
	}

	public void onEnemyDefeated(int x, int y) {
		FrameAnimation f = new FrameAnimation(this);
		f.x = x;
		f.y = y;
		effects.addElement(f);
	}

	/**
	 * A block broken at x, y throws up debris.
	 */
	public void breakBlock(int x, int y) {
		PopupManager p = new PopupManager(this);
		p.offsetX = x;
		p.offsetY = y;
		effects.addElement(p);
	}
}
