/*
 * Drives whole stages through the engine to check the boss. It comes when the view reaches the
 * map's right edge. Stomping it opens the next stage or, after the last stage, the game-over
 * screen. Its attacks, the diving one included, cost a life. Each test builds its game with
 * atTheEnd and then calls Games.run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BossTest {
	/** Stage `level` with the player walked to the end, where the boss comes. */
	static Game atTheEnd(int level) {
		Game game = Games.emptyStage(level);
		// scrollX is put at the right limit, the very value at which Game.tick locks the view and
		// spawns the boss; for stage 0 that is -(231 * 16 - 240) = -3456.
		game.scrollX = -(game.mapColumns * game.tileWidth - game.canvas.width);
		int r = 0;
		// Finds the first row under screen x 180 whose top is not clear below; scrollY then puts
		// that row's top at screen y 200, so playerY 199 stands on it.
		while (game.player.isClearInDirection(-game.scrollX + 180, r * game.tileHeight - 1, 0, 0, 1)) {
			r++;
		}
		game.scrollY = -(r * game.tileHeight - 200);
		game.player.playerX = 180;
		game.player.playerY = 199;
		return game;
	}

	/** Stomps the boss until it falls, the player kept from harm. */
	static void stomp(Game game, Enemy2 boss) {
		// Gives up after 3000 runs, and a nonzero stats[5] ends the loop; while the boss blinks
		// the player is left where it is.
		for (int i = 0; i < 3000 && boss.stats[5] == 0; i++) {
			if (!boss.blinking) {
				game.player.playerX = boss.stats[0] + game.scrollX;
				// The player's feet go on top of the boss's current idle frame, whose height is
				// element 3 of the frame rect.
				game.player.playerY = boss.stats[1] + game.scrollY - boss.idleFrames[boss.stats[2]][boss.stats[3]][0][3];
				game.player.state = Player2.ANIM_CROUCH;
			}
			game.player.invincible = true;
			Games.run(game, 1);
		}
	}

	@Test
	public void theBossComesAtTheEndAndItsDefeatOpensTheNextStage() {
		Game game = atTheEnd(0);
		Games.run(game, 1);
		assertTrue(game.bossSpawned && game.bossIntro && game.scrollLocked);
		// These 15 runs count down the transitionTimer of 15 that spawnBoss sets, which ends the
		// intro.
		Games.run(game, 15);
		assertFalse(game.bossIntro);
		Enemy2 boss = game.boss;
		stomp(game, boss);
		assertEquals(1, game.level);
		assertTrue(game.levelReached[1]);
		assertEquals(Game.STAGES[1][1], game.mapColumns);
		assertEquals(game.collision.stage2Enemies.length, game.collision.states.length);
		assertFalse(game.bossSpawned || game.scrollLocked);
		assertTrue(game.transitionTimer > 0);
		// resetPlayer puts the player at column 3's centre, 3 * 16 + 8 = 56.
		assertTrue(PlayerTest.worldX(game) < 70);
	}

	@Test
	public void theBossAttacksHurtThePlayer() {
		Game game = atTheEnd(0);
		int lives = game.player.lives;
		for (int i = 0; i < 1000 && game.player.lives == lives; i++) {
			Games.run(game, 1);
		}
		assertEquals(lives - 1, game.player.lives);
	}

	@Test
	public void beatingTheLastBossEndsTheGame() {
		Game game = atTheEnd(Game.STAGES.length - 1);
		// One run brings the boss and 15 more end its intro.
		Games.run(game, 16);
		stomp(game, game.boss);
		// Past the last stage loadMap sets gameState 11, and levelReached takes index
		// STAGES.length, its last slot; the next tick turns that state into the game-over screen.
		Games.run(game, 1);
		assertEquals(11, game.screenId);
		assertTrue(game.levelReached[Game.STAGES.length]);
	}

	@Test
	public void theDivingBossStaysInTheViewAndItsDivesHurtThePlayer() {
		Game game = atTheEnd(2);
		// as after coming up through the arena's ledges: the view follows a climb at mid height
		game.scrollY -= 39;
		game.player.playerX = 120;
		game.player.playerY = 160;
		int lives = game.player.lives;
		boolean dived = false;
		for (int i = 0; i < 4000 && game.player.lives == lives; i++) {
			Games.run(game, 1);
			if (game.bossSpawned && !game.bossIntro) {
				int x = game.boss.stats[0] + game.scrollX;
				int y = game.boss.stats[1] + game.scrollY;
				assertTrue(x > 0 && x < game.canvas.width && y > 0 && y < game.canvas.height);
				dived |= game.boss.attacking && y > 100;
			}
		}
		assertTrue(dived);
		assertEquals(lives - 1, game.player.lives);
	}
}

