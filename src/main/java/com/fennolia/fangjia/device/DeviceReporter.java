/*
 * Reads the screen size in pixels on the caller's thread, then sends the device model, the Android
 * release and that size through BaseDAO's post on a separate thread, so the constructor returns at
 * once.
 */
package com.fennolia.fangjia.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fennolia.fangjia.dao.BaseDAO;

/** Reports, once made, this device's model, system and screen to the server. */
public class DeviceReporter extends BaseDAO {

	public DeviceReporter(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final String screen = metrics.widthPixels + "x" + metrics.heightPixels;
		new Thread() {
			@Override
			public void run() {
				post("Device", "Report", "model", Build.MODEL, "os", Build.VERSION.RELEASE, "screen", screen);
			}
		}.start();
	}
}
