package com.renvotec.biggifiplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renvotec.biggifi.icp.icpservice.ICPService;
import com.renvotec.biggifiplay.builtin.jump.BiggiFiJump;
import com.renvotec.biggifiplay.builtin.jump.JumperGame;

/**
 * One phone under Robolectric, doing the system's part for the app: it creates the ICP service and
 * hands its binder to whoever binds it, builds each activity through its lifecycle from the intents
 * the app starts, and finishes them as the system would.
 */
public class Phone {
	public final Application app = RuntimeEnvironment.getApplication();
	public ServiceController<ICPService> service;
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();

	public Phone() {
		Intent icp = new Intent(ICPService.ICP_SERVICE_ACTION).setPackage(app.getPackageName());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		service = Robolectric.buildService(ICPService.class, icp).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(icp,
				new ComponentName(app, ICPService.class), service.get().onBind(icp));
	}

	public <T extends Activity> T launch(Class<T> cls) {
		return start(new Intent(app, cls).setAction(Intent.ACTION_MAIN));
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent) {
		if (!stack.isEmpty())
			stack.peek().pause().stop();
		Class<T> cls;
		try {
			cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		stack.push(c);
		idle(0);
		return c.get();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** Runs what the main looper has due over the next ms milliseconds, letting real threads work too. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next activity the top one started and builds it, or, when the top one finished,
	 * destroys it and brings back the one below. Returns the new top, or null if nothing changed.
	 */
	public Activity follow() {
		idle(0);
		Activity top = top();
		if (top == null)
			return null;
		Intent next = shadowOf(top).getNextStartedActivity();
		// another app's screen (the package installer, say): the phone opens it, this one shows what was handed on
		for (; next != null && next.getComponent() == null; next = shadowOf(top).getNextStartedActivity())
			System.out.println("handed to another app: action " + next.getAction() + ", data " + next.getData() + ", type " + next.getType());
		if (next != null)
			return start(next);
		if (top.isFinishing()) {
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty())
				stack.peek().restart().start().resume();
			idle(0);
			return top();
		}
		return null;
	}

	/**
	 * Does one user step on the top activity: click:ID (a view, or a showing dialog's view), item:N
	 * (the Nth entry of the screen's list or grid), button:positive|negative (the dialog's button),
	 * text:VALUE (into the screen's or dialog's text field), back, tap:X,Y (a touch on the content
	 * view, in pixels), swipe:left|right (a drag across the content view), tilt:X,Y,Z (an accelerometer event) or wait:MS.
	 */
	public void step(String step) {
		String arg = step.indexOf(':') < 0 ? "" : step.substring(step.indexOf(':') + 1);
		Activity top = top();
		Dialog d = ShadowDialog.getLatestDialog();
		View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : top.getWindow().getDecorView();
		if (step.startsWith("click:")) {
			View v = root.findViewById(app.getResources().getIdentifier(arg, "id", app.getPackageName()));
			if (v == null)
				v = top.findViewById(app.getResources().getIdentifier(arg, "id", app.getPackageName()));
			v.performClick();
		} else if (step.startsWith("item:")) {
			AdapterView<?> list = find(root, AdapterView.class);
			if (list == null)
				list = find(top.getWindow().getDecorView(), AdapterView.class);
			int i = Integer.parseInt(arg);
			View child = list == null ? null : list.getChildAt(i);
			if (list == null || i >= list.getCount())
				System.out.println("no entry " + i + " on this screen");
			else if (child != null && child.hasOnClickListeners())
				child.performClick();
			else
				list.performItemClick(child, i, list.getItemIdAtPosition(i));
		} else if (step.startsWith("button:")) {
			((AlertDialog) d).getButton(arg.equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		} else if (step.startsWith("text:")) {
			find(root, EditText.class).setText(arg);
		} else if (step.equals("back")) {
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (step.startsWith("tap:")) {
			String[] xy = arg.split(",");
			View content = ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0);
			View target = content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : content;
			float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
			long t = SystemClock.uptimeMillis();
			target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			idle(50);
			target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		} else if (step.startsWith("swipe:")) {
			View content = ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0);
			float from = content.getWidth() * (arg.equals("left") ? 0.9f : 0.1f), to = content.getWidth() - from, y = content.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
			for (int i = 1; i <= 10; i++)
				content.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
			content.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, y, 0));
			idle(500); // the page settles
		} else if (step.startsWith("tilt:")) {
			String[] v = arg.split(",");
			tilt(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]));
		} else if (step.startsWith("wait:")) {
			idle(Long.parseLong(arg));
		}
		idle(0);
	}

	/** Sends one accelerometer event to the listeners the app registered. */
	public void tilt(float x, float y, float z) {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { x, y, z }).build());
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v))
			return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Prints what the top activity shows: its views' texts, and a dialog or toast on top. */
	public String describe() {
		if (top() == null)
			return "== (the app has closed)\n";
		StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
		describe(top().getWindow().getDecorView(), sb, 1);
		if (top() instanceof BiggiFiJump && JumperGame.mSJGame != null) {
			sb.append("  [game screen state ").append(JumperGame.mSJGame.screenState).append("] drew:");
			for (SpriteBatch.DrawRecord r : JumperGame.mSJGame.batch.draws)
				sb.append(' ').append(r.text != null ? '"' + r.text + '"' : r.name);
			sb.append('\n');
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("  [dialog]\n");
			describe(d.getWindow().getDecorView(), sb, 2);
		}
		Toast t = ShadowToast.getLatestToast();
		if (t != null)
			sb.append("  [toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		return sb.toString();
	}

	private void describe(View v, StringBuilder sb, int depth) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (id != null || text.length() > 0) {
			for (int i = 0; i < depth; i++)
				sb.append("  ");
			sb.append(v.getClass().getSimpleName());
			if (id != null)
				sb.append(" #").append(id);
			if (text.length() > 0)
				sb.append(" \"").append(text).append('"');
			sb.append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				describe(((ViewGroup) v).getChildAt(i), sb, depth + 1);
	}

	/** Draws the top activity's window into target/screens/name.png. */
	public File screenshot(String name) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File f = new File("target/screens/" + name + ".png");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}
}
