/*
 * Formats dates to strings and parses strings back to dates, using the fixed "yyyy-MM-dd" and
 * "yyyy-MM-dd HH:mm:ss" patterns or a pattern the caller supplies, and turns a past date into a
 * Chinese relative-time label. formatDay and formatDateTime go through formatDate, and parseDay
 * goes through parseDate; both of those build a fresh formatter on each call. parseDateTime and
 * currentDateTime instead reuse the static formatter fields. Failures are absorbed: formatting
 * yields "", parseDate yields the current time and parseDateTime yields null.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtils{
    /**
     * Shared by parseDateTime and currentDateTime; formatDate and parseDate declare a local of the
     * same name that shadows it.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // Tue Nov 26 00:00:05 CST 2013
    private static final SimpleDateFormat englishDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
    public static Calendar calendar = Calendar.getInstance();

    public static String formatDate(Date date, String pattern) {
        try {
            // Any exception here, such as a bad pattern or a null date, is printed and turned into
            // an empty string.
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat(pattern);
            return dateTimeFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDay(Date date) {
        String pattern = "yyyy-MM-dd";
        return formatDate(date, pattern);
    }

    public static String formatDateTime(Date date) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        return formatDate(date, pattern);
    }
    /**
     * 给定日期至今的天数（仅限本月内），日期早于本月或本年则返回31
     * @return
     */
    public static int daysSinceDate(String date) {
        if(!UrlUtils.isNotEmpty(date)) return -1;
        Date d = parseDay(date);
        if(d==null) return -1;
        Calendar calendar = Calendar.getInstance();
        // Compares the year first, then the month: if today is 2013-11-26, "2013-10-30" has a
        // month difference of 1 and gives 31, while "2013-11-20" falls through and gives 26 - 20 =
        // 6.
        if((calendar.get(Calendar.YEAR)-(d.getYear()+1900)>0)||
                (calendar.get(Calendar.MONTH)-d.getMonth()>0))
            return 31;
        int day = calendar.get(Calendar.DATE)-d.getDate();
        // A date later in the current month gives a negative difference, which is clamped to 0.
        return day>0? day:0;
    }
    /**
     * 
     * @param date 2013-10-01
     * @return
     */
    public static Date parseDay(String date) {
        String pattern = "yyyy-MM-dd"; // 2013-10-01
        return parseDate(date, pattern);
    }

    public static Date parseDate(String date, String pattern) {
        try {
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat(pattern);
            return dateTimeFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed parse returns the current moment rather than null, so callers such as
            // parseDay receive today's date.
            return new Date();
        }
    }
    
    /**
     * Tries the numeric pattern first, then the US English one; returns null when the input is
     * empty or neither pattern matches.
     */
    public static Date parseDateTime(String date) {
    	if (UrlUtils.isNotEmpty(date)) {
    		try {
                return dateTimeFormat.parse(date);
            } catch (ParseException ex) {
            }
            
            try {
                return englishDateFormat.parse(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
    	}
    	return null;
    }
    public static String formatTimeAgo(Date date){
    	StringBuilder timeBuilder = new StringBuilder();
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	long postTime = date.getTime()/1000;
    	Date now = new Date();
    	// Elapsed whole seconds; a future date gives a negative value and lands in the first
    	// branch.
    	long sec = now.getTime()/1000 - postTime;
    	// Bounds are inclusive: 60 s gives 刚刚, 61 s gives 1分钟前, 7200 s gives 2小时前, and 86401 to
    	// 172800 s gives 昨天.
    	if (sec <= 60) {
    		timeBuilder.append("刚刚");
    	} else if (sec <= 3600) {// 一小时内
    		timeBuilder.append(sec / 60).append("分钟前");
    		
    	}else if(sec <= 86400){// 一天内
    		timeBuilder.append(sec / 3600).append("小时前");
    	}else if(sec <= 86400*2){// 两天内
    		timeBuilder.append("昨天");
    	}else if(sec <= 86400*3){// 三天内
    		timeBuilder.append("前天");
    	}else if(sec<= 86400*30){// 一个月内
    		timeBuilder.append(sec / 86400).append("天前");
    	}else if(sec<= 86400*30*12){// 一年内
    		// Months are counted as 30-day blocks and years as 360 days, so 100 days gives 3个月前
    		// and 400 days gives 1年前.
    		long month = sec / (86400 * 30);
	        long day = (sec % (86400 * 30)) / 86400;
			timeBuilder.append(month).append("个月前");
		}else{// 一年外
			long year = sec / (86400 * 30 * 12);
	        calendar.get(Calendar.MONTH);
	        timeBuilder.append(year).append("年前");
		}
    	return timeBuilder.toString();
	}

    public static String currentDateTime() {
        Date now = new Date();
        return dateTimeFormat.format(now);
    }
}
