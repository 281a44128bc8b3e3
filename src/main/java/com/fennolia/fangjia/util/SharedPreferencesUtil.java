/*
 * Opens the private "settings" file on every call; no instance or cache is kept.
 */
package com.fennolia.fangjia.util;

import android.content.Context;

/** The app's string settings, in one preferences file; a missing value reads as "". */
public class SharedPreferencesUtil {

	private static final String NAME = "settings";

	public static String getValue(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * commit writes synchronously, so the value is on disk when the call returns.
	 */
	public static void saveValue(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
