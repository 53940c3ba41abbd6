package unnamed;

/**
 * Simple position (x,y).
 */
public class Point {
	/**
	 * XY.
	 */
	public int x, y;
}
