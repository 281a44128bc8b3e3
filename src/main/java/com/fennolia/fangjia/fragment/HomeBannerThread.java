/*
 * Takes the city at construction, fetches its banner and passes the reply through homeCache.keep
 * under "banner" plus the city before parsing it into rows.
 */
package com.fennolia.fangjia.fragment;

/** Loads the banner of the city shown. */
class HomeBannerThread extends LoadThread {

	private final HomeFragment fragment;

	HomeBannerThread(HomeFragment fragment) {
		super(fragment.handler, HomeHandler.BANNER, 0, HomeHandler.city(fragment));
		this.fragment = fragment;
	}

	@Override
	Object load() {
		String reply = fragment.homeCache.keep("banner" + tag, fragment.homeRepository.getHomeBanner(tag));
		return list(fragment.gson, reply, JSON_ROWS);
	}
}
