/*
 * Tests Gfx.collides on scenes built by at, which stores left and top in bounds[2] and bounds[3].
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GfxTest {
	static Scene at(int left, int top, int width, int height) {
		Scene s = new Scene(width, height);
		s.bounds[2] = left;
		s.bounds[3] = top;
		return s;
	}

	@Test
	public void twoScenesCollideWhenTheirRectanglesOverlapInAnyWay() {
		Gfx gfx = Games.stage(0).gfx;
		assertTrue(gfx.collides(at(10, 50, 30, 20), at(10, 50, 30, 20)));
		assertTrue(gfx.collides(at(10, 50, 30, 20), at(10, 60, 30, 20)));
		assertTrue(gfx.collides(at(10, 50, 100, 10), at(50, 100, 10, 100)));
		// The first box spans x 10 to 40 and the second starts at x 40, so edges that only meet do
		// not collide.
		assertFalse(gfx.collides(at(10, 50, 30, 20), at(40, 50, 30, 20)));
	}
}
