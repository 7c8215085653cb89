/*
 * String checks for email, username, blank and numeric text, email masking, and turning
 * "yyyy-MM-dd HH:mm:ss" text into a relative-time label in Chinese. formatRelativeTime depends on
 * parseDateTime and on the shared DATE_FORMAT. Both formatters are static and shared, and
 * SimpleDateFormat is not thread-safe, so calls from several threads need outside locking.
 */
package com.obdera.med.safe.date;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextDateUtils {
	
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");

	public static boolean isValidEmail(String email) {
		String regex = "^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-z]{2,3}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Accepts 4 to 20 ASCII letters, digits or underscores, with nothing else.
	 */
	public static boolean isValidUsername(String username) {
		return Pattern.compile("^[0-9a-zA-Z_]{4,20}$").matcher(username)
				.matches();
	}

	/**
	 * For the same local calendar day, it gives minutes (at least 1) under an hour, otherwise
	 * whole hours; 90 minutes ago gives 1 hour. For other days it gives yesterday, the day before,
	 * 3 to 10 days ago, or the plain date. Unparseable text gives "Unknown".
	 */
	public static String formatRelativeTime(String timeStr) {
		Date date = parseDateTime(timeStr);
		if (null == date)
			return "Unknown";

		String rs = "";
		Calendar now = Calendar.getInstance();
		// 今天
		if (DATE_FORMAT.format(now.getTime()).equals(DATE_FORMAT.format(date))) {
			long diffHours = (now.getTimeInMillis() - date.getTime())
					/ (60 * 60 * 1000);
			if (diffHours == 0) {
				// 一小时内
				diffHours = (now.getTimeInMillis() - date.getTime())
						/ (60 * 1000);
				// Math.max turns anything under one minute into 1 minute.
				rs = Math.max(diffHours, 1) + "分钟前";
			} else {
				rs = diffHours + "小时前";
			}
		} else {
			// These day numbers count from the epoch in UTC, so they can match even when the local
			// dates differ. That is why diffDays == 0 is handled again here.
			long startTime = date.getTime() / (60 * 60 * 24 * 1000);
			long endTime = now.getTimeInMillis() / (60 * 60 * 24 * 1000);
			long diffDays = endTime - startTime;
			if (diffDays == 0) {
				// 今天
				long diffHours = (now.getTimeInMillis() - date.getTime())
						/ (60 * 60 * 1000);
				if (diffHours == 0) {
					// 一小时内
					diffHours = (now.getTimeInMillis() - date.getTime())
							/ (60 * 1000);
					rs = Math.max(diffHours, 1) + "分钟前";
				} else {
					rs = diffHours + "小时前";
				}
			} else if (diffDays == 1) {
				// 昨天
				rs = "昨天";
			} else if (diffDays == 2) {
				// 前天
				rs = "前天";
			} else if (diffDays > 2 && diffDays <= 10) {
				rs = diffDays + "天前";
			} else {
				rs = DATE_FORMAT.format(date);
			}
		}
		return rs;
	}

	/**
	 * Only space, tab, CR and LF count as blank. A null or empty string is blank.
	 */
	public static boolean isBlank(String text) {
		if (text == null || "".equals(text))
			return true;
		for (int i = 0; i < text.length(); i++) {
			switch (text.charAt(i)) {
			case ' ':
			case '\t':
			case '\r':
			case '\n':
				break;
			default:
				return false;
			}
		}

		return true;
	}

	/**
	 * "[0-9]*" also matches the empty string, so "" counts as numeric. Signs, decimals and
	 * non-ASCII digits are rejected.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	
	public static String maskEmail(String email) {
		if(!TextUtils.isEmpty(email)) {
			StringBuilder sb = new StringBuilder();
			String mName = email.substring(0, email.indexOf("@"));
			for (int i = 0; i < email.length(); i++) {
				char temp = email.charAt(i);
				
				if(i >= 1 &&i < mName.length()) {
					sb.append('*');
				}else {
					sb.append(temp);
				}
				
				
			}
			
			return sb.toString();
			
		}
			
		return "";
	}
	
	
	/**
	 * Returns null when the text does not match the shared date-time pattern.
	 */
	public static Date parseDateTime(String dateStr) {
		Date date = null;
		try {
			date = DATE_TIME_FORMAT.parse(dateStr);
		} catch (ParseException e) {
			return null;
		}
		return date;
	}

	/**
	 * Any failure, including null or overflowing text, yields defaultValue.
	 */
	public static int parseIntOrDefault(String str, int defaultValue) {
		int v = 0;
		try {
			v = Integer.parseInt(str);
		} catch (Exception e) {
			v = defaultValue;
		}
		return v;
	}

}
