package unnamed;

/**
 * How far the view has scrolled since the last spin; Player2 drops the walkers once it is more
 * than a screen width either way.
 */
public class Camera {
	/**
	 * Game.tick sets this every tick to scrollX less scrollX at the last spin.
	 */
	public int offsetX = 0;
}
