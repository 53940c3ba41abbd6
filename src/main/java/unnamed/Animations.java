package unnamed;

/**
 * The player's frame tables and abilities. Each table is indexed [character][direction][frame] =
 * {x, y, width, height} within that animation's image for the character; direction 0 faces left
 * and 1 right. Every image holds one row of FRAMES frames per direction, the left-facing row
 * first, so each animation has the same number of frames and a frame index stays valid when the
 * state changes.
 */
public class Animations {
	/**
	 * The current form, 0 to 4. Power-ups set it (Monster kinds 3, 4, 14 and 16 give forms 1 to
	 * 4), a hit or a new stage sets it back to 0.
	 */
	public static int character = 0;

	/**
	 * Every table and every image holds this many frames per direction, so any frame index below
	 * it is valid in every state and every form.
	 */
	public static final int FRAMES = 4;

	/**
	 * Frame width and height of each form.
	 */
	public static final int[][] SIZES = { { 24, 32 }, { 24, 32 }, { 24, 32 }, { 28, 36 }, { 24, 32 } };

	/**
	 * Each table gets its own arrays from strip(), so changing an entry in one table leaves the
	 * others as they are.
	 */
	public static int[][][][] standFrames = strip(), walkFrames = strip(), runFrames = strip(),
			jumpFrames = strip(), crouchFrames = strip(), kickFrames = strip(), punchFrames = strip(),
			climbFrames = strip(), spinFrames = strip(), swimFrames = strip(), shootFrames = strip(),
			fallFrames = strip(), landFrames = strip(), rollFrames = strip(), grabFrames = strip();

	/**
	 * What each form can do: 0 kick in the air, 1 climb and glide while up is held, 2 spin, 3
	 * shoot, 4 drop from a jump, 5 slide when a run is released, 6 jump, 7 fall, 8 run, 9 to 11
	 * unused, 12 roll into a jump. Forms 1 and 2 spin out walkers, form 3 breaks blocks and beats
	 * enemies on contact, form 4 keeps spinning while the key is held and dashes.
	 */
	public static boolean[][] abilities = {
		{ true, false, false, true, true, true, true, true, true, false, false, false, false },
		{ true, true, true, true, true, true, true, true, true, false, false, false, false },
		{ true, false, true, true, true, true, true, true, true, false, false, false, false },
		{ false, false, false, true, true, true, true, true, true, false, false, false, true },
		{ true, true, true, false, true, true, true, true, true, false, false, false, false }
	};

	/**
	 * Builds the default table: frame f of direction d of form c sits at x = f * width, y = d *
	 * height. For example, form 3 (28x36), direction 1, frame 2 gives {56, 36, 28, 36}.
	 */
	static int[][][][] strip() {
		int[][][][] t = new int[SIZES.length][2][FRAMES][];
		for (int c = 0; c < SIZES.length; c++) {
			for (int d = 0; d < 2; d++) {
				for (int f = 0; f < FRAMES; f++) {
					t[c][d][f] = new int[] { f * SIZES[c][0], d * SIZES[c][1], SIZES[c][0], SIZES[c][1] };
				}
			}
		}
		return t;
	}
}
