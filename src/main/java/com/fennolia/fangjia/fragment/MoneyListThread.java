/*
 * Takes the financing row count at construction as offset and arg1 and the city from the "CITY"
 * preference, fetches PAGE rows and posts them as LIST, which MoneyHandler appends only if the
 * count is unchanged.
 */
package com.fennolia.fangjia.fragment;

import com.fennolia.fangjia.adapter.MoneyAdapter;
import com.fennolia.fangjia.entity.PrjMoney;
import com.fennolia.fangjia.util.PrefsUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/** Loads the next page of financing projects of the city the home tab shows, from the end of the list. */
class MoneyListThread extends LoadThread {

	static final int PAGE = 10;
	/**
	 * MoneyFeedThread also parses its rows with this type.
	 */
	static final Type PROJECTS = new TypeToken<List<PrjMoney>>() {
	}.getType();

	private final MoneyFragment fragment;

	MoneyListThread(MoneyFragment fragment) {
		super(fragment.handler, MoneyHandler.LIST, fragment.adapter.items.size(), PrefsUtil.getString(fragment.activity, "CITY"));
		this.fragment = fragment;
	}

	@Override
	Object load() {
		return list(fragment.gson, fragment.homeRepository.getMoneyProjects(tag, MoneyAdapter.FINANCING, arg1, PAGE), PROJECTS);
	}
}
