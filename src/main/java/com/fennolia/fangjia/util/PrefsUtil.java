/*
 * Pure delegation to SharedPreferencesUtil; it keeps no state, and its keys are shared with
 * PreferenceUtil.
 */
package com.fennolia.fangjia.util;

import android.content.Context;

/** The same settings as SharedPreferencesUtil, under the names one version of the app calls. */
public class PrefsUtil {

	public static String getString(Context context, String key) {
		return SharedPreferencesUtil.getValue(context, key);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferencesUtil.saveValue(context, key, value);
	}
}
