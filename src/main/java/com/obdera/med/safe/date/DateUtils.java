/*
 * Date helpers built on SimpleDateFormat, using "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" and a Chinese
 * year-month-day pattern, plus one check against the stored user profile. getDaysBetween builds on
 * getCalendarRange: the range is expanded into one calendar per day, and each calendar is copied
 * into a Score. Most parse failures here are logged and turned into 0, null, an empty result or a
 * fallback instead of being thrown, so callers must treat 0 as unknown. Each call creates its own
 * formatter, so no formatter state is shared between calls.
 */
package com.obdera.med.safe.date;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.health.entity.Score;
import com.obdera.med.safe.user.entity.UserProfile;

public class DateUtils {

	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Reuses Score fields to hold a date: total is the year, correct is the 1-based month, and
	 * score is the day of month. A three-day range yields three Scores in order.
	 */
	public static List<Score> getDaysBetween(String startDay, String endDay) {
		GregorianCalendar[] gregorianCalendarState = getCalendarRange(startDay,
				endDay);
		List<Score> lstFavoriteCourseModel = new ArrayList<Score>();
		if (gregorianCalendarState != null) {
			for (GregorianCalendar gc : gregorianCalendarState) {
				Score titleModel = new Score();
				titleModel.setTotal(gc.get(Calendar.YEAR));
				// Calendar.MONTH is zero-based, hence the +1.
				titleModel.setCorrect(gc.get(Calendar.MONTH) + 1);
				titleModel.setScore(gc.get(Calendar.DATE));
				lstFavoriteCourseModel.add(titleModel);
			}
		}
		return lstFavoriteCourseModel;
	}

	/**
	 * Returns start minus end in whole days, so a start later than the end gives a positive
	 * number. For example, a start two days after the end gives 2. A null, empty or unparseable
	 * input gives 0. Integer division drops any partial day.
	 */
	public static long daysBetween(String startDay, String endDay) {
		if(startDay == null || startDay.equals("") || endDay == null || endDay.equals("")){
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = null, openDate = null;
		try {
			currentDate = sdf.parse(startDay);
			openDate = sdf.parse(endDay);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		// 开始日期和结束日期的差
		return (currentDate.getTime() - openDate.getTime()) / (1000 * 60 * 60 * 24);

	}
	
	/**
	 * Converts a day offset into 1-based [week, dayOfWeek]. An offset of 9 days gives week 9/7+1=2
	 * and day 9%7+1=3, and an offset of 0 gives [1,1]. Returns null if either string is empty.
	 */
	public static int[] getWeekInfo(String beginDay, String currDay) {
		if(app.util.UrlUtils.isNotEmpty(beginDay) && app.util.UrlUtils.isNotEmpty(currDay)){
			double dayCount = com.obdera.med.safe.base.util.DateUtils.daysBetween(beginDay, currDay, "yyyy年MM月dd日");
			int intDayCount = (int)dayCount;
			int[] ints = new int[2];
			int week = intDayCount/7+1;
			int day = intDayCount%7+1;
			ints[0]=week;
			ints[1]=day;
			return ints;
		}
		return null;
	}

	/**
	 * Returns 0 when parsing fails, which cannot be told apart from the epoch itself.
	 */
	public static long parseTimeMillis(String stime, String pattern) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		long nowTime = 0;
		try {
			Date nowDate = simpleDateFormat.parse(stime);
			nowTime = nowDate.getTime();
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return nowTime;
	}

	public static String formatDateWithPattern(Date date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * Empty input returns 0 before any parsing is attempted. Both ParseException types are caught
	 * and logged, leaving the result at 0.
	 */
	public static long parseDateTimeMillis(String timeStamp) {
		if (!app.util.UrlUtils.isNotEmpty(timeStamp)) {
			return 0;
		}
		long dateMillis = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date = dateFormat.parse(timeStamp);
			dateMillis = date.getTime();
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateMillis;
	}

	public static String formatDateTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time));
	}

