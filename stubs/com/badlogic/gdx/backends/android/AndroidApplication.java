// Stand-in for libGDX's com.badlogic.gdx.backends.android.AndroidApplication: an Activity that runs an
// ApplicationListener in a plain View. Frames run on the main looper (see AndroidGraphics): create()
// on the first frame after onResume, then resize() when the view size changes and render() each
// frame; pause() on onPause, resume() on a later onResume, dispose() on onDestroy.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class AndroidApplication extends Activity implements Application {
	protected AndroidGraphics graphics;
	protected AndroidInput input;
	protected AndroidAudio audio;
	protected ApplicationListener listener;

	/**
	 * Builds the game view for the listener and sets Gdx.app, graphics, input, files, audio and gl.
	 * The listener is created on the first frame after the activity resumes.
	 */
	public View initializeForView(ApplicationListener listener, boolean useGL2IfAvailable) {
		this.listener = listener;
		graphics = new AndroidGraphics(this);
		input = new AndroidInput(this);
		audio = new AndroidAudio();
		final AssetManager assets = getAssets();
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.audio = audio;
		Gdx.gl = graphics.gl;
		Gdx.files = new Files() {
			@Override
			public FileHandle internal(String path) {
				return new FileHandle(assets, path);
			}
		};
		return graphics.view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		input.registerSensorListener();
		graphics.resume();
	}

	@Override
	protected void onPause() {
		graphics.pause();
		input.unregisterSensorListener();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		graphics.destroy();
		super.onDestroy();
	}
}
