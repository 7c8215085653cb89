package com.obdera.med.safe.date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.health.entity.Score;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.user.entity.UserProfile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void daysWeeksAndRanges() {
        assertEquals(9, DateUtils.daysBetween("2026-03-10", "2026-03-01"));
        assertEquals(0, DateUtils.daysBetween("", "2026-03-01"));
        // pregnancy week and day count from 1: day 9 is week 2, day 3; across a year end too
        assertArrayEquals(new int[] {2, 3}, DateUtils.getWeekInfo("2026年01月01日", "2026年01月10日"));
        assertArrayEquals(new int[] {1, 7}, DateUtils.getWeekInfo("2025年12月28日", "2026年01月03日"));
        assertNull(DateUtils.getWeekInfo("", "2026年01月10日"));
        List<Score> days = DateUtils.getDaysBetween("2026年02月27日", "2026年03月02日");
        assertEquals(4, days.size());
        assertEquals(3, days.get(2).getCorrect());
        assertEquals(1, days.get(2).getScore());
    }

    @Test
    public void compareWithUserPeriodSplitsTheSafeDaysAtTheFertileWindow() {
        Context context = TestDb.fresh();
        // last period 2026-01-01, 28-day cycle: the fertile window opens on 01-10
        new UserInfoDao(context).saveUserInfo(new UserProfile("2026-01-01", 5, 28));
        assertTrue(DateUtils.compareWithUserPeriod("2026-01-08", context) > 0);
        assertTrue(DateUtils.compareWithUserPeriod("2026-01-20", context) < 0);
        assertTrue(DateUtils.compareWithUserPeriod("2025-12-20", context) < 0);
    }
}
