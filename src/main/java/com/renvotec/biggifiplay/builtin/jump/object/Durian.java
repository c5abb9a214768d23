/*
 * One-by-one game object at a given point, carrying a fixed score value of five.
 */
package com.renvotec.biggifiplay.builtin.jump.object;

public class Durian extends GameObject{

	public static float DURIAN_WIDTH = 1;
	public static float DURIAN_HEIGHT = 1;
	public static final int DURIAN_SCORE = 5;
		
    public Durian (float x, float y) {
		super(x, y, DURIAN_WIDTH, DURIAN_HEIGHT);
    }
}
