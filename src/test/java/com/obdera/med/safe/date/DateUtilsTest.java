/*
 * Checks the date helpers of DateUtils and DateUtil2: day counts, pregnancy weeks and day lists,
 * where a day falls against the user's fertile window, cycle phases from a start date and cycle
 * length, and the day info map. The tests that need stored data start from TestDb.fresh. The day
 * info test places its records relative to the current day, so it holds whatever day it runs on.
 */
package com.obdera.med.safe.date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.health.entity.Score;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.user.entity.UserProfile;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void daysWeeksAndRanges() {
        // The later date comes first and the result is 9; an empty date gives 0, not an error.
        assertEquals(9, DateUtils.daysBetween("2026-03-10", "2026-03-01"));
        assertEquals(0, DateUtils.daysBetween("", "2026-03-01"));
        // pregnancy week and day count from 1: day 9 is week 2, day 3; across a year end too
        assertArrayEquals(new int[] {2, 3}, DateUtils.getWeekInfo("2026年01月01日", "2026年01月10日"));
        assertArrayEquals(new int[] {1, 7}, DateUtils.getWeekInfo("2025年12月28日", "2026年01月03日"));
        // An empty start date gives null instead of an array.
        assertNull(DateUtils.getWeekInfo("", "2026年01月10日"));
        List<Score> days = DateUtils.getDaysBetween("2026年02月27日", "2026年03月02日");
        assertEquals(4, days.size());
        // Both ends are included, giving four days across a month end in a non-leap year; the
        // third entry is the first of the new month, with the month in getCorrect and the day in
        // getScore.
        assertEquals(3, days.get(2).getCorrect());
        assertEquals(1, days.get(2).getScore());
    }

    @Test
    public void compareWithUserPeriodSplitsTheSafeDaysAtTheFertileWindow() {
        Context context = TestDb.fresh();
        // last period 2026-01-01, 28-day cycle: the fertile window opens on 01-10
        new UserInfoDao(context).saveUserInfo(new UserProfile("2026-01-01", 5, 28));
        // A positive result means the day falls before the fertile window, and a negative one
        // means after it, or before the last period.
        assertTrue(DateUtils.compareWithUserPeriod("2026-01-08", context) > 0);
        assertTrue(DateUtils.compareWithUserPeriod("2026-01-20", context) < 0);
        assertTrue(DateUtils.compareWithUserPeriod("2025-12-20", context) < 0);
    }

    @Test
    public void cyclePhasesAndTheDayInfo() throws Exception {
        // a 28-day cycle from 2026-01-01 with 5 period days
        assertEquals("2026-01-29", DateUtil2.getCycleStartDate("2026-01-31", 28, "2026-01-01"));
        assertEquals("2025-12-04", DateUtil2.getCycleStartDate("2025-12-30", 28, "2026-01-01"));
        // Days 5, 10, 15 and 25 of the cycle give the phase codes 0, 1, 3 and 2.
        assertEquals("0", DateUtil2.getPeriodType("2026-01-05", 28, "2026-01-01", 5));
        assertEquals("1", DateUtil2.getPeriodType("2026-01-10", 28, "2026-01-01", 5));
        assertEquals("3", DateUtil2.getPeriodType("2026-01-15", 28, "2026-01-01", 5));
        assertEquals("2", DateUtil2.getPeriodType("2026-01-25", 28, "2026-01-01", 5));
        assertEquals(3, DateUtil2.countNonPeriodDays("2026-01-03", 28, "2026-01-01", 5));
        assertEquals(3, DateUtil2.countNonPeriodDays("2026-01-12", 28, "2026-01-01", 5));
        assertEquals(3, DateUtil2.countNonPeriodDays("2026-01-22", 28, "2026-01-01", 5));

        // the day info of the app's cycle: recorded cycles, the forecast and the user's profile
        Context context = TestDb.fresh();
        CalendarDao dao = new CalendarDao(context);
        String today = DateUtil2.getToday();
        // The starts 30 and 2 days ago and the ends 26 days ago and 2 days ahead put today on the
        // third day of a period.
        TestDb.mark(dao, 1, DateCalculator.addDays(today, -30), DateCalculator.addDays(today, -2));
        TestDb.mark(dao, 2, DateCalculator.addDays(today, -26), DateCalculator.addDays(today, 2));
        DateCalculator.saveCycleConfig(28, "", 5, dao, today);
        // The profile's last period is also 2 days ago, matching the latest recorded start.
        new UserInfoDao(context).saveUserInfo(new UserProfile(DateCalculator.addDays(today, -2), 5, 28));
        Map<String, String> day = DateUtil2.buildPeriodInfo(today, context);
        assertEquals("0", day.get("period"));
        assertEquals("月经期第3天", day.get("dayViewRecord"));
        assertEquals("怀孕几率很低", day.get("possibility"));
        // 16 days ago is 14 days before the latest start (2 + 14), which is the ovulation day.
        Map<String, String> ovulation = DateUtil2.buildPeriodInfo(DateCalculator.addDays(today, -16), context);
        assertEquals("排卵日", ovulation.get("dayViewRecord"));
        assertEquals("怀孕几率最高", ovulation.get("possibility"));
        Map<String, String> fertile = DateUtil2.buildPeriodInfo(DateCalculator.addDays(today, -18), context);
        // Two more days back gives the day labelled two days before ovulation.
        assertEquals("排卵日前2天", fertile.get("dayViewRecord"));
    }
}
