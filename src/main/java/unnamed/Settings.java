package unnamed;

/**
 * Switches the cheat menu sets.
 */
public class Settings {
	/**
	 * When on, '*' in play changes the player's form.
	 */
	public static boolean rotateEnabled = false;
}
