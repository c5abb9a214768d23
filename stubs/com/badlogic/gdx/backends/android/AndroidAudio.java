// Stand-in for libGDX's com.badlogic.gdx.backends.android.AndroidAudio: sounds and music that make
// no sound. Each play is kept in played (the file's name, in order) so a run can read what was heard.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;

public class AndroidAudio implements Audio {
	/** Name of the file of each Sound.play and Music.play, in order. */
	public static final List<String> played = new ArrayList<String>();

	@Override
	public Sound newSound(FileHandle file) {
		return new AndroidSound(file);
	}

	@Override
	public Music newMusic(FileHandle file) {
		return new AndroidMusic(file);
	}

	static class AndroidSound implements Sound {
		private final FileHandle file;
		private long lastId;

		AndroidSound(FileHandle file) {
			this.file = file;
		}

		@Override
		public long play(float volume) {
			played.add(file.name());
			return ++lastId;
		}
	}

	static class AndroidMusic implements Music {
		private final FileHandle file;
		private boolean playing;
		private boolean looping;
		private float volume = 1;

		AndroidMusic(FileHandle file) {
			this.file = file;
		}

		@Override
		public void play() {
			if (playing)
				return;
			playing = true;
			played.add(file.name());
		}

		@Override
		public void pause() {
			playing = false;
		}

		@Override
		public void stop() {
			playing = false;
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}

		@Override
		public void setLooping(boolean isLooping) {
			looping = isLooping;
		}

		@Override
		public void setVolume(float volume) {
			this.volume = volume;
		}
	}
}
