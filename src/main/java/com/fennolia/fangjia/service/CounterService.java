/*
 * Fetches rate data through CounterHelper, unwraps the reply's "data" when "success" is true, and
 * maps it with Gson; any failed or unreadable reply gives an empty list rather than null.
 */
package com.fennolia.fangjia.service;

import com.fennolia.fangjia.data.CounterHelper;
import com.fennolia.fangjia.entity.CounterData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The loan rates from the server, parsed; an empty list when they can't be had. */
public class CounterService {

	private CounterHelper helper = new CounterHelper();
	private Gson gson = new Gson();

	/** The multipliers offered on the current benchmark rates ("1.1" is 10% above it). */
	public List<String> getCounterRate() {
		JsonElement data = data(helper.getCounterRate());
		if (data == null) {
			return new ArrayList<String>();
		}
		// Expects data to be an object whose "discounts" array holds strings; the anonymous
		// TypeToken carries the generic list type to Gson.
		return gson.fromJson(data.getAsJsonObject().get("discounts"), new TypeToken<List<String>>() {
		}.getType());
	}

	/** The benchmark rate sets by date, newest first. */
	public List<CounterData> getHistoryCounterRate() {
		JsonElement data = data(helper.getHistoryCounterRate());
		if (data == null) {
			return new ArrayList<CounterData>();
		}
		return gson.fromJson(data, new TypeToken<List<CounterData>>() {
		}.getType());
	}

	/**
	 * Any runtime failure here (unparsable text, a reply that is not an object, a missing
	 * "success") ends as null, which is the single failure signal both getters test.
	 */
	private JsonElement data(String reply) {
		try {
			JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
			return json.get("success").getAsBoolean() ? json.get("data") : null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
