/*
 * Spins a Walker out with -5 in forms 1 and 2 and follows it in game.activeEnemies. Form 1's
 * walker defeats an enemy, breaks a block, and turns at a wall unless Game.collisionSkipped lets
 * it through. Form 2's walker makes a platform at a wall, leaves at the map's left edge, and
 * survives a draw before the next tick.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class WalkerTest {
	/**
	 * The spin must produce exactly one active enemy, and it must also be game.targetEnemy.
	 */
	static Game spin(int form) {
		Game game = Games.emptyStage(0);
		Games.run(game, 2);
		Animations.character = form;
		game.handleKeyDown(-5);
		Games.run(game, 3);
		assertEquals(1, game.activeEnemies.size());
		assertTrue(game.targetEnemy == game.activeEnemies.elementAt(0));
		return game;
	}

	@Test
	public void formOneSpinsOutABouncingWalkerThatDefeatsAnEnemyAndBreaksABlock() {
		Game game = spin(1);
		Walker walker = (Walker) game.activeEnemies.elementAt(0);
		assertEquals(0, walker.state);
		assertEquals(1, walker.heading);
		int x = PlayerTest.worldX(game);
		int y = PlayerTest.worldY(game);
		// An enemy 60 pixels ahead and a kind 13 block 110 pixels ahead lie on the player's
		// footing. In twelve ticks the walker passes x + 100, having marked both with 1.
		game.collision.states = new int[][] { { x + 60, y + 1, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0 } };
		game.props.entityStates = new int[][] { { x + 110, y + 1, 13, 0, 0, 0, 0 } };
		Games.run(game, 12);
		assertEquals(1, game.collision.states[0][5]);
		assertEquals(1, game.props.entityStates[0][3]);
		assertTrue(walker.posX > x + 100);
	}

	@Test
	public void formTwoLaysAPlatformAtAWallThatThePlayerStandsOnUntilItFalls() {
		Game game = Games.stage(0);
		// Sets rows r − 1 to r − 4 of the column six tiles ahead to 1. r is the row of the
		// player's feet, so this builds a four-tile wall on the player's level.
		int r = PlayerTest.worldY(game) / game.tileHeight;
		int c = PlayerTest.worldX(game) / game.tileWidth + 6;
		for (int i = 1; i < 5; i++) {
			game.tileMap[r - i][c] = 1;
		}
		game = spinOn(game);
		Walker walker = (Walker) game.activeEnemies.elementAt(0);
		assertEquals(1, walker.state);
		Games.run(game, 10);
		// Ten ticks bring phase 1. The player is then put 10 pixels left of the walker and 20
		// above it, and must land standing at the walker's y.
		assertEquals(1, walker.phase);
		game.player.playerX = walker.posX - 10 + game.scrollX;
		game.player.playerY = walker.posY + game.scrollY - 20;
		game.player.state = Player2.ANIM_CROUCH;
		Games.run(game, 3);
		assertEquals(Player2.ANIM_STAND, game.player.state);
		assertEquals(walker.posY, PlayerTest.worldY(game));
		// A glide (form 1) from it comes back down onto it.
		Animations.character = 1;
		game.handleKeyDown(-1);
		// A 40-tick glide in form 1 ends back on the platform. After 100 more ticks the walker
		// reaches phase 2.
		Games.run(game, 40);
		game.handleKeyUp(-1);
		assertEquals(Player2.ANIM_STAND, game.player.state);
		assertEquals(walker.posY, PlayerTest.worldY(game));
		Games.run(game, 100);
		assertEquals(2, walker.phase);
	}

	/**
	 * Unlike spin, which builds its own empty stage, spinOn clears props and enemies from the
	 * given game, so map edits made beforehand are kept.
	 */
	static Game spinOn(Game game) {
		game.props.entityStates = new int[0][];
		game.collision.states = new int[0][];
		Games.run(game, 2);
		Animations.character = 2;
		game.handleKeyDown(-5);
		Games.run(game, 3);
		assertEquals(1, game.activeEnemies.size());
		return game;
	}

	/** Form 1 on the stage with a wall four tiles ahead of the player; returns its column. */
	static int formOneBeforeAWall(Game game) {
		Games.run(game, 2);
		int r = PlayerTest.worldY(game) / game.tileHeight;
		// The same four-tile wall as above, but four columns ahead. The column index is returned
		// so callers can test against its edges.
		int c = PlayerTest.worldX(game) / game.tileWidth + 4;
		for (int i = 1; i < 5; i++) {
			game.tileMap[r - i][c] = 1;
		}
		Animations.character = 1;
		return c;
	}

	@Test
	public void formOnesWalkerTurnsAtAWallAheadBeforeEnteringIt() {
		Game game = Games.emptyStage(0);
		int c = formOneBeforeAWall(game);
		game.handleKeyDown(-5);
		Games.run(game, 3);
		Walker walker = game.targetEnemy;
		for (int i = 0; i < 8; i++) {
			Games.run(game, 1);
			// For eight ticks, posX plus half the walker's width never passes the wall's left
			// edge. Afterwards its heading is no longer 1.
			assertTrue(walker.posX + walker.width / 2 <= c * game.tileWidth);
		}
		assertTrue(walker.heading != 1);
	}

	@Test
	public void withTheCheatMenusSwitchOnAWalkerPassesThroughAWall() {
		Game game = Games.emptyStage(0);
		int c = formOneBeforeAWall(game);
		// collisionSkipped is static, so the finally block turns it off even when an assertion
		// fails and later tests are not affected.
		Game.collisionSkipped = true;
		try {
			game.handleKeyDown(-5);
			Games.run(game, 4);
			Walker walker = game.targetEnemy;
			Games.run(game, 8);
			// Twelve ticks carry the walker past the wall's right edge at (c + 1) × tileWidth.
			assertTrue(walker.posX > (c + 1) * game.tileWidth);
		} finally {
			Game.collisionSkipped = false;
		}
	}

	@Test
	public void formTwosWalkerAtTheMapsLeftEdgeLeavesAndThePlayGoesOn() {
		Game game = Games.emptyStage(0);
		Games.run(game, 2);
		// Screen x 12 with direction 0 sends the form-2 walker out at the map's left edge. It must
		// be gone within ten ticks while play continues.
		game.player.playerX = 12;
		game.player.direction = 0;
		Animations.character = 2;
		game.handleKeyDown(-5);
		Games.run(game, 10);
		assertEquals(0, game.activeEnemies.size());
	}

	@Test
	public void aSpinFarIntoTheStageKeepsItsWalkerThroughAPaintBeforeTheNextTick() {
		Game game = Games.emptyStage(0);
		Games.run(game, 2);
		// A 1000-pixel scroll moves the view far into the stage. A draw straight after the spin,
		// with no tick in between, must still leave one active enemy.
		game.scrollX -= 1000;
		game.player.playerX = 100;
		Games.run(game, 2);
		Animations.character = 2;
		game.handleKeyDown(-5);
		for (int i = 0; i < 10 && game.activeEnemies.size() == 0; i++) {
			Games.run(game, 1);
		}
		game.draw(Image.createImage(240, 320).getGraphics());
		assertEquals(1, game.activeEnemies.size());
	}
}
