/*
 * Thin org.json wrappers: JSONTokener requires the text of an object, and JSONArray requires an
 * array whose elements are all objects, throwing JSONException otherwise; an empty array gives an
 * empty list.
 */
package com.fennolia.fangjia.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Parses the server's replies. */
public class JSONHelper {

	public static JSONObject JSONTokener(String text) throws JSONException {
		return new JSONObject(text);
	}

	/** The objects of a JSON array text. */
	public static List<JSONObject> JSONArray(String text) throws JSONException {
		JSONArray array = new JSONArray(text);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}
}
