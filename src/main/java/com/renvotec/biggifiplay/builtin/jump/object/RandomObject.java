/*
 * One-by-one game object whose type field holds one of four RANDOM_TYPE codes. The constructor
 * leaves type at 0, the ice code, and both hit flags false until a caller changes them.
 */
package com.renvotec.biggifiplay.builtin.jump.object;

public class RandomObject extends GameObject {

	public static final int RANDOM_TYPE_ICE = 0;
	public static final int RANDOM_TYPE_FOG = 1;
	public static final int RANDOM_TYPE_BLURRED = 2;
	public static final int RANDOM_TYPE_INVINCIBLE = 3;
	
	public static final float RANDOM_WIDTH = 1;
	public static final float RANDOM_HEIGHT = 1;
    public boolean leftHit = false;
    public boolean rightHit = false;

    public int type;
    public RandomObject (float x, float y) {
		super(x, y, RANDOM_WIDTH, RANDOM_HEIGHT);
    }
}
