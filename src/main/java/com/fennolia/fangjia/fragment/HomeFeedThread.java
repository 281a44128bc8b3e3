/*
 * Works like the banner load but for prices: the reply is kept under "feed" plus the city, parsed
 * into MoneyProjiect objects and posted as FEED.
 */
package com.fennolia.fangjia.fragment;

import com.fennolia.fangjia.entity.MoneyProjiect;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Loads the house prices of the city shown. */
class HomeFeedThread extends LoadThread {

	private final HomeFragment fragment;

	HomeFeedThread(HomeFragment fragment) {
		super(fragment.handler, HomeHandler.FEED, 0, HomeHandler.city(fragment));
		this.fragment = fragment;
	}

	@Override
	Object load() {
		String reply = fragment.homeCache.keep("feed" + tag, fragment.homeRepository.getPrices(tag));
		// The anonymous TypeToken subclass keeps the element type available to Gson at run time.
		return list(fragment.gson, reply, new TypeToken<List<MoneyProjiect>>() {
		}.getType());
	}
}
