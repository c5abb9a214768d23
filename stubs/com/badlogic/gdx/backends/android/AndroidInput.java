// Stand-in for libGDX's com.badlogic.gdx.backends.android.AndroidInput: the game view's touches and
// the accelerometer (a SensorEventListener registered with SensorManager while the activity is
// resumed; under Robolectric, ShadowSensorManager needs an accelerometer added and delivers the events).
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.badlogic.gdx.Input;

public class AndroidInput implements Input, SensorEventListener {
	private final SensorManager sensorManager;
	private final float[] accelerometerValues = new float[3];
	private boolean touched;
	/** A touch down arrived since the last frame started. */
	private boolean touchDownPending;
	private boolean justTouched;
	private int touchX, touchY;

	AndroidInput(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Called by the game view for each touch event. */
	void onTouch(MotionEvent event) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = true;
			touchDownPending = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = false;
			break;
		}
	}

	/** Called at the start of each frame: a touch down since the last frame makes this frame's justTouched. */
	void processEvents() {
		justTouched = touchDownPending;
		touchDownPending = false;
	}

	void registerSensorListener() {
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	void unregisterSensorListener() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		System.arraycopy(event.values, 0, accelerometerValues, 0, 3);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean isTouched() {
		return touched;
	}

	@Override
	public boolean justTouched() {
		return justTouched;
	}

	@Override
	public int getX() {
		return touchX;
	}

	@Override
	public int getY() {
		return touchY;
	}

	@Override
	public float getAccelerometerX() {
		return accelerometerValues[0];
	}

	@Override
	public float getAccelerometerY() {
		return accelerometerValues[1];
	}

	@Override
	public float getAccelerometerZ() {
		return accelerometerValues[2];
	}
}
