package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The '#' cheat menu. While open it takes every key and is drawn over the game, which stands
 * still. Its rows are the transformation switch, the switches of Game that are safe to
 * flip in play, and the stages reached so far, to jump to one.
 */
public class Overlay {
	public Game game;
	public boolean open = false;
	public int row = 0;

	static final String[] SWITCHES = { "Превращение", "Без тряски", "Снаряды сквозь стены", "Без облачков" };

	public Overlay(Game game) {
		this.game = game;
	}

	/**
	 * Returns true when the menu took the key; while open, it takes every key.
	 */
	public boolean pressKey(int code) {
		if (!open) {
			// Opens only in play.
			if (code == Game.KEY_MENU && game.screenId == 13) {
				open = true;
				row = 0;
				return true;
			}
			return false;
		}
		// The switches, then one row per reached stage. This is never 0, since there are four
		// switches.
		int rows = SWITCHES.length + reached();
		switch (code) {
		case -1:
		case Canvas.KEY_NUM2:
			// Adding rows - 1 instead of subtracting 1 keeps the result non-negative: from row 0
			// with 6 rows it gives 5.
			row = (row + rows - 1) % rows;
			break;
		case -2:
		case Canvas.KEY_NUM8:
			row = (row + 1) % rows;
			break;
		case -5:
		case Canvas.KEY_NUM5:
			if (row < SWITCHES.length) {
				setSwitch(row, !getSwitch(row));
			} else {
				// Stage row i jumps to stage index i; the next tick loads it.
				game.selectedIndex = row - SWITCHES.length;
				open = false;
			}
			break;
		case Game.KEY_MENU:
			open = false;
			break;
		}
		return true;
	}

	public boolean releaseKey(int code) {
		// Key releases are also swallowed while the menu is open.
		return open;
	}

	public boolean render(Graphics g) {
		if (!open) {
			return false;
		}
		// The game is drawn under the menu; it stands still because tick returns while open.
		game.draw(g);
		g.setColor(0x000040);
		g.fillRect(5, 5, game.canvas.width - 10, 40 + 16 * (SWITCHES.length + reached()));
		int y = 40;
		game.gfx.drawText(g, "Чит-меню (# - выход)", 0xffff00, Font.SIZE_SMALL, 10, 10, Graphics.LEFT | Graphics.TOP);
		for (int i = 0; i < SWITCHES.length + reached(); i++) {
			String text = i < SWITCHES.length ? SWITCHES[i] + ": " + (getSwitch(i) ? "вкл" : "выкл") : "Уровень " + (i - SWITCHES.length + 1);
			game.gfx.drawText(g, (i == row ? "> " : "  ") + text, i == row ? 0xffffff : 0xa0a0a0, Font.SIZE_SMALL, 10, y, Graphics.LEFT | Graphics.TOP);
			y += 16;
		}
		return true;
	}

	/**
	 * Stages are reached in order, so the reached ones are the first this many.
	 */
	int reached() {
		int n = 0;
		// At most STAGES.length, so the end-of-game slot never adds a row.
		while (n < Game.STAGES.length && game.levelReached[n]) {
			n++;
		}
		return n;
	}

	boolean getSwitch(int i) {
		switch (i) {
		case 0:
			return Settings.rotateEnabled;
		case 1:
			return Game.shakeSuppressed;
		case 2:
			return Game.collisionSkipped;
		default:
			return Game.drawSkipped;
		}
	}

	void setSwitch(int i, boolean on) {
		switch (i) {
		case 0:
			Settings.rotateEnabled = on;
			break;
		case 1:
			Game.shakeSuppressed = on;
			break;
		case 2:
			Game.collisionSkipped = on;
			break;
		default:
			Game.drawSkipped = on;
		}
	}
}
