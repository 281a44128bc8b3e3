/*
 * Asks for up to 5 crowdfunding projects from offset 0, parses them as PrjMoney with
 * MoneyListThread's type and posts them as FEED; MoneyHandler replaces its extra rows with them.
 */
package com.fennolia.fangjia.fragment;

import com.fennolia.fangjia.adapter.MoneyAdapter;
import com.fennolia.fangjia.util.PrefsUtil;

/** Loads the first crowdfunding projects of the city the home tab shows. */
class MoneyFeedThread extends LoadThread {

	private final MoneyFragment fragment;

	MoneyFeedThread(MoneyFragment fragment) {
		super(fragment.handler, MoneyHandler.FEED, 0, PrefsUtil.getString(fragment.activity, "CITY"));
		this.fragment = fragment;
	}

	@Override
	Object load() {
		return list(fragment.gson, fragment.homeRepository.getMoneyProjects(tag, MoneyAdapter.CROWDFUNDING, 0, 5),
				MoneyListThread.PROJECTS);
	}
}