	public static String formatMillis(long timeStamp, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date(timeStamp));
	}

	/**
	 * The profile's getAvatarUrl value is parsed as a reference date and getLevel is used as a day
	 * count. If originStr is later than the reference and more than level days after it, the
	 * reference is moved forward by level days. study_finish is then derived through
	 * addDays/subtractDays: level days forward, 14 back and 5 more back in one branch; a -1 shift,
	 * 14 back and 5 back in the other.
	 */
	public static int compareWithUserPeriod(String originStr, Context c) {
		int compare = 0;
		UserInfoDao userInfoDao = new UserInfoDao(c);
		try {
			UserProfile userInfoModel = userInfoDao.loadUserInfo();
			String tempStr = userInfoModel.getAvatarUrl();
			int tempLevel = userInfoModel.getLevel();
			Date study_finish;
			if (com.obdera.med.safe.base.util.DateUtils.parseDate(originStr).compareTo(
					com.obdera.med.safe.base.util.DateUtils.parseDate(tempStr)) > 0) {
				if (com.obdera.med.safe.base.util.DateUtils.daysBetweenDates(
						com.obdera.med.safe.base.util.DateUtils.parseDate(tempStr),
						com.obdera.med.safe.base.util.DateUtils.parseDate(originStr)) > tempLevel)
					tempStr = com.obdera.med.safe.base.util.DateUtils
							.formatDate(com.obdera.med.safe.base.util.DateUtils
									.addDays(com.obdera.med.safe.base.util.DateUtils
											.parseDate(tempStr), tempLevel));
				Date mark_date = com.obdera.med.safe.base.util.DateUtils.subtractDays(
						com.obdera.med.safe.base.util.DateUtils.addDays(
								com.obdera.med.safe.base.util.DateUtils.parseDate(tempStr),
								tempLevel), 14);
				study_finish = com.obdera.med.safe.base.util.DateUtils.subtractDays(mark_date, 5);
				com.obdera.med.safe.base.util.DateUtils.addDays(mark_date, 4);
			} else {
				Date mark_date = com.obdera.med.safe.base.util.DateUtils.subtractDays(
						com.obdera.med.safe.base.util.DateUtils.subtractDays(
								com.obdera.med.safe.base.util.DateUtils.parseDate(tempStr),
								-1), 14);
				study_finish = com.obdera.med.safe.base.util.DateUtils.subtractDays(mark_date, 5);
				com.obdera.med.safe.base.util.DateUtils.addDays(mark_date, 4);
			}
			// Negative when originStr falls after study_finish, zero when on it, and positive when
			// before it.
			compare = study_finish.compareTo(
					com.obdera.med.safe.base.util.DateUtils.parseDate(originStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compare;
	}

	/**
	 * Returns one calendar per day from start to end inclusive, or an empty array if either string
	 * is empty. If a string fails to parse, that calendar keeps the current time. If start is
	 * after end, the do-while still adds start once.
	 */
	public static GregorianCalendar[] getCalendarRange(String strStart,
			String strEnd) throws android.net.ParseException {
		Vector<Calendar> arrayCalendar = new Vector<Calendar>();
		java.text.SimpleDateFormat formatDay = new java.text.SimpleDateFormat(
				"yyyy年MM月dd日");
		GregorianCalendar startDay = new GregorianCalendar();
		GregorianCalendar endDay = new GregorianCalendar();
		if (app.util.UrlUtils.isNotEmpty(strStart) && app.util.UrlUtils.isNotEmpty(strEnd)) {
			try {
				startDay.setTime(formatDay.parse(strStart)); // 将字符型转换成日期型
				endDay.setTime(formatDay.parse(strEnd));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			GregorianCalendar calendar = null;
			do {
				// 此处一定要手动一个新的对象，否则集合里面的值都是一样的
				calendar = (GregorianCalendar) startDay.clone();
				arrayCalendar.add(calendar);
				// The loop advances one day at a time and stops once start passes end, so the end
				// day itself is included.
				startDay.add(GregorianCalendar.DATE, 1);
			} while (!startDay.after(endDay));
		}
		return arrayCalendar.toArray(new GregorianCalendar[arrayCalendar.size()]);
	}

	/**
	 * 返回当前时间或一分钟后的时间
	 */
	public static String formatShortTime(boolean isLate) {
		Date date;
		if (isLate) {
			// 60 * 1000 ms is one minute ahead.
			date = new Date(System.currentTimeMillis() + 60 * 1000);
		} else {
			date = new Date(System.currentTimeMillis());
		}

		// Uses a 24-hour clock and drops the seconds.
		return new SimpleDateFormat("HH:mm").format(date);
	}
}
