/*
 * Checks what touching one hand-placed enemy does on stage 1: a stomp, a fall back onto the floor,
 * and side contact. The outcome of side contact depends on the form in Animations.character.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemyTest {
	/** A stage 1 game with no props and one idle stompable enemy dx from the player. */
	static Game withEnemy(int dx) {
		Game game = Games.stage(0);
		game.props.entityStates = new int[0][];
		Games.run(game, 2);
		// The enemy row sits at the player's world x plus dx and one pixel below its world y.
		// Column 5 starts at 0, and the tests read 1 there once the enemy is defeated.
		game.collision.states = new int[][] { { PlayerTest.worldX(game) + dx, PlayerTest.worldY(game) + 1, 0, 0, 0, 0, 0, 1, 0, 1, 1, 50, 0 } };
		return game;
	}

	@Test
	public void aStompDefeatsTheEnemyAndBouncesThePlayer() {
		Game game = withEnemy(0);
		// Raising the player 34 pixels and crouching makes the next tick resolve as a stomp from
		// above.
		game.player.playerY -= 34;
		game.player.state = Player2.ANIM_CROUCH;
		Games.run(game, 1);
		assertEquals(1, game.collision.states[0][5]);
		assertTrue(game.effects.elementAt(0) instanceof FrameAnimation);
		assertEquals(Player2.ANIM_ROLL, game.player.state);
	}

	@Test
	public void anEnemyFallingFromATilesTopEdgeLandsOnTheFloor() {
		Game game = withEnemy(60);
		int floor = game.collision.states[0][1];
		game.collision.states[0][1] -= game.tileHeight;
		Games.run(game, 2);
		assertEquals(floor, game.collision.states[0][1]);
	}

	@Test
	public void sideContactHurtsAndInFormZeroCostsALife() {
		Game game = withEnemy(5);
		int lives = game.player.lives;
		Games.run(game, 1);
		// A dx of 5 overlaps the player from the side, so form 0 turns to ANIM_SWIM at once and
		// loses the life within ten ticks.
		assertEquals(Player2.ANIM_SWIM, game.player.state);
		Games.run(game, 10);
		assertEquals(lives - 1, game.player.lives);
	}

	@Test
	public void aHitDropsFormOneToZeroWithBlinking() {
		Game game = withEnemy(5);
		Animations.character = 1;
		int lives = game.player.lives;
		Games.run(game, 1);
		assertEquals(0, Animations.character);
		assertTrue(game.player.invincible);
		assertEquals(Player2.ANIM_STAND, game.player.state);
		assertEquals(lives, game.player.lives);
	}

	@Test
	public void formThreeDefeatsOnContact() {
		Game game = withEnemy(5);
		Animations.character = 3;
		Games.run(game, 1);
		assertEquals(1, game.collision.states[0][5]);
		assertEquals(Player2.ANIM_STAND, game.player.state);
	}

	@Test
	public void lettingGoOfTheKeyWhileHurtStillCostsTheLife() {
		Game game = withEnemy(30);
		int lives = game.player.lives;
		game.handleKeyDown(-4);
		// Walks right for at most ten ticks until ANIM_SWIM appears. Clearing the enemies
		// afterwards leaves the hurt state alone to take the life.
		for (int i = 0; i < 10 && game.player.state != Player2.ANIM_SWIM; i++) {
			Games.run(game, 1);
		}
		game.handleKeyUp(-4);
		game.collision.states = new int[0][];
		Games.run(game, 10);
		assertEquals(lives - 1, game.player.lives);
	}
}
