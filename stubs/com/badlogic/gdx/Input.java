// Stand-in for libGDX's com.badlogic.gdx.Input: touch state of the game view and the accelerometer.
package com.badlogic.gdx;

public interface Input {
	public boolean isTouched();

	/** True during the frame that follows a touch down. */
	public boolean justTouched();

	/** Touch x in view pixels. */
	public int getX();

	/** Touch y in view pixels, 0 at the top. */
	public int getY();

	public float getAccelerometerX();

	public float getAccelerometerY();

	public float getAccelerometerZ();
}
