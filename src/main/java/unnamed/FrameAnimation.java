package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Frame animation.
 */
public class FrameAnimation {
	public int frame = 0, tick = 0;
	int x;
	int y;
	/**
	 * Each entry is x, y, width, height of a frame within the effect image; the three frames sit
	 * side by side 54 pixels high.
	 */
	int[][] frames = { { 0, 0, 35, 54 }, { 35, 0, 43, 54 }, { 78, 0, 57, 54 } };
	
	public Game owner;
	
	/**
	 * Creates object.
	 */
	public FrameAnimation(Game owner) {
		this.owner = owner;
	}

	/**
	 * Draws next animation frame.
	 * @param g graphics instance.
	 * @param i object index to remove when animation end.
	 */
	public void draw(final Graphics g, final int i) {
		// Each frame is bottom-anchored a quarter of its height below y; with height 54 that is y
		// + 13.
		owner.drawFrame(g, owner.effectImage, x + owner.scrollX, y + frames[frame][3] / 4 + owner.scrollY, frames[frame], Graphics.HCENTER | Graphics.BOTTOM);
		if (frame < (frames.length - 1)) {
			// Because tick starts at 0, this test is always true, so the frame advances on every
			// draw.
			if (tick >= 0) {
				tick = 0;
				frame++;
			} else {
				tick++;
			}
		} else {
			// The effect removes itself once the last frame has been drawn; the caller must pass
			// the effect's current index and take the shift of later elements into account.
			owner.effects.removeElementAt(i);
		}
	}
}
