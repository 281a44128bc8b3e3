/*
 * Fetches the city list on this thread; CitySelectorHandler receives it with what 0.
 */
package com.fennolia.fangjia;

/** Loads the cities from the server. */
class LoadCitiesThread extends ReplyThread {

	private final CitySelectorActivity activity;

	LoadCitiesThread(CitySelectorActivity activity) {
		super(activity.handler, 0);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.cityHelper.getCityList();
	}
}
