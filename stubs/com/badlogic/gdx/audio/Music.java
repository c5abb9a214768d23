// Stand-in for libGDX's com.badlogic.gdx.audio.Music: a streamed track.
package com.badlogic.gdx.audio;

public interface Music {
	public void play();

	public void pause();

	public void stop();

	public boolean isPlaying();

	public void setLooping(boolean isLooping);

	public void setVolume(float volume);
}
