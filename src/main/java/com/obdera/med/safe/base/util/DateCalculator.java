/*
 * Parses both dates with one SimpleDateFormat of the given pattern and divides their millisecond
 * difference by a fixed 24-hour day.
 */
package com.obdera.med.safe.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 按给定格式计算两个日期相隔的天数
 */
public class DateCalculator {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * 从start到end的天数，end在前时为负；任一日期无法解析时为0。
	 * 例如 "2015年03月01日" 到 "2015年03月08日" 为 7。
	 */
	public static double calculateDays(String start, String end, String pattern) {
		if (start == null || end == null) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			long startMillis = format.parse(start).getTime();
			long endMillis = format.parse(end).getTime();
			// Rounding absorbs an hour gained or lost at a clock change: 167 hours gives 6.96
			// days, rounded to 7.
			return Math.round((endMillis - startMillis) / (double) DAY_MILLIS);
		} catch (ParseException e) {
			return 0;
		}
	}
}
