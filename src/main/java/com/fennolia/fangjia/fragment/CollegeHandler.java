/*
 * Receives every load of CollegeFragment on the looper it was created on and routes it by what to
 * the two adapters. Only news replies clear the pending and refreshing flags and stop the
 * spinners, so columns and headlines never end a refresh on their own.
 */
package com.fennolia.fangjia.fragment;

import android.os.Handler;
import android.os.Message;

import com.fennolia.fangjia.adapter.CollegeNewsAdapter;
import com.fennolia.fangjia.adapter.SecondNewsAdapter;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Puts the college tab's loads into its two pages: columns and news (page arg1) on the first,
 * headlines and the news of one category ("tag", page arg1) on the second. Page 1 takes the place
 * of the news shown; a later page is added only where it continues them.
 */
class CollegeHandler extends Handler {

	/**
	 * These are the what values of the loads' messages and must match the threads that post them.
	 */
	static final int COLUMNS = 0, FIRST_NEWS = 1, HEADLINES = 2, CATEGORY_NEWS = 3;

	private final CollegeFragment fragment;

	CollegeHandler(CollegeFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		List<JsonObject> rows = (List<JsonObject>) msg.obj;
		CollegeNewsAdapter first = fragment.firstAdapter;
		SecondNewsAdapter second = fragment.secondAdapter;
		switch (msg.what) {
		case COLUMNS:
			first.columns.clear();
			first.columns.addAll(rows);
			first.notifyDataSetChanged();
			break;
		case FIRST_NEWS:
			fragment.firstTabPending = false;
			fragment.firstTabRefreshing = false;
			fragment.firstRefreshLayout.setRefreshing(false);
			addPage(first.news, msg.arg1, rows);
			first.notifyDataSetChanged();
			break;
		case HEADLINES:
			second.headlines.clear();
			second.headlines.addAll(rows);
			second.notifyDataSetChanged();
			break;
		default:
			// news of a category no longer chosen are dropped
			if (msg.getData().getString("tag").equals(fragment.category)) {
				fragment.secondTabPending = false;
				fragment.secondTabRefreshing = false;
				fragment.secondRefreshLayout.setRefreshing(false);
				addPage(second.news, msg.arg1, rows);
				second.notifyDataSetChanged();
			}
		}
	}

	private void addPage(List<JsonObject> news, int page, List<JsonObject> rows) {
		if (page == 1) {
			news.clear();
		}
		// Example: with pageSize "10" and 20 news shown, a page 3 reply is added; a repeated page
		// 2 reply finds 20, not 10, and is dropped, and so is a page 4 reply that arrives before
		// page 3.
		if (news.size() == (page - 1) * Integer.parseInt(fragment.pageSize)) {
			news.addAll(rows);
		}
	}
}
