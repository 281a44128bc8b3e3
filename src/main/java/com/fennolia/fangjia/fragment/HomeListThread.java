/*
 * Uses the adapter's current row count as both the request offset and arg1, so HomeHandler can
 * check that the reply still continues the list. The reply is cached under "list", the city and
 * the offset, and a reply that isn't a JSON array gives an empty list.
 */
package com.fennolia.fangjia.fragment;

import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Loads the next page of the projects of the city shown, from the end of the list (after a reload, its start). */
class HomeListThread extends LoadThread {

	static final int PAGE = 10;

	private final HomeFragment fragment;

	HomeListThread(HomeFragment fragment) {
		super(fragment.handler, HomeHandler.LIST, fragment.adapter.items.size(), HomeHandler.city(fragment));
		this.fragment = fragment;
	}

	@Override
	Object load() {
		String reply = fragment.homeCache.keep("list" + tag + arg1, fragment.homeRepository.getProjectList(tag, arg1, PAGE));
		try {
			return JSONHelper.JSONArray(reply);
		} catch (JSONException e) {
			return new ArrayList<JSONObject>();
		}
	}
}
