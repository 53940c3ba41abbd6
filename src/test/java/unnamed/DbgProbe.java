package unnamed;
import org.junit.Test;
public class DbgProbe {
	@Test public void probe() {
		Game game = Games.stage(1);
		for (int i = 0; i < 60; i++) { Games.run(game, 1); if (i % 5 == 0) System.out.println("PROBE " + i + " px " + game.player.playerX + " py " + game.player.playerY + " sx " + game.scrollX + " st " + game.player.state + " lives " + game.player.lives + " gs " + game.gameState + " auto " + game.autoScroll.active + " lock " + game.scrollLocked); }
		game = Games.stage(0);
		int r = 0, c = 0;
		search: for (r = 0; r < game.mapRows; r++) for (c = 0; c < game.mapColumns; c++) if (game.tileMap[r][c] == 3) break search;
		System.out.println("PROBE water " + r + "," + c + " row above " + game.tileMap[r-1][c]);
		game.scrollX = -(c * game.tileWidth - 100);
		game.scrollY = -(r * game.tileHeight - 150);
		game.player.playerX = 108; game.player.playerY = 100; game.player.state = Player2.ANIM_CROUCH;
		for (int i = 0; i < 12; i++) { Games.run(game, 1); System.out.println("PROBE w " + i + " wx " + (game.player.playerX - game.scrollX) + " wy " + (game.player.playerY - game.scrollY) + " st " + game.player.state); }
	}
}
