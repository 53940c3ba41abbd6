package unnamed;

/**
 * A rectangle of the game. bounds[2] to bounds[5] are left, top, width and height, as
 * Gfx.collides reads them; the view is a Scene of the screen size.
 */
public class Scene {
	public int[] bounds;
	public int width;
	public int height;

	public Scene(int width, int height) {
		this.width = width;
		this.height = height;
		// bounds[0] and bounds[1] stay 0, and the rectangle starts at the screen's top-left.
		bounds = new int[] { 0, 0, 0, 0, width, height };
	}
}
