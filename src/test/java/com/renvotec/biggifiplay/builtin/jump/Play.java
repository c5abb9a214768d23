package com.renvotec.biggifiplay.builtin.jump;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renvotec.biggifi.api.Host;
import com.renvotec.biggifiplay.Phone;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Plays BiggiFi Jump as its user does: taps on the game view given in the game's 1600x900 units
 * (mapped as the screens' cameras unproject them), and frames on the main looper.
 */
class Play {
	/** The phone, or null to run frames in looper time only (no network involved). */
	static Phone phone;

	static void frames(long ms) {
		if (phone != null)
			phone.idle(ms);
		else
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the game as the client phone of the host on this phone, as ClientActivity starts it. */
	static BiggiFiJump startClient(Phone phone) {
		Intent intent = new Intent(phone.app, BiggiFiJump.class).putExtra("Mode", "Slave").putExtra("IP", "127.0.0.1");
		return phone.start(intent);
	}

	/** The next string the host got from its client 0. */
	static String next(Host host) throws Exception {
		until(3000, () -> host.justRecvStr(0));
		return host.getCmdStr(0);
	}

	/** The game view: the first child of the activity's layout. */
	static View view(Activity a) {
		return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	static void tap(Activity a, float x, float y) {
		View v = view(a);
		float px = x * v.getWidth() / 1600, py = v.getHeight() - 1 - y * v.getHeight() / 900;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		frames(50);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
		frames(100);
	}

	/** The regions and texts the last frame drew. */
	static String drew() {
		StringBuilder sb = new StringBuilder();
		for (SpriteBatch.DrawRecord r : JumperGame.mSJGame.batch.draws)
			sb.append('|').append(r.text != null ? r.text : r.name);
		return sb.append('|').toString();
	}

	static int state() {
		return JumperGame.mSJGame.screenState;
	}

	/** Runs frames until done holds, failing after maxMs. */
	static void until(long maxMs, Callable<Boolean> done) throws Exception {
		for (long t = 0; !done.call(); t += 100) {
			if (t >= maxMs)
				fail("timed out; drew " + drew());
			frames(100);
		}
	}
}
