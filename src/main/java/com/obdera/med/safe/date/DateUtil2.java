/*
 * Date helpers for a menstrual-cycle and pregnancy calendar. getCycleStartDate projects any date
 * onto a repeating cycle anchored at a known period start, and getPeriodType and
 * countNonPeriodDays build on it to classify the day and give its position in its phase.
 * buildPeriodInfo picks the anchor, cycle length and period length from preferences, from static
 * state filled by initCycleState, or from stored records, then returns display strings and a
 * conception-possibility lookup. buildPregnancyInfo compares a date with the first stored
 * pregnancy record, and showPregnancyInfo derives a due date and week count.
 */
package com.obdera.med.safe.date;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.calendar2.DateCalculator;

import app.util.UrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateUtil2 {

    /**
     * Shared formatter used only by formatDate; the other methods create their own instances.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * Start date of the last recognised period, set by initCycleState and used as the anchor in
     * the second branch of buildPeriodInfo.
     */
    private static String lastPeriodDate;

    /**
     * Day count from lastPeriodDate to the forecast menstruation date; buildPeriodInfo passes it
     * as the cycle length.
     */
    private static int daysSincePeriod = 0;

    /**
     * Period length found by initCycleState; buildPeriodInfo passes it in the studyDays position,
     * as the menstrual-phase length.
     */
    private static int cycleDays ;

    public static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    /**
     * Absolute distance in whole days between two yyyy-MM-dd strings. The calendars are swapped
     * when the first is later, so argument order does not matter, and the millisecond gap is
     * divided by one day and truncated. Dates three days apart give 3 either way; an unparsable
     * string throws.
     */
    public static int daysBetween(String smdate, String bdate) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 定义date，转换smdate，bdate 为java.util.Date 类型
        Date date = sdf.parse(smdate);
        Date bbdate = sdf.parse(bdate);
        // 定义Calendar
        Calendar cl = Calendar.getInstance();
        Calendar cl2 = Calendar.getInstance();
        cl.setTime(date);
        cl2.setTime(bbdate);
        if (cl.after(cl2)) {
            cl.setTime(bbdate);
            cl2.setTime(date);
        }
        long days = (cl2.getTimeInMillis() - cl.getTimeInMillis())
                / (1000 * 60 * 60 * 24);
        return (int) days;
    }

    /**
     * 判断是否是周期的 开始时间
     *
     * @param date           日期
     * @param cycleDays      周期
     * @param latestPeriod   最近一次月经日期
     * @param studyDays      学习过天数
     * @return
     */
    public static boolean isCycleStartDay(String date, int cycleDays, String latestPeriod, int studyDays) {
        boolean b = false;
        try {
            String curDate = getCycleStartDate(date, cycleDays, latestPeriod);
            // The date is a cycle start exactly when its projected start is zero days away; any
            // failure, such as a null start, leaves the result false.
            int num = daysBetween(date, curDate);
            if (num == 0) {
                b = true;
            }
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * 计算日期所在周期的开始日期
     */
    public static String getCycleStartDate(String date, int cycleDays, String latestPeriod) {

        // Stays null when a date fails to parse or cycleDays is zero, because the int remainder
        // then throws and the catch falls through to the return.
        String curDate = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date smday = sdf.parse(date);
            Date bbday = sdf.parse(latestPeriod);

            Calendar cl = Calendar.getInstance();
            Calendar cl2 = Calendar.getInstance();

            cl.setTime(smday);
            cl2.setTime(bbday);

            if (cl.after(cl2)) {   //如果date在最近周期开始时间的后面，用date减去最近一次周期的开始时间

                cl.setTime(bbday);
                cl2.setTime(smday);

                // Days since the anchor, modulo the cycle, give the offset inside the current
                // cycle. With cycleDays 28, a date 30 days after the anchor gives 2, so the start
                // is the date minus 2 days, which is the anchor plus 28.
                int num = (int) ((cl2.getTimeInMillis() - cl.getTimeInMillis()) / (24 * 60 * 60 * 1000)) % cycleDays;

                int curCycleFirstDay = num == 0 ? 0 : num;   //取得当前日期相对于与周期开始天数
                cl.setTime(smday);

                // 24L keeps the millisecond product in long arithmetic.
                Date curDays = new Date(cl.getTimeInMillis() - curCycleFirstDay * 24L * 60 * 60 * 1000);

                curDate = sdf.format(curDays);
            } else {   //如果date在最近一次月经开始时间的前面，用最近一次周期的开始时间减去date

                // For dates on or before the anchor, the remainder counts back from the anchor.
                // With cycleDays 28, a date 5 days before it gives 5, and the start is the date
                // minus 23 days, which is the anchor minus 28.
                int num = (int) ((cl2.getTimeInMillis() - cl.getTimeInMillis()) / (24 * 60 * 60 * 1000)) % cycleDays;

                // A zero remainder is mapped to cycleDays so the shift below becomes zero: a date
                // exactly on the anchor, or whole cycles before it, is its own cycle start.
                int curCycleFirstDay = num == 0 ? cycleDays : num;   //取得当前日期相对于与周期开始天数
                cl.setTime(smday);

                Date curDays = new Date(cl.getTimeInMillis() - (cycleDays - curCycleFirstDay) * 24L * 60 * 60 * 1000);

                curDate = sdf.format(curDays);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return curDate;
    }

    /**
     * 获取日期在当前所处阶段中的天数
     *
     * @param date           日期
     * @param cycleDays      周期
     * @param latestPeriod   最近一次月经日期
     * @param studyDays      学习过天数
     * @return
     * @throws Exception
     */
    public static int countNonPeriodDays(String date, int cycleDays, String latestPeriod, int studyDays) throws Exception {

        // getCycleStartDate handles its own errors, so a bad date reaches the try as a null start,
        // and daysBetween then throws into the catch, giving 0.
        String curDate = getCycleStartDate(date, cycleDays, latestPeriod);

        int days = 0;

        try {
            int diff = daysBetween(date, curDate); // 如果计算的是开始日期相差天数，取绝对值

            // Inside the menstrual phase the day number is the 1-based offset from the cycle
            // start: offset 0 gives day 1.
            if (diff < studyDays) {
                return diff + 1;
            }

            String type = getPeriodType(date, cycleDays, latestPeriod, studyDays);
            Long beginLong = DateUtils.parseTimeMillis(date, "yyyy-MM-dd");
            // The walk goes back one day at a time while either type is blank, the types match, or
            // they are window and ovulation day, so 1 and 3 count as one phase. days ends as the
            // number of steps to the first day of another phase, which is the date's 1-based
            // position in its phase; the first day after the window gives 1.
            String nextType;
            // 向前逐日查找，直到阶段类型发生变化
            do {
                // Caps the backward walk at one cycle length when no phase change is met.
                if (days >= cycleDays) {
                    return days;
                }
                days++;
                beginLong -= 24 * 60 * 60 * 1000;
                String nextDate = DateUtils.formatMillis(beginLong, "yyyy-MM-dd");
                nextType = getPeriodType(nextDate, cycleDays, latestPeriod, studyDays);
            } while (UrlUtils.isBlank(type) || UrlUtils.isBlank(nextType)
                    || type.equals("1") && nextType.equals("3")
                    || type.equals("3") && nextType.equals("1")
                    || type.equals(nextType));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return days;
    }

    /*
     * 将日期转换为String数据类型
     * @param date
     * @return String 的日期数据
     */
    public static String formatDate(Date date) {

        // A null date yields an empty string rather than an exception.
        if (date != null) {
            return dateFormat.format(date);
        }
        return "";
    }

    /**
     * 获取周期类型
     *
     * @param date           日期
     * @param cycleDays      周期
     * @param latestPeriod   最近一次月经日期
     * @param studyDays      学习过天数
     * @return 返回0:月经期 1:排卵期 2:安全期 3:排卵日
     */
    public static String getPeriodType(String date, int cycleDays, String latestPeriod, int studyDays) throws Exception {
        // Returns null when the distance cannot be computed, for example when getCycleStartDate
        // gave null.
        String curDate = getCycleStartDate(date, cycleDays, latestPeriod);
        int days = 0;
        try {
            days = daysBetween(date, curDate); // 如果计算的是开始日期相差天数，取绝对值

            // 天数小于学习天数，认定为月经期
            if (days < studyDays) {
                return "0";
            }

            // Ovulation is placed 14 days before the next cycle start. With cycleDays 28 and
            // studyDays 5 it falls on offset 14, the window covers offsets 9 to 18, and offsets 3,
            // 14, 12 and 20 give 0, 3, 1 and 2.
            int ovulatedDay = cycleDays - 14; // 假定的排卵天数

            // The menstrual check runs first, so if the window overlaps the period, the
            // overlapping days still report 0.
            if (days >= ovulatedDay - 5 && days <= ovulatedDay + 4) {
                if (days == ovulatedDay) { // 认定为排卵日
                    return "3";
                }
                return "1"; // 认定为排卵期
            }
            return "2"; // 安全期

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Hides the soft keyboard only when the input method is active and the focused view
            // has a window token; any exception is printed and ignored.
            if (((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).isActive()) {
                if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                    ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

public static String getToday(){
    // Today in the device's default time zone, in the yyyy-MM-dd form the other methods parse.
    Date now = new Date();
    String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(now);
    return currentTime;
}

    /**
     * 计算日期所处的周期阶段及天数
     */
    public static Map<String, String> buildPeriodInfo(String date, Context context) {
        UserInfoDao userInfoDao = new UserInfoDao(context);
        CalendarDao calendarDao = new CalendarDao(context);
        // period holds the phase code used for the final lookup, and num the day number reported
        // with it.
        int period = 0, num = 0;
        String today = getToday();
        int cycleDay = 0;
        int latestPeriodDays = 0;
        // Both forecast values must be present before either is parsed; otherwise cycle and period
        // length stay 0.
        if(UrlUtils.isNotEmpty(AppPreferences.getInstance().getForecastMenstruationNum()) && UrlUtils.isNotEmpty(AppPreferences.getInstance().getForecastPeriod())) {
            latestPeriodDays = Integer.valueOf(AppPreferences.getInstance().getForecastMenstruationNum());
            cycleDay = Integer.valueOf(AppPreferences.getInstance().getForecastPeriod());
        }
        String currMenstruation = AppPreferences.getInstance().getForecastMenstration();
        String typeStr = "";  // 周期类型(月经/安全期等)
        int afterDays = 0;
        Map<String, String> map = new HashMap<String, String>();
        ModelApplication myApp = (ModelApplication) context.getApplicationContext();
        try {
            // Refreshes the static lastPeriodDate, daysSincePeriod and cycleDays before the second
            // branch and the ovulation search read them.
            initCycleState(calendarDao);
            if (DateCalculator.signedDaysBetween(date, currMenstruation) >= 0L) // 日期不早于预测的月经日期
            {
                typeStr = getPeriodType(date, cycleDay, currMenstruation, latestPeriodDays);
                afterDays = countNonPeriodDays(date, cycleDay, currMenstruation, latestPeriodDays);
            } else if (DateCalculator.signedDaysBetween(date, lastPeriodDate) >= 0L)  // 日期不早于上一个周期的开始日期
            {
                // Here the static daysSincePeriod serves as the cycle length and the static
                // cycleDays as the menstrual-phase length.
                typeStr = getPeriodType(date, daysSincePeriod, lastPeriodDate, cycleDays);
                afterDays = countNonPeriodDays(date, daysSincePeriod, lastPeriodDate, cycleDays);
            } else  // 日期更早时，根据记录中之前的周期计算
            {
                String lastMenstationTime = DateCalculator.findFirstEligibleDate(calendarDao, date);
                int needRemenberedDay = DateCalculator.daysSincePrevious(calendarDao, date, lastMenstationTime);
                int eligibleDays = DateCalculator.countDaysSinceEligible(calendarDao, date, lastMenstationTime);
                // The record-based anchor is used only when a date was found and both derived
                // lengths are non-zero; otherwise the day gets no type and day 0.
                if (UrlUtils.isNotEmpty(lastMenstationTime) && needRemenberedDay != 0 && eligibleDays != 0) {
                    typeStr = getPeriodType(date, needRemenberedDay, lastMenstationTime, eligibleDays);
                    afterDays = countNonPeriodDays(date, needRemenberedDay, lastMenstationTime, eligibleDays);
                } else {
                    typeStr = "";
                    afterDays = 0;
                }
            }
            num = afterDays;
            // Type codes become labels. The ovulation day 3 gets period 4 so it stays apart from
            // the window until it is folded back to 1 below.
            if (typeStr.equals("0")) {            // 月经期
                typeStr = "月经期";
                period = 0;
                map.put("a", "月经期");
                map.put("period", String.valueOf(period));
            } else if (typeStr.equals("1")) { //排卵期
                typeStr = "排卵期";
                period = 1;
                map.put("a", "排卵期");
                map.put("period", String.valueOf(period));
            } else if (typeStr.equals("2")) {
                typeStr = "安全期";
                period = 2;
                map.put("a", "安全期");
                map.put("period", String.valueOf(period));
            } else if (typeStr.equals("3")) {
                typeStr = "排卵日";
                period = 4;
                map.put("a", "排卵日");
                map.put("period", String.valueOf(period));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A safe-phase day is reported as period 3 when compareWithUserPeriod is negative for it.
        if (period == 2) {
            if (DateUtils.compareWithUserPeriod(date, context) < 0)  // 计算日期早于用户的录入周期
            {
                period = 3;
            }
        }
        // dayView carries HTML font markup for the calendar cell. dayViewRecord is the plain-text
        // variant and is set only for a non-empty date.
        map.put("dayView", typeStr + " 第<font color=\"#F9A8A9\">" + num + "</font>天"); //日历日期设置的
        if (UrlUtils.isNotEmpty(date)) {
            map.put("dayViewRecord", isOnOrAfter(DateUtils.formatDate(new Date()), date) ? typeStr +  "第" + num + "天"
                    : typeStr + "第" + num + "天");  //记录日记界面头上的保存文字
        }
        boolean pd = false;  // 排卵日标志位
        int s = 0;  // 提示的天数
        // Within the ovulation window, num is rescaled so the ovulation day is 6. The nearest
        // ovulation day is searched up to 10 days back and then up to 10 days ahead, choosing the
        // anchor the same way as above.
        if (period == 1) {
            Long beginLong = DateUtils.parseTimeMillis(date, "yyyy-MM-dd");
            // A match i days back means the date lies i days after ovulation.
            for (int i = 1; i <= 10; i++) {
                pd = false;
                beginLong -= 24 * 60 * 60 * 1000;
                String nextDate = DateUtils.formatMillis(beginLong, "yyyy-MM-dd");
                try {
                    if (DateCalculator.signedDaysBetween(date, currMenstruation) >= 0L) // 当前日期在最近的周期范围内
                    {
                        String nextType = getPeriodType(nextDate, cycleDay, currMenstruation, latestPeriodDays);
                        if (nextType.equals("3")) //当前日期往前推，第一个排卵日，i为与当前日期相差的天数
                        {
                            s = i;
                            pd = true;
                            break;
                        }
                    } else if (DateCalculator.signedDaysBetween(date, lastPeriodDate) >= 0L) // 日期在上一个周期范围内
                    {
                        String nextType = getPeriodType(nextDate, daysSincePeriod, lastPeriodDate, cycleDays);
                        if (nextType.equals("3")) {
                            s = i;
                            pd = true;
                            break;
                        }
                    } else //以上都不符合的话，根据记录中之前的周期计算
                    {
                        String eligibleDate = DateCalculator.findFirstEligibleDate(calendarDao, date);
                        int daysSincePrevious = DateCalculator.daysSincePrevious(calendarDao, date, eligibleDate);
                        int daysSinceEligible = DateCalculator.countDaysSinceEligible(calendarDao, date, eligibleDate);
                        if (UrlUtils.isNotEmpty(eligibleDate) && daysSincePrevious != 0 && daysSinceEligible != 0) {
                            String nextType = getPeriodType(nextDate, daysSincePrevious, eligibleDate, daysSinceEligible);
                            if (nextType.equals("3")) {
                                s = i;
                                pd = true;
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }

            // If neither search finds an ovulation day, dayView and num keep the phase-day values
            // set above.
            if (!pd) {
                beginLong = DateUtils.parseTimeMillis(date, "yyyy-MM-dd");
                for (int i = 1; i <= 10; i++) {
                    pd = false;
                    beginLong += 24 * 60 * 60 * 1000;
                    String nextDate = DateUtils.formatMillis(beginLong, "yyyy-MM-dd");
                    try {
                        if (DateCalculator.signedDaysBetween(date, currMenstruation) >= 0L) //当前日期在近期周期范围内
                        {
                            String nextType = getPeriodType(nextDate, cycleDay, currMenstruation, latestPeriodDays);
                            if (nextType.equals("3")) //当前日期往后推，第一个排卵日，i为与当前日期相差的天数
                            {
                                s = i;
                                pd = true;
                                break;
                            }
                        } else if (DateCalculator.signedDaysBetween(date, lastPeriodDate) >= 0L) //在上一个周期范围内使用
                        {
                            String nextType = getPeriodType(nextDate, daysSincePeriod, lastPeriodDate, cycleDays);
                            if (nextType.equals("3")) {
                                s = i;
                                pd = true;
                                break;
                            }
                        } else {
                            String eligibleDate = DateCalculator.findFirstEligibleDate(calendarDao, date);
                            int daysSincePrevious = DateCalculator.daysSincePrevious(calendarDao, date, eligibleDate);
                            int daysSinceEligible = DateCalculator.countDaysSinceEligible(calendarDao, date, eligibleDate);
                            if (UrlUtils.isNotEmpty(eligibleDate) && daysSincePrevious != 0 && daysSinceEligible != 0) {
                                String nextType = getPeriodType(nextDate, daysSincePrevious, eligibleDate, daysSinceEligible);
                                if (nextType.equals("3")) {
                                    s = i;
                                    pd = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (pd) {
                    map.put("dayView", "排卵日 前<font color=\"#F9A8A9\">" + s + "</font>天");
                    map.put("dayViewRecord", "排卵日" + "前" + s + "天");
                    map.put("a", "排卵日");
                    // Ovulation s days ahead gives 6 - s, floored at 1; ovulation in 2 days gives
                    // 4.
                    num = 6 - s;
                    if (num <= 0) {
                        num = 1;
                    }
                }
            } else {
                map.put("dayView", "排卵日 后<font color=\"#F9A8A9\">" + s + "</font>天");
                map.put("dayViewRecord", "排卵日" + "后" + s + "天");
                map.put("a", "排卵日");
                // Ovulation s days back gives 6 + s; 3 days back gives 9.
                num = 6 + s;
            }
        } else if (period == 4) {
            map.put("a", "排卵日");
            map.put("dayView", "排卵日");
            map.put("dayViewRecord", "排卵日");
            period = 1;
            num = 6;
        }


        // Written last so the ovulation adjustments replace the values put inside the try; period
        // and num select the conception-possibility row.
        map.put("period", String.valueOf(period));
        map.put("num", String.valueOf(num));
        String childPossibility = userInfoDao.queryChildPossibility(period, num);
        map.put("possibility", childPossibility);
        return map;
    }

    /**
     * Derives the last period start and length from stored records and writes the three static
     * fields. The record search runs only when both lists hold more than one entry; otherwise
     * lastPeriodDate keeps its previous value.
     */
    private static void initCycleState(CalendarDao calendarDao) {
        List<CycleRecord> menstruationDates = calendarDao.getMenstruationDates();
        List<CycleRecord> periodDates = calendarDao.getPeriodDates();
        String nowRest = "";
               //判断有没有养成习惯
        if (menstruationDates.size() > 1 && periodDates.size() > 1) {
            try {
                // Takes the first of up to 90 menstruation records accepted by isReviewDay. A
                // shorter list with no match runs past its end, and the caught exception leaves
                // lastPeriodDate unchanged and nowRest empty.
                for (int i = 0; i < 90; i++) {
                    if (DateCalculator.isReviewDay(menstruationDates.get(i).getRecordDate(), calendarDao)) {
                        lastPeriodDate = menstruationDates.get(i).getRecordDate();
                        break;
                    }
                }

                //找到当前休假日期
                for (int i = 0; i < 10; i++) {
                    // Scans the first 10 days from lastPeriodDate for a day whose record has
                    // period-day value 2 or 3 and that isStudyDay accepts; it becomes nowRest.
                    String date = DateCalculator.addDaysSafe(lastPeriodDate, i);
                    if ((calendarDao.getRecordByDate(date).getPeriodDays() == 2 || calendarDao.getRecordByDate(date).getPeriodDays() == 3)
                            && DateCalculator.isStudyDay(date, calendarDao)) {
                        nowRest = date;
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Computed on every call, even when the record search was skipped.
        daysSincePeriod = (int) DateCalculator.signedDaysBetween(AppPreferences.getInstance().getForecastMenstration(), lastPeriodDate);// 上一个周期的开始时间到预测月经日期相差天数
        if (UrlUtils.isNotEmpty(nowRest)) {
            // The +1 makes the count inclusive, so a rest day on the period start itself gives 1.
            cycleDays = (int) DateCalculator.signedDaysBetween(nowRest, lastPeriodDate) + 1;
        } else if (UrlUtils.isNotEmpty(AppPreferences.getInstance().getForecastMenstruationNum())) {
            cycleDays = Integer.valueOf(AppPreferences.getInstance().getForecastMenstruationNum());
        } else {
            cycleDays = 0;
        }

    }

    /**
     * 比较两个日期
     * @param date1
     * @param date2
     * @return date1是否大于date2，是为true，否则false，两个相等也是true(以兼具大于的意)
     */
    public static boolean isOnOrAfter(String date1, String date2) {
        String formartstr = "yyyy-MM-dd";
        SimpleDateFormat df = new SimpleDateFormat(formartstr);
        Calendar cl = Calendar.getInstance();
        Calendar cl2 = Calendar.getInstance();
        try {
            // Blank input returns false at once. A parse failure is only printed, leaving that
            // calendar, and any not yet set, at the current time for the comparison.
            if (!UrlUtils.isBlank(date1) && !UrlUtils.isBlank(date2)) {
                cl.setTime(df.parse(date1));
                cl2.setTime(df.parse(date2));
            } else {
                return false;
            }
        } catch (ParseException e) {
            System.err.println("格式不正确");
        }

        // compareTo is non-negative when date1 is the same instant or later, so equal dates return
        // true.
        int result = cl.compareTo(cl2);
        if (result == 0) {
            return true;
        } else {
            return result >= 0;
        }
    }


    /**
     *
     * @param date
     * @param pregncyStart
     * @param pregncyEnd
     * @return date在两者之间或与其一相同为4，晚于pregncyStart为6，早于pregncyEnd为7，否则为5
     */
    public static  String comparePeriodDate(String date,String pregncyStart,String pregncyEnd) {
        // Only the start argument is converted from the 年/月/日 form to yyyy-MM-dd. The end and date
        // arguments must already be yyyy-MM-dd, and any parse failure returns 5.
        pregncyStart= pregncyStart.replace("年", "-");
        pregncyStart= pregncyStart.replace("月", "-");
        pregncyStart= pregncyStart.replace("日", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date start=null;
        Date end =null;
        Date day =null;
        try {
             start = sdf.parse(pregncyStart);
             end = sdf.parse(pregncyEnd);
             day = sdf.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return "5";
        }
                //是否在怀孕期
        if( day.before(start)&&day.after(end)) {
            return "4";
        }else if ( day.equals(start) ||  day.equals(end))
        {
            return "4";
        }else if (day.after(start))
        {
            return "6";
        }
        else if (day.before(end))
        {
            return "7";
        }
        return "5";

    }
//获取首条怀孕记录的日期
    public static String getFirstRecordDate(Context context) {
        CalendarDao calendarDao = new CalendarDao(context);
        String Date="";
        int list = calendarDao.getPregnancyInfos().size();
        // With no pregnancy record the result stays empty.
        if (list != 0) {

            Date = ((DateRecord) calendarDao.getPregnancyInfos().get(0)).getEndDate();
            Date.replace("年", "-");
            Date.replace("月", "-");
            Date.replace("日","");
            // The stored end date is parsed in the 年/月/日 pattern and reformatted to yyyy-MM-dd.
            Date = DateUtils.formatMillis(DateUtils.parseTimeMillis(Date, "yyyy年MM月dd日"), "yyyy-MM-dd");
        }
        return Date;
    }
//怀孕相关操作
    public static Map<String,String>buildPregnancyInfo(Context context,String date) {
        CalendarDao calendarDao = new CalendarDao(context);
        String pregncyStart;
        Map<String, String> map = new HashMap<String, String>();
        int list = calendarDao.getPregnancyInfos().size();
        // Only the first pregnancy record is consulted; with none, the map is returned empty.
        if (list != 0) {
            String pregncyEnd = ((DateRecord) calendarDao.getPregnancyInfos().get(0)).getEndDate();
            pregncyStart = ((DateRecord) calendarDao.getPregnancyInfos().get(0)).getStartDate();
            String rencyRecordTime = ((DateRecord) calendarDao.getPregnancyInfos().get(0)).getStartDate(); //妊娠日
            // The record's end date goes into comparePeriodDate's start parameter and its start
            // date into the end parameter. Result 4 sets PrencyType 1, 6 sets 3, 7 sets 2, and 5
            // adds nothing.
            if (comparePeriodDate(date,pregncyEnd,rencyRecordTime).equals("4")){
                if (!UrlUtils.isBlank(pregncyStart)) {
                    // Both dates are brought to the 年/月/日 form before getWeekInfo receives the
                    // start and the given date; a date already ending in 日 is kept as is.
                    pregncyStart = DateUtils.formatMillis(DateUtils.parseTimeMillis(pregncyStart, "yyyy-MM-dd"), "yyyy年MM月dd日");
                }
                if (!date.endsWith("日")) {
                    date = DateUtils.formatMillis(DateUtils.parseTimeMillis(date, "yyyy-MM-dd"), "yyyy年MM月dd日");
                }
                int weeks [] = DateUtils.getWeekInfo(pregncyStart, date);
                if (weeks != null && weeks.length == 2) {
                    // Weeks at or below 0 become 0 and weeks above 40 become 40; weeks 1 to 40 are
                    // lowered by one, so week 1 becomes 0.
                    if (weeks[0] <= 0) {
                        weeks[0] = 0;
                    } else if (weeks[0] > 40) {
                        weeks[0] = 40;
                    } else {
                        weeks[0] -= 1;
                    }
                    // Weeks 0–11, 12–27 and 28–39 get the early, middle and late labels; a clamped
                    // 40 matches no range and adds no weeks, day or label.
                    if (weeks[0] >= 0 && weeks[0] <= 11) {
                        if (weeks[1] != 7) {
                            map.put("day", "" + weeks[1]);
                        } else {
                            map.put("day", "7");
                        }
                        map.put("weeks", "" + weeks[0]);
                        map.put("Prency", "孕早期");


                    } else if (12 <= weeks[0] && weeks[0] <= 27) {
                        if (weeks[1] != 7) {
                            map.put("day", "" + weeks[1]);
                        } else {
                            map.put("day", "7");
                        }
                        map.put("weeks", "" + weeks[0]);
                        map.put("Prency", "孕中期");

                    } else if (28 <= weeks[0] && weeks[0] <= 39) {
                        if (weeks[1] != 7) {
                            map.put("day", "" + weeks[1]);
                        } else {
                            map.put("day", "7");
                        }
                        map.put("weeks", "" + weeks[0]);
                        map.put("Prency", "孕晚期");
                    }
                }
                // PrencyDate is the first record's end date in yyyy-MM-dd form, from
                // getFirstRecordDate.
                map.put("PrencyDate", ""+getFirstRecordDate(context));
                map.put("PrencyType",  "1");

            }else if (comparePeriodDate(date,pregncyEnd,rencyRecordTime).equals("6")) {
                map.put("PrencyType",  "3");
            }else if (comparePeriodDate(date,pregncyEnd,rencyRecordTime).equals("7")) {
                map.put("PrencyType", "2");
            }
         }
        return map;
    }



//dp 转 px
    public static int dpToPx(Context context,float DpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative values: 3dp at
        // density 1.5 gives 4.5 + 0.5, that is 5.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (DpValue * density + 0.5f);
    }
//妊娠信息
    public void  showPregnancyInfo(String rencyRecordTime, String prencyEndDate, TextView mPregnantDay, TextView mRestTime, Context context) {
        int   curRestDays;
        int   rest_whole_weeks;
        int   rest_days_of_week;
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(now);
        // Nothing happens without a record time. Otherwise it is stored first, then replaced by
        // prencyEndDate once that date parses.
        if (!UrlUtils.isNotEmpty(rencyRecordTime)) {
            return;
        }

        AppPreferences.getInstance().setPHerLatestMenstruation(rencyRecordTime);
        try {


            // The due date is 279 days after prencyEndDate; it is shown in yyyy-MM-dd and stored
            // in the 年/月/日 form.
            Long rencyEndedLong = DateUtils.parseTimeMillis(prencyEndDate, "yyyy-MM-dd") + 24L * 60 * 60 * 1000 * 279;
            String rencyEndedDate = DateUtils.formatMillis(rencyEndedLong, "yyyy年MM月dd日");
            mPregnantDay.setText(DateUtils.formatMillis(rencyEndedLong, "yyyy-MM-dd"));
            AppPreferences.getInstance().setPHerPrencyDate(rencyEndedDate);
            AppPreferences.getInstance().setPHerLatestMenstruation(prencyEndDate);
            curRestDays = (int) com.obdera.med.safe.base.util.DateUtils.daysBetween(prencyEndDate, today, "yyyy-MM-dd");
            // Both branches take back the week added here, so the text shows days / 7 full weeks
            // plus days % 7 + 1 days. 10 days gives 孕1周+4天, and 13 days gives 孕1周+7天.
            rest_whole_weeks = (curRestDays) / 7 + 1;
            rest_days_of_week = (curRestDays) % 7 + 1;

            if (rest_days_of_week != 7) {
                rest_whole_weeks = rest_whole_weeks - 1;
                mRestTime.setText("孕" + rest_whole_weeks + "周+" + rest_days_of_week + "天");
            } else {
                rest_whole_weeks = rest_whole_weeks - 1;
                mRestTime.setText("孕" + rest_whole_weeks + "周+7天");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
