/*
 * Registers for accelerometer events as soon as it is built and keeps them until stop(); each
 * event is tested for magnitude and spacing before the listener hears of it.
 */
package com.fennolia.fangjia.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Listens to the accelerometer from its creation until stop() and reports a shake at most every two seconds. */
public class ShakeDetector implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	private SensorManager sensorManager;
	private OnShakeListener listener;
	private long lastShake;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// Without an accelerometer nothing is registered, and no shake is ever reported.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// The magnitude includes gravity, so a device at rest reads about 9.8 against a threshold
		// of about 19.6; because lastShake starts at 0, the first strong shake always passes the
		// two-second test.
		long now = System.currentTimeMillis();
		// twice the pull of gravity or more counts as a shake
		if (Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH && now - lastShake > 2000 && listener != null) {
			// Updated only when a listener exists, so shakes before setOnShakeListener don't start
			// the pause.
			lastShake = now;
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
