/*
 * Puts one prop at the player's position on stage 1, with enemies removed, and checks what
 * touching it does. Coins and 1-ups fly to their counters, power-ups change the form and the stand
 * image, solid props block walking, and blocks break from below or when landed on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PropsTest {
	/** A stage 1 game with no enemies and one prop of the kind standing where the player stands. */
	static Game withProp(int kind, int x, int up) {
		Game game = Games.stage(0);
		game.collision.states = new int[0][];
		Games.run(game, 2);
		// Column 2 holds the kind and column 3 starts at 0; the tests read 1 there once the prop
		// is used. x shifts the prop ahead and up raises it.
		game.props.entityStates = new int[][] { { game.player.playerX - game.scrollX + x, game.player.playerY - game.scrollY + 1 - up, kind, 0, 0, 0, 0 } };
		return game;
	}

	@Test
	public void aCoinFliesToTheScoreAndCountsOnce() {
		Game game = withProp(2, 0, 0);
		Games.run(game, 1);
		assertEquals(1, game.bubbles.size());
		Games.run(game, 40);
		// After 40 ticks the score is only 1, so the coin counts once even though it stays under
		// the player.
		assertEquals(1, game.props.entityStates[0][3]);
		assertEquals(1, game.player.score);
	}

	@Test
	public void aOneUpFliesToTheLivesCounterAndAddsALife() {
		Game game = withProp(5, 0, 0);
		int lives = game.player.lives;
		Games.run(game, 40);
		assertEquals(lives + 1, game.player.lives);
	}

	@Test
	public void powerUpsChangeTheFormWithItsImages() {
		// Index i of these kinds gives form i + 1, so they cover forms 1 to 4 in order.
		int[] kinds = { 3, 4, 14, 16 };
		for (int i = 0; i < kinds.length; i++) {
			Game game = withProp(kinds[i], 0, 0);
			javax.microedition.lcdui.Image stand = game.standImage;
			Games.run(game, 1);
			assertEquals(i + 1, Animations.character);
			assertTrue(stand != game.standImage);
			assertEquals(1, game.bubbles.size());
		}
	}

	@Test
	public void aSolidPropStopsTheWalkAndABlockOverheadBreaksFromBelow() {
		Game game = withProp(0, 60, 0);
		game.handleKeyDown(-4);
		Games.run(game, 30);
		int x = PlayerTest.worldX(game);
		// A prop 60 pixels ahead stops the walk more than 20 pixels short of its x. Ten more held
		// ticks leave the player where it is.
		assertTrue(x < game.props.entityStates[0][0] - 20);
		Games.run(game, 10);
		assertEquals(x, PlayerTest.worldX(game));

		// Kind 13 raised 40 pixels is struck by a jump, and the first effect is a PopupManager.
		game = withProp(13, 0, 40);
		game.handleKeyDown(-1);
		Games.run(game, 3);
		assertEquals(1, game.props.entityStates[0][3]);
		assertTrue(game.effects.elementAt(0) instanceof PopupManager);
	}

	@Test
	public void landingOnABlockInAFallBreaksIt() {
		Game game = withProp(13, 0, 0);
		// Starting 50 pixels higher in ANIM_FALL makes the player land on the block within six
		// ticks.
		game.player.playerY -= 50;
		game.player.state = Player2.ANIM_FALL;
		Games.run(game, 6);
		assertEquals(1, game.props.entityStates[0][3]);
		assertFalse(game.effects.isEmpty());
	}
}
