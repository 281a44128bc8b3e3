/*
 * Called by the Baidu location client with each fix; a fix without a city is skipped.
 */
package com.fennolia.fangjia;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fennolia.fangjia.util.PrefsUtil;

/**
 * Shows the city located ("上海市" as "上海") on the home tab, which reloads for it when it is another city, and
 * keeps it as "locCity" for SetCityActivity.
 */
class HomeLocationListener implements BDLocationListener {

	private final HomeActivity activity;

	HomeLocationListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		String city = location.getCity();
		if (city == null) {
			return;
		}
		// Anchored at the end, so only a final 市 is removed and a name without one stays as is.
		city = city.replaceAll("市$", "");
		activity.mapPut("locCity", city);
		// Comparing with the saved "CITY" first means repeated fixes in the same city do not
		// reload the home tab.
		if (!city.equals(PrefsUtil.getString(activity, "CITY"))) {
			PrefsUtil.putString(activity, "CITY", city);
			activity.homeFragment.setCityName(city);
			activity.homeFragment.onRefresh();
		}
	}
}
