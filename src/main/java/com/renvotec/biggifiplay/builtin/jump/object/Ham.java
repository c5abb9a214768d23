/*
 * One-by-one game object at a given point, with a score value of 20.
 */
package com.renvotec.biggifiplay.builtin.jump.object;

public class Ham extends GameObject {

	public static float HAM_WIDTH = 1;
	public static float HAM_HEIGHT = 1;
	public static int HAM_SCORE = 20;
		
    public Ham (float x, float y) {
		super(x, y, HAM_WIDTH, HAM_HEIGHT);
    }
}
