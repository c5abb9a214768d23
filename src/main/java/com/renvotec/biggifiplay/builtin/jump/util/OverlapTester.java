package com.renvotec.biggifiplay.builtin.jump.util;

import com.badlogic.gdx.math.Rectangle;

/**
 * Hit tests on axis-aligned rectangles.
 */
public class OverlapTester {

	/**
	 * True when the rectangles share some area; touching edges do not overlap.
	 */
	public static boolean overlapRectangles(Rectangle r1, Rectangle r2) {
		return r1.x < r2.x + r2.width && r1.x + r1.width > r2.x
				&& r1.y < r2.y + r2.height && r1.y + r1.height > r2.y;
	}

	/**
	 * True when the point lies in the rectangle, edges included.
	 */
	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}
}
