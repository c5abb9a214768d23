// Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.Animation: key frames shown frameDuration
// seconds each.
package com.badlogic.gdx.graphics.g2d;

import java.util.List;

public class Animation {
	final TextureRegion[] keyFrames;
	public float frameDuration;

	public Animation(float frameDuration, List<? extends TextureRegion> keyFrames) {
		this(frameDuration, keyFrames.toArray(new TextureRegion[keyFrames.size()]));
	}

	public Animation(float frameDuration, TextureRegion... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	/**
	 * The frame shown at stateTime: looping starts over after the last frame, otherwise the last
	 * frame stays.
	 */
	public TextureRegion getKeyFrame(float stateTime, boolean looping) {
		int frame = (int) (stateTime / frameDuration);
		if (looping)
			frame = frame % keyFrames.length;
		else
			frame = Math.min(keyFrames.length - 1, frame);
		return keyFrames[frame];
	}
}
