/*
 * Checks on the emulator's running game that the right key moves the player and that the player
 * and the ground differ from the sky colour.
 */
package unnamed;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class GameStartTest {
	@Test
	public void theRightKeyMovesThePlayerOnTheDrawnStage() throws Exception {
		Game game = Games.live();
		int x = game.player.playerX - game.scrollX;
		Emulator.press(-4);
		Thread.sleep(1000);
		Emulator.release(-4);
		assertTrue(game.player.playerX - game.scrollX > x + 20);
		BufferedImage screen = Emulator.screen();
		// Masking with 0xffffff drops the alpha byte, so only RGB values are compared against the
		// sky sample at (120, 60).
		int sky = screen.getRGB(120, 60) & 0xffffff;
		assertNotEquals(sky, screen.getRGB(game.player.playerX, game.player.playerY - 10) & 0xffffff);
		assertNotEquals(sky, screen.getRGB(120, game.player.playerY + 8) & 0xffffff);
	}
}
