/*
 * Formats and parses HTTP dates in RFC 1123 form in GMT and provides the null-or-empty string
 * check that the request classes use.
 */
package com.cloud.download.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * HTTP dates (RFC 1123, GMT) for the Date and condition headers, and the empty check of the requests.
 */
public final class DateUtil {

	/**
	 * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
	 * threads.
	 */
	private static SimpleDateFormat rfc1123() {
		// Locale.US keeps day and month names in English whatever the device language is.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String currentDate() {
		return formatDate(new Date());
	}

	public static String formatDate(Date date) {
		if (date == null) {
			return null;
		}
		return rfc1123().format(date);
	}

	/**
	 * Null or empty input gives null; text in any other format throws ParseException.
	 */
	public static Date parseDate(String s) throws ParseException {
		if (isEmpty(s)) {
			return null;
		}
		return rfc1123().parse(s);
	}
}
