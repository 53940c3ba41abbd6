package unnamed;

/**
 * The limits of the view in the map: canMove tells whether the view can still scroll that way
 * (0 left, 1 right, 2 up, 3 down). A walker turns where the map ends.
 */
public class Bounds {
	public Game game;

	public Bounds(Game game) {
		this.game = game;
	}

	public boolean canMove(int dir) {
		switch (dir) {
		case 0:
			return game.scrollX < 0;
		case 1:
			// scrollX is 0 or below. The rightmost view lies at minus the map width less the
			// screen width, e.g. -(231 * 16 - 240) = -3456.
			return game.scrollX > -(game.mapColumns * game.tileWidth - game.canvas.width);
		case 2:
			return game.scrollY < 0;
		default:
			return game.scrollY > -(game.mapRows * game.tileHeight - game.canvas.height);
		}
	}
}
