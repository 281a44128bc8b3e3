/*
 * Reads the city from the saved "CITY" preference at construction rather than from a view, fetches
 * that city's money banner and posts the rows as BANNER.
 */
package com.fennolia.fangjia.fragment;

import com.fennolia.fangjia.util.PrefsUtil;

/** Loads the money tab's banner for the city the home tab shows. */
class MoneyBannerThread extends LoadThread {

	private final MoneyFragment fragment;

	MoneyBannerThread(MoneyFragment fragment) {
		super(fragment.handler, MoneyHandler.BANNER, 0, PrefsUtil.getString(fragment.activity, "CITY"));
		this.fragment = fragment;
	}

	@Override
	Object load() {
		return list(fragment.gson, fragment.homeRepository.getMoneyBanner(tag), JSON_ROWS);
	}
}
