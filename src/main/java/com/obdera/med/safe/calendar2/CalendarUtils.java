/*
 * Static Gregorian calendar helpers: a leap-year test, the weekday of a month's first day, and the
 * day count of a month.
 */
package com.obdera.med.safe.calendar2;

import java.util.Calendar;

public class CalendarUtils {

	/**
	 * 判断是否闰年
	 * 
	 * @param year
	 * @return
	 */
	public static boolean isLeapYear(int year) {
		// Century years must divide by 400 (2000 is leap, 1900 is not); other years only by 4
		// (2024 is leap).
		if ((year % 100 == 0) && (year % 400 == 0)) {
			return true;
		} else if ((year % 100 != 0) && (year % 4 == 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得传入的年月月份首天是周数几
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getMonthStartWeekday(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		// The input month is 1-based and DAY_OF_WEEK counts Sunday as 1, so the result runs from 0
		// (Sunday) to 6 (Saturday).
		int firstDay = c.get(Calendar.DAY_OF_WEEK) - 1;
		return firstDay;
	}

	/**
	 * 获得给定月份月末天数
	 * 
	 * @param isLeapYear
	 *            是否是闰年
	 * @param month
	 * @return
	 */
	public static int getDaysInMonth(boolean isLeapYear, int month) {
		int days = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		case 2:
			if (isLeapYear) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		// Months outside 1 to 12 yield 0.
		default:
			days = 0;
			break;
		}
		return days;

	}
}
