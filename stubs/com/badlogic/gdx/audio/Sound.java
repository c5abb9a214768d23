// Stand-in for libGDX's com.badlogic.gdx.audio.Sound: a short effect.
package com.badlogic.gdx.audio;

public interface Sound {
	/** Plays the sound at the given volume (0..1) and returns an id for this play. */
	public long play(float volume);
}
