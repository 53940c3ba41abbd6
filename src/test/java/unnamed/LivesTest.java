/*
 * Loses lives by falling into stage 1's pit, then checks the restart near the stage start, the
 * game-over screen and the high-score record store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class LivesTest {
	/** Stage 1 with the player over its pit. */
	static Game overThePit() {
		Game game = Games.emptyStage(0);
		int c = 0;
		// Finds the first bottom-row column whose tile is 0. The loop has no bound, so stage 1
		// must have such a column.
		while (game.tileMap[game.mapRows - 1][c] != 0) {
			c++;
		}
		// This scroll puts column c's left edge at screen x 100, so a player at 108 stands 8
		// pixels into the pit.
		game.scrollX = -(c * game.tileWidth - 100);
		game.player.playerX = 108;
		game.player.state = Player2.ANIM_CROUCH;
		return game;
	}

	@Test
	public void fallingOutOfTheMapCostsALifeAndRestartsTheStage() {
		Game game = overThePit();
		int lives = game.player.lives;
		for (int i = 0; i < 300 && game.player.lives == lives; i++) {
			Games.run(game, 1);
		}
		assertEquals(lives - 1, game.player.lives);
		Games.run(game, 1);
		// A world x under 70 shows the stage restarted at its start, and screen 13 is the one
		// Games.live waits for.
		assertTrue(PlayerTest.worldX(game) < 70);
		assertEquals(13, game.screenId);
	}

	@Test
	public void aDropBegunLowInThePitCostsALifeAndThePlayGoesOn() {
		Game game = overThePit();
		int lives = game.player.lives;
		// Starts 15 pixels above the map's bottom edge, so a drop with -2 leaves the map within
		// two ticks.
		game.player.playerY = game.scrollY + game.mapRows * game.tileHeight - 15;
		game.handleKeyDown(-2);
		Games.run(game, 2);
		assertEquals(lives - 1, game.player.lives);
		assertTrue(PlayerTest.worldX(game) < 70);
		Games.run(game, 5);
		assertEquals(13, game.screenId);
	}

	@Test
	public void theLastLifeLostEndsTheGameAndSavesTheScore() throws Exception {
		try {
			RecordStore.deleteRecordStore(Gfx.HIGH_SCORES);
		} catch (Exception e) {
			// no store yet
		}
		Game game = overThePit();
		game.player.lives = 1;
		game.player.score = 77;
		Games.run(game, 300);
		// After the last life, the screen becomes 11 and 77 is stored both in best and in the
		// store. Pressing -5 then replaces the canvas.
		assertEquals(11, game.screenId);
		assertEquals(77, game.best);
		assertEquals(77, game.gfx.loadHighScore());
		GameScreen old = Emulator.start().canvas;
		game.handleKeyDown(-5);
		assertTrue(Emulator.start().canvas != old);
	}

	@Test
	public void theBestOfTheEightScoresIsLoaded() throws Exception {
		try {
			RecordStore.deleteRecordStore(Gfx.HIGH_SCORES);
		} catch (Exception e) {
			// no store yet
		}
		Gfx gfx = Games.stage(0).gfx;
		// A freshly deleted store loads 0, and after saving 5, 50 and 20 the largest, 50, is
		// loaded.
		assertEquals(0, gfx.loadHighScore());
		gfx.saveHighScore(5, Gfx.HIGH_SCORES);
		gfx.saveHighScore(50, Gfx.HIGH_SCORES);
		gfx.saveHighScore(20, Gfx.HIGH_SCORES);
		assertEquals(50, gfx.loadHighScore());
	}
}
