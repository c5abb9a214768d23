/*
 * Fixed 3-by-2 game object placed at the given x and y coordinates.
 */
package com.renvotec.biggifiplay.builtin.jump.object;

public class Castle extends GameObject {

	public static float CASTLE_WIDTH = 3;
	public static float CASTLE_HEIGHT = 2;
	
	public Castle(float x, float y) {
		super(x, y, CASTLE_WIDTH, CASTLE_HEIGHT);
	}

}
