/*
 * Parses the city list JSON in msg.obj with the activity's Gson. It then clears and refills the
 * list the adapter already holds before notifying the adapter.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennolia.fangjia.entity.CityData;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Shows the loaded cities. */
class CitySelectorHandler extends Handler {

	private final CitySelectorActivity activity;

	CitySelectorHandler(CitySelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		List<CityData> cities = null;
		try {
			cities = activity.gson.fromJson((String) msg.obj, new TypeToken<List<CityData>>() {
			}.getType());
		} catch (JsonParseException e) {
		}
		// A parse failure and a null result both end here as a network-error toast, and the old
		// list stays on screen.
		if (cities == null) {
			Toast.makeText(activity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.cities.clear();
		activity.cities.addAll(cities);
		activity.cityAdapter.notifyDataSetChanged();
	}
}
