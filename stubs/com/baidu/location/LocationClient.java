// Stand-in for the Baidu location SDK: a device stand-in for the location client.
// This is a stand-in, not the real SDK. start() reports one fix, read from the Java system
// properties "location.latitude", "location.longitude", "location.city" and
// "location.address" (defaults: central Shanghai), to every registered listener on the
// main thread. stop() ends the reports to the listeners.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The option is ignored, so settings such as scan span change nothing, unlike the Baidu SDK,
	 * which applies them.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		final BDLocation location = new BDLocation(
				readDouble("location.latitude", 31.2304),
				readDouble("location.longitude", 121.4737),
				System.getProperty("location.city", "上海市"),
				System.getProperty("location.address", "上海市黄浦区人民大道200号"));
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : targets) {
					if (listeners.contains(listener)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	/**
	 * Also drops every listener, unlike the SDK, which keeps them registered after stop.
	 */
	public void stop() {
		listeners.clear();
	}

	private static double readDouble(String key, double defaultValue) {
		String value = System.getProperty(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
