package com.obdera.med.safe.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 按整天计算的日期工具
 */
public class DateUtils {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * 今天零点
	 */
	public static Date getToday() {
		return startOfDay(new Date());
	}

	/**
	 * 今天，yyyy-MM-dd
	 */
	public static String getCurrentDateString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 从start到end相隔的天数，end在start之前为负数
	 */
	public static int daysBetween(Date start, Date end) {
		return (int) Math.round((startOfDay(end).getTime() - startOfDay(start).getTime()) / (double) DAY_MILLIS);
	}

	public static int daysBetweenDates(Date start, Date end) {
		return daysBetween(start, end);
	}

	/**
	 * date加上days天
	 */
	public static Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	private static Date startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
