/*
 * Formats the current time as the strings the app stores and sends, and does whole-day arithmetic
 * on Date values.
 */
package com.obdera.med.safe.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the app's requests and records write them: "yyyy-MM-dd HH:mm:ss" for the applytime of
 * a request and the time a list was last read, "yyyy-MM-dd" for the date of a reminder.
 */
public class DateUtils {

	private static String format(String pattern) {
		// A new formatter per call, in the default locale and time zone, so no formatter instance
		// is ever shared between threads.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The time a list was read, compared with the times of its items. */
	public static String getCurrentDate() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	/** The applytime of a request; the request's key is made from this same value. */
	public static String getApplyTime() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	public static String getCurrentTime() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	/** Today as "yyyy-MM-dd", the date a new reminder carries. */
	public static String getUid() {
		return format("yyyy-MM-dd");
	}

	/** Whole days from date to now: positive when now is later. */
	public static int daysBetweenDates(Date date, Date now) {
		// Rounds to the nearest day, so 36 hours gives 2, and a 23-hour daylight-saving day still
		// gives 1.
		return (int) Math.round((now.getTime() - date.getTime()) / (24 * 60 * 60 * 1000.0));
	}

	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Keeps the time of day; a negative days value goes back.
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}
}
