/*
 * Each call makes its own SimpleDateFormat, so the methods share no format object between threads.
 * getToday drops the time of day by formatting today and parsing it back. daysBetween turns each
 * date into a whole local day number before subtracting.
 */
package com.obdera.med.safe.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算工具："yyyy-MM-dd" 日期的解析、格式化、加减天数，以及两个日期相差的天数（后者减前者）。
 */
public class DateUtils {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static Date parseDate(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").parse(date);
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String getCurrentDateString() {
		return formatDate(new Date());
	}

	/** 今天零点 */
	public static Date getToday() {
		try {
			return parseDate(getCurrentDateString());
		} catch (ParseException e) {
			// Parsing text just made with the same pattern is not expected to fail; if it does,
			// the current moment is returned with its time of day.
			return new Date();
		}
	}

	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	public static Date subtractDays(Date date, int days) {
		return addDays(date, -days);
	}

	/** end 减 start 的天数（按日历日，不受夏令时影响） */
	public static int daysBetween(Date start, Date end) {
		Calendar s = Calendar.getInstance();
		Calendar e = Calendar.getInstance();
		s.setTime(start);
		e.setTime(end);
		// Adding the zone and DST offsets makes the millisecond count local before the integer
		// division by a day. In UTC+8, local midnight of 2015-03-01 is 16:00 UTC the day before;
		// adding 8 hours lands it exactly on its own day number.
		long startDay = (s.getTimeInMillis() + s.get(Calendar.ZONE_OFFSET) + s.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
		long endDay = (e.getTimeInMillis() + e.get(Calendar.ZONE_OFFSET) + e.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
		return (int) (endDay - startDay);
	}

	public static int daysBetweenDates(Date start, Date end) {
		return daysBetween(start, end);
	}

	/** end 减 start 的天数，两个日期都按 pattern 解析；解析不了时为0 */
	public static double daysBetween(String start, String end, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			return daysBetween(sdf.parse(start), sdf.parse(end));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
