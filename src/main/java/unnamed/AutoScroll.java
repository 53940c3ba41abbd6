package unnamed;

/**
 * On the stages that scroll by themselves, the view moves right by speed pixels a tick while
 * active (Player2.scrollCamera).
 */
public class AutoScroll {
	public boolean active = false;
	/**
	 * Pixels a tick. Game.loadMap sets active only when this is above 0.
	 */
	public int speed = 0;
}
