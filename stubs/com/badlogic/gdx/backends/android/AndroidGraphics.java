// Stand-in for libGDX's com.badlogic.gdx.backends.android.AndroidGraphics: the game view and the frame
// loop. There is no GL surface: frames are Runnables posted on the main looper every FRAME_MILLIS ms
// (under Robolectric, ShadowLooper.idleFor(...) runs them), timed with SystemClock.uptimeMillis.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;

public class AndroidGraphics implements Graphics {
	/** Time from one frame to the next. */
	public static final long FRAME_MILLIS = 16;

	final View view;
	/** Gdx.gl: there is nothing to draw on, so the calls change nothing. */
	final GLCommon gl = new GL20() {
		@Override
		public void glClear(int mask) {
		}

		@Override
		public void glClearColor(float red, float green, float blue, float alpha) {
		}

		@Override
		public void glEnable(int cap) {
		}
	};

	private final AndroidApplication app;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean created;
	private boolean running;
	private long lastFrameTime;
	private float deltaTime;
	private long frameId;
	private int lastWidth = -1, lastHeight = -1;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!running)
				return;
			renderFrame();
			// the frame may have paused the activity (finish())
			if (running)
				handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	AndroidGraphics(AndroidApplication app) {
		this.app = app;
		this.view = new GameView(app);
	}

	/** The view the game shows in; its touches go to Gdx.input. */
	class GameView extends View {
		GameView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			app.input.onTouch(event);
			return true;
		}
	}

	void resume() {
		if (running)
			return;
		running = true;
		lastFrameTime = SystemClock.uptimeMillis();
		if (created)
			app.listener.resume();
		handler.post(frame);
	}

	void pause() {
		if (!running)
			return;
		running = false;
		handler.removeCallbacks(frame);
		if (created)
			app.listener.pause();
	}

	void destroy() {
		if (created)
			app.listener.dispose();
		created = false;
	}

	private void renderFrame() {
		long now = SystemClock.uptimeMillis();
		deltaTime = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;
		frameId++;
		app.input.processEvents();
		if (!created) {
			app.listener.create();
			created = true;
		}
		if (getWidth() != lastWidth || getHeight() != lastHeight) {
			lastWidth = getWidth();
			lastHeight = getHeight();
			app.listener.resize(lastWidth, lastHeight);
		}
		app.listener.render();
	}

	@Override
	public float getDeltaTime() {
		return deltaTime;
	}

	/** The view's width; before its first layout, the display's (the game view fills the window). */
	@Override
	public int getWidth() {
		int width = view.getWidth();
		return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getHeight() {
		int height = view.getHeight();
		return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public long getFrameId() {
		return frameId;
	}
}
