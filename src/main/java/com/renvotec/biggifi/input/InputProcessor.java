/*
 * Callbacks for decoded remote input: enter, scroll amount, fling direction, three-axis
 * acceleration and four directions.
 */
package com.renvotec.biggifi.input;

public interface InputProcessor {
	public boolean enter();
	
	public boolean scrolled(int amount);
	
	public boolean fling(int dir);
	
	public boolean accel(float x,float y,float z);
	
	public boolean up();
	
	public boolean down();
	
	public boolean left();
	
	public boolean right();
	
}
