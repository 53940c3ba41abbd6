/*
 * Works on the emulator's live game and its GameScreen through key presses, pointer events and
 * direct screen calls. The live game and the static settings outlast each test, so tests set
 * Settings.rotateEnabled and button arrays back when they end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The game screen's own paths: the cheat menu and '*', the touch keypad and its editor, pause.
 */
public class ScreenTest {
	@Test
	public void hashOpensTheCheatMenuWhoseSwitchLetsStarChangeTheForm() throws Exception {
		Game game = Games.live();
		Settings.rotateEnabled = false;
		Emulator.press('#');
		assertTrue(game.overlay.open);
		Emulator.press(-5);
		// -5 on the menu's first entry turns the switch on. Once the menu is closed, '*' advances
		// the form modulo 5, so form 4 wraps to 0.
		assertTrue(Settings.rotateEnabled);
		Emulator.press('#');
		assertFalse(game.overlay.open);
		int form = Animations.character;
		Emulator.press('*');
		assertEquals((form + 1) % 5, Animations.character);
		Settings.rotateEnabled = false;
	}

	@Test
	public void theCheatMenuJumpsToAStageReached() {
		Game game = Games.stage(0);
		game.levelReached[1] = true;
		game.overlay.pressKey('#');
		// SWITCHES.length + 1 down presses move the selection past every switch entry to stage
		// index 1, which levelReached marks as reached.
		for (int i = 0; i < Overlay.SWITCHES.length + 1; i++) {
			game.overlay.pressKey(-2);
		}
		game.overlay.pressKey(-5);
		assertFalse(game.overlay.open);
		Games.run(game, 1);
		assertEquals(1, game.level);
		// One tick after the jump the stage is loaded and the selection is back to -1.
		assertEquals(-1, game.selectedIndex);
	}

	@Test
	public void aTouchOnTheKeypadMovesThePlayerAndTheEditorMovesAButton() throws Exception {
		Game game = Games.live();
		GameScreen screen = Emulator.start().canvas;
		int x = PlayerTest.worldX(game);
		// Holding a touch at (225, 160) for 600 ms acts like a held key and moves the player more
		// than 10 pixels right.
		Emulator.pointerPress(225, 160);
		Thread.sleep(600);
		Emulator.pointerRelease(225, 160);
		assertTrue(PlayerTest.worldX(game) > x + 10);

		// A key touch leaves the keypad's toggle hidden (2): the first touch shows it (1), the
		// second switches to the editor (0).
		for (int i = 0; i < 2; i++) {
			Emulator.pointerPress(200, 275);
			Emulator.pointerRelease(200, 275);
		}
		assertEquals(0, screen.buttons[19][2]);
		// In the editor, a press at (15, 160) selects button 2, and a 50-pixel drag right sets its
		// x to 50.
		Emulator.pointerPress(15, 160);
		assertEquals(2, screen.selectedIndex);
		screen.pointerDragged(65, 160);
		Emulator.pointerRelease(65, 160);
		assertEquals(50, screen.buttons[2][0]);
		Emulator.pointerPress(200, 275);
		Emulator.pointerRelease(200, 275);
		// A further touch on the toggle takes it from the editor (0) back to the keypad (1).
		assertEquals(1, screen.buttons[19][2]);
	}

	@Test
	public void hidingTheScreenPausesTheGameAndShowingItResumes() throws Exception {
		Game game = Games.live();
		GameScreen screen = Emulator.start().canvas;
		screen.hideNotify();
		// While hidden, a held key leaves the player still. showNotify resumes play, and pauseApp
		// and startApp toggle the same pause flag.
		assertTrue(Game.isPaused());
		int x = PlayerTest.worldX(game);
		Emulator.press(-4);
		Thread.sleep(300);
		Emulator.release(-4);
		assertEquals(x, PlayerTest.worldX(game));
		screen.showNotify();
		assertFalse(Game.isPaused());
		Emulator.press(-4);
		Thread.sleep(300);
		Emulator.release(-4);
		assertTrue(PlayerTest.worldX(game) > x);
		GameMIDlet midlet = Emulator.start();
		midlet.pauseApp();
		assertTrue(Game.isPaused());
		midlet.startApp();
		assertFalse(Game.isPaused());
	}

	/** Touches the keypad's switch until it is in the given state: 1 the keypad, 0 the editor. */
	static void keypadSwitchTo(GameScreen screen, int state) {
		// Each touch lands 5 pixels inside the toggle's top-left corner and moves its state one
		// step. The loop has no bound and only ends when the state matches.
		while (screen.buttons[19][2] != state) {
			Emulator.pointerPress(screen.buttons[19][0] + 5, screen.buttons[19][1] + 5);
			Emulator.pointerRelease(screen.buttons[19][0] + 5, screen.buttons[19][1] + 5);
		}
	}

	@Test
	public void aCornerResizeInTheEditorEndsWhenTheTouchEnds() throws Exception {
		Games.live();
		GameScreen screen = Emulator.start().canvas;
		keypadSwitchTo(screen, 0);
		int[] right = screen.buttons[3];
		// The first touch selects button 3. The second, 2 pixels inside its bottom-right corner,
		// grabs the corner, so the drag sets columns 4 and 5 to 40 and 45.
		Emulator.pointerPress(right[0] + 10, right[1] + 10);
		Emulator.pointerRelease(right[0] + 10, right[1] + 10);
		Emulator.pointerPress(right[0] + right[4] - 2, right[1] + right[5] - 2);
		screen.pointerDragged(right[0] + 40, right[1] + 45);
		Emulator.pointerRelease(right[0] + 40, right[1] + 45);
		assertEquals(40, right[4]);
		keypadSwitchTo(screen, 1);
		// Back on the keypad, a small drag on the same button must not resize it.
		Emulator.pointerPress(right[0] + 20, right[1] + 20);
		screen.pointerDragged(right[0] + 22, right[1] + 20);
		Emulator.pointerRelease(right[0] + 22, right[1] + 20);
		assertEquals(40, right[4]);
		assertEquals(45, right[5]);
		// The live screen's buttons persist into later tests, so their size is set to 30 before
		// leaving.
		right[4] = right[5] = 30;
	}

	@Test
	public void theKeypadsHashAndStarKeysOpenTheCheatMenuAndChangeTheForm() throws Exception {
		Game game = Games.live();
		GameScreen screen = Emulator.start().canvas;
		keypadSwitchTo(screen, 1);
		int[] star = screen.buttons[17];
		int[] hash = screen.buttons[18];
		// Column 2 of both buttons is set to 0 for this test and to 1 again at its end.
		star[2] = hash[2] = 0;
		Emulator.pointerPress(hash[0] + 10, hash[1] + 10);
		Emulator.pointerRelease(hash[0] + 10, hash[1] + 10);
		assertTrue(game.overlay.open);
		game.overlay.open = false;
		Settings.rotateEnabled = true;
		int form = Animations.character;
		Emulator.pointerPress(star[0] + 10, star[1] + 10);
		Emulator.pointerRelease(star[0] + 10, star[1] + 10);
		assertEquals((form + 1) % 5, Animations.character);
		Settings.rotateEnabled = false;
		star[2] = hash[2] = 1;
	}
}

