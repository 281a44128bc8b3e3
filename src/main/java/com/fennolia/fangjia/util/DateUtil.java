/*
 * format applies the pattern with the Chinese locale; formatDate accepts any of the server's date
 * forms by delegating to DataFormat.
 */
package com.fennolia.fangjia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting under the names the fragment version calls; server dates go through DataFormat. */
public class DateUtil {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String formatDate(String date, String pattern) {
		return DataFormat.formatDate(date, pattern);
	}
}
