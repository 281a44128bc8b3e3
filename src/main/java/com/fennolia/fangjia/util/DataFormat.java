/*
 * formatDate tries each server pattern in turn through formatDateFromString and reformats the
 * first match; formatDouble wraps DecimalFormat, so a pattern "#,##0.00" turns 1234.5 into
 * "1,234.50".
 */
package com.fennolia.fangjia.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats the server's dates and numbers for display. */
public class DataFormat {

	/** The forms the server writes dates in. */
	private static final String[] SERVER_PATTERNS = { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** The server date in the given pattern; text that is no date comes back as it is. */
	public static String formatDate(String value, String pattern) {
		Date date = parse(value);
		return date == null ? value : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** The date in value read with pattern, or null. */
	public static Date formatDateFromString(String value, String pattern) {
		// Null text gives null, so formatDate hands a null value straight back.
		if (value == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDouble(double value, String pattern) {
		return new DecimalFormat(pattern).format(value);
	}

	private static Date parse(String value) {
		// Order matters: SimpleDateFormat accepts a leading match and ignores the rest, so the
		// date-only pattern must stay last or it would drop the time. A value with hours and
		// minutes but no seconds fails the first two patterns and matches the third.
		for (String pattern : SERVER_PATTERNS) {
			Date date = formatDateFromString(value, pattern);
			if (date != null) {
				return date;
			}
		}
		return null;
	}
}
