/*
 * Drives fresh stages tick by tick through Games.run to check the player's movement states, camera
 * follow, auto-scroll, water and each form's special move. worldX and worldY turn screen positions
 * into map positions by subtracting the scroll offsets, which grow more negative as the view moves
 * right or down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayerTest {
	static int worldX(Game game) {
		// For example, playerX 108 with scrollX -300 gives map x 408.
		return game.player.playerX - game.scrollX;
	}

	static int worldY(Game game) {
		return game.player.playerY - game.scrollY;
	}

	@Test
	public void upJumpsAndThePlayerLandsWhereItStarted() {
		Game game = Games.stage(0);
		// Three ticks let the player settle on the ground before its resting y is taken.
		Games.run(game, 3);
		int y = worldY(game);
		game.handleKeyDown(-1);
		Games.run(game, 3);
		assertEquals(Player2.ANIM_JUMP, game.player.state);
		// Three ticks holding -1 must lift the player at least 30 pixels. Twenty-five ticks after
		// release must return it to exactly the same world y.
		assertTrue(worldY(game) <= y - 30);
		game.handleKeyUp(-1);
		Games.run(game, 25);
		assertEquals(Player2.ANIM_STAND, game.player.state);
		assertEquals(y, worldY(game));
	}

	@Test
	public void aHeldDirectionWalksThenRunsAndReleasingTheRunSlides() {
		Game game = Games.stage(0);
		Games.run(game, 3);
		int x = worldX(game);
		game.handleKeyDown(-4);
		Games.run(game, 3);
		assertEquals(Player2.ANIM_WALK, game.player.state);
		assertTrue(worldX(game) > x);
		// About 25 more held ticks turn the walk into a run. Release gives ANIM_LAND, which
		// settles to standing within 15 ticks.
		Games.run(game, 25);
		assertEquals(Player2.ANIM_RUN, game.player.state);
		game.handleKeyUp(-4);
		Games.run(game, 1);
		assertEquals(Player2.ANIM_LAND, game.player.state);
		Games.run(game, 15);
		assertEquals(Player2.ANIM_STAND, game.player.state);
	}

	@Test
	public void theViewFollowsThePlayerToTheRight() {
		Game game = Games.stage(0);
		Games.run(game, 3);
		game.handleKeyDown(-4);
		Games.run(game, 30);
		assertTrue(game.scrollX < -50);
		// The view keeps the player within three fifths of the canvas width, plus one tick's speed
		// of slack.
		assertTrue(game.player.playerX <= game.canvas.width / 5 * 3 + game.player.speed);
	}

	@Test
	public void theAutoScrollingStageDragsThePlayerAlongAndCrushesItAgainstAWall() {
		Game game = Games.emptyStage(1);
		int lives = game.player.lives;
		Games.run(game, 40);
		// Stage index 1 scrolls by itself: the player is held at screen x 0 while its world x
		// grows past 60.
		assertEquals(0, game.player.playerX);
		assertTrue(worldX(game) > 60);
		for (int i = 0; i < 2000 && game.player.lives == lives; i++) {
			Games.run(game, 1);
		}
		assertEquals(lives - 1, game.player.lives);
		Games.run(game, 1);
		assertTrue(worldX(game) < 70);
	}

	@Test
	public void fallingIntoWaterSwimsAndUpRises() {
		Game game = Games.stage(0);
		int r = 0, c = 0;
		// The labelled break stops at the first tile of value 3 in row-major order. The scroll
		// then puts that tile near screen (100, 150), below the dropped player.
		search: for (r = 0; r < game.mapRows; r++) {
			for (c = 0; c < game.mapColumns; c++) {
				if (game.tileMap[r][c] == 3) {
					break search;
				}
			}
		}
		game.collision.states = new int[0][];
		game.scrollX = -(c * game.tileWidth - 100);
		game.scrollY = -(r * game.tileHeight - 150);
		game.player.playerX = 108;
		game.player.playerY = 100;
		game.player.state = Player2.ANIM_CROUCH;
		Games.run(game, 10);
		assertTrue(game.player.state == Player2.ANIM_GRAB || game.player.state == Player2.ANIM_BRAKE);
		int y = worldY(game);
		// Down, up and down again before any tick must still raise the player within two ticks.
		game.handleKeyDown(-1);
		game.handleKeyUp(-1);
		game.handleKeyDown(-1);
		Games.run(game, 2);
		assertTrue(worldY(game) < y);
	}

	@Test
	public void eachFormMovesAsItsAbilitiesSay() {
		Game game = Games.emptyStage(0);
		Games.run(game, 3);
		// handleKeyDown changes the state at once, without a tick: ANIM_SHOOT on the ground,
		// ANIM_FALL in the air.
		game.handleKeyDown(-2);
		assertEquals(Player2.ANIM_SHOOT, game.player.state);
		game.handleKeyUp(-2);
		game.handleKeyDown(-1);
		Games.run(game, 2);
		game.handleKeyDown(-2);
		assertEquals(Player2.ANIM_FALL, game.player.state);
		game.handleKeyUp(-1);
		game.handleKeyUp(-2);
		Games.run(game, 20);

		Animations.character = 1;
		int y = worldY(game);
		game.handleKeyDown(-1);
		Games.run(game, 8);
		assertTrue(game.player.state == Player2.ANIM_CLIMB || game.player.state == Player2.ANIM_PUNCH);
		int top = worldY(game);
		Games.run(game, 3);
		// After the highest point, form 1 sinks slowly: three ticks later it is lower than that
		// peak but still above where it started.
		assertTrue(worldY(game) > top && worldY(game) < y);
		game.handleKeyUp(-1);
		Games.run(game, 30);

		Animations.character = 3;
		game.handleKeyDown(-1);
		assertEquals(Player2.ANIM_ROLL, game.player.state);
		game.handleKeyUp(-1);
		Games.run(game, 30);

		Animations.character = 4;
		int x = worldX(game);
		// Form 4 holding -5 spins at least 60 pixels forward in ten ticks and stands again as soon
		// as the key is released.
		game.handleKeyDown(-5);
		Games.run(game, 10);
		assertEquals(Player2.ANIM_SPIN, game.player.state);
		assertTrue(worldX(game) >= x + 60);
		game.handleKeyUp(-5);
		assertEquals(Player2.ANIM_STAND, game.player.state);
	}

	@Test
	public void formFourDashesLeftUpToTheMapEdgeAndThePlayGoesOn() {
		Game game = Games.emptyStage(0);
		Games.run(game, 2);
		Animations.character = 4;
		// A short tap of -3 turns form 4 to face left before the dash.
		game.handleKeyDown(-3);
		Games.run(game, 1);
		game.handleKeyUp(-3);
		Games.run(game, 1);
		game.handleKeyDown(-5);
		Games.run(game, 20);
		// The leftward dash stops with world x at SIZES[4][0] / 2. A later walk right must still
		// get past x 20.
		assertEquals(Animations.SIZES[4][0] / 2, worldX(game));
		game.handleKeyUp(-5);
		game.handleKeyDown(-4);
		Games.run(game, 6);
		assertTrue(worldX(game) > 20);
	}

	@Test
	public void everyFormWalksUpStageOnesSlopeToItsTopAndBackDown() {
		Game game = Games.emptyStage(0);
		for (int form = 0; form < Animations.SIZES.length; form++) {
			// Both scrolls and the screen position (120, 199) put the player at map x 92 ×
			// tileWidth and map y 84 × tileHeight − 1, one pixel above row 84.
			game.scrollX = -(92 * game.tileWidth - 120);
			game.scrollY = -(84 * game.tileHeight - 200);
			// A new Player2 for each form keeps one form's state out of the next.
			game.player = new Player2(game);
			game.player.playerX = 120;
			game.player.playerY = 199;
			Animations.character = form;
			game.handleKeyDown(-4);
			for (int i = 0; i < 30 && worldX(game) < 99 * game.tileWidth; i++) {
				Games.run(game, 1);
			}
			game.handleKeyUp(-4);
			// The slope's top is two rows higher, at 82 × tileHeight − 1. Walking back left past
			// column 95 must return the player to its starting row.
			assertEquals(82 * game.tileHeight - 1, worldY(game));
			game.handleKeyDown(-3);
			for (int i = 0; i < 30 && worldX(game) >= 95 * game.tileWidth; i++) {
				Games.run(game, 1);
			}
			game.handleKeyUp(-3);
			Games.run(game, 20);
			assertEquals(84 * game.tileHeight - 1, worldY(game));
			assertTrue(worldX(game) < 96 * game.tileWidth);
		}
	}
}
