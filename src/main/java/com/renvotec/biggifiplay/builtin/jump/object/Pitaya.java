/*
 * One-by-one game object at a given point, carrying a fixed score value of ten.
 */
package com.renvotec.biggifiplay.builtin.jump.object;

public class Pitaya extends GameObject{

	public static float PITAYA_WIDTH = 1;
	public static float PITAYA_HEIGHT = 1;
	public static final int PITAYA_SCORE = 10;
		
    public Pitaya (float x, float y) {
		super(x, y, PITAYA_WIDTH, PITAYA_HEIGHT);
    }
}
