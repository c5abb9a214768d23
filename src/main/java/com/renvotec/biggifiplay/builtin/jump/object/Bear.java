/*
 * Holds a bear's position, unit size and state. update only advances stateTime, while hit and
 * recover switch between the two states and reset that timer to zero.
 */
package com.renvotec.biggifiplay.builtin.jump.object;

public class Bear extends GameObject{

	public static final int BEAR_STATE_NORMAL = 0;
	public static final int BEAR_STATE_HIT = 1;
	public static final float BEAR_WIDTH = 1;
	public static final float BEAR_HEIGHT = 1;
	public static final float BEAR_ANIMATION_TIME = 0.6f;
	
	public float stateTime;
	public int state;	
	
	public Bear (float x, float y) {
		super(x, y, BEAR_WIDTH, BEAR_HEIGHT);
		stateTime = 0;
		state = BEAR_STATE_NORMAL;
	}
	
	public void update(float deltaTime) {
		stateTime += deltaTime;
	}
	
	public void hit() {
		stateTime = 0;
		state = BEAR_STATE_HIT;
	}
	
	public void recover() {
		stateTime = 0;
		state = BEAR_STATE_NORMAL;
	}
}
