package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: the game the emulator runs, or a game of one's own on a stage, driven tick by
 * tick while the running one stands still behind its open cheat menu.
 */
final class Games {
	private static Graphics g;

	private Games() {
	}

	static Game live() throws InterruptedException {
		Game game = Emulator.start().canvas.engine;
		// Closes the cheat menu that stage() opens, so the live game runs again, then waits for
		// screen 13, where the tests play.
		game.overlay.open = false;
		while (game.screenId != 13) {
			Thread.sleep(20);
		}
		return game;
	}

	static Game stage(int level) {
		// An open cheat menu holds the live game still, so it does not tick alongside the game
		// built here.
		Emulator.start().canvas.engine.overlay.open = true;
		Game game = new Game(Emulator.start().canvas);
		game.level = level;
		game.tick();
		return game;
	}

	/** A stage with its props and enemies taken away. */
	static Game emptyStage(int level) {
		Game game = stage(level);
		game.props.entityStates = new int[0][];
		game.collision.states = new int[0][];
		return game;
	}

	/** Ticks and draws the game n times, as the game screen's loop does. */
	static void run(Game game, int n) {
		// One off-screen 240x320 graphics is made on first use and shared by every run.
		if (g == null) {
			g = Image.createImage(240, 320).getGraphics();
		}
		for (int i = 0; i < n; i++) {
			game.tick();
			game.draw(g);
		}
	}
}
