// Stand-in for libGDX's com.badlogic.gdx.Graphics: frame timing and the size of the game view.
package com.badlogic.gdx;

public interface Graphics {
	/** Seconds between the start of the last frame and this one. */
	public float getDeltaTime();

	public int getWidth();

	public int getHeight();

	/** Number of the current frame, counting from 1. */
	public long getFrameId();
}
