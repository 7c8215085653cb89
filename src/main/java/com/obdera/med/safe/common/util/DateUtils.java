/*
 * Formats the current time with a new SimpleDateFormat on each call, in the default time zone.
 * getApplyTime gives only the date, and every other public method returns the same date-and-time
 * string.
 */
package com.obdera.med.safe.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The times that the user centre's lists send and keep: the request time of their keys, and when
 * a list was last seen (compared with the items' "yyyy-MM-dd HH:mm:ss" times).
 */
public class DateUtils {

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The applytime of a request key, as the forum requests send it. */
	public static String getApplyTime() {
		return now("yyyy-MM-dd");
	}

	public static String currentTime() {
		return now("yyyy-MM-dd HH:mm:ss");
	}

	public static String getCurrentTime() {
		return currentTime();
	}

	public static String getCurrentDate() {
		return currentTime();
	}

	public static String currentTimestamp() {
		return currentTime();
	}
}
