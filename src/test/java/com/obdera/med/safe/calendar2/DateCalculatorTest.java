/*
 * Robolectric tests of DateCalculator over a fresh database. They cover day arithmetic on
 * yyyy-MM-dd strings, classifying a day within a cycle, and finding period starts and ends from
 * marks stored through CalendarDao. They also cover how saveCycleConfig averages the records and
 * writes the forecast to AppPreferences. threeCycles() stores starts (mark 1) 28 days apart, with
 * ends (mark 2) four days after each, so each period is five days long.
 */
package com.obdera.med.safe.calendar2;

import static com.obdera.med.safe.database.TestDb.mark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.database.TestDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateCalculatorTest {

    private CalendarDao dao;

    @Before
    public void setUp() {
        // A new empty database per test, so the marks of one test never reach another.
        dao = new CalendarDao(TestDb.fresh());
    }

    /** Three recorded periods: 28-day cycles, 5 bleeding days each. */
    private void threeCycles() {
        mark(dao, 1, "2026-01-01", "2026-01-29", "2026-02-26");
        mark(dao, 2, "2026-01-05", "2026-02-02", "2026-03-02");
    }

    @Test
    public void dayArithmetic() throws Exception {
        // daysBetween is absolute in either order; signedDaysBetween is the first date minus the
        // second; an empty date gives 0 in both.
        assertEquals(9, DateCalculator.daysBetween("2026-03-10", "2026-03-01"));
        assertEquals(9, DateCalculator.daysBetween("2026-03-01", "2026-03-10"));
        assertEquals(0, DateCalculator.daysBetween("", ""));
        assertEquals(9, DateCalculator.signedDaysBetween("2026-03-10", "2026-03-01"));
        assertEquals(-9, DateCalculator.signedDaysBetween("2026-03-01", "2026-03-10"));
        assertEquals(0, DateCalculator.signedDaysBetween("", "2026-03-10"));
        assertEquals("2026-02-26", DateCalculator.subtractDays("2026-03-02", 4));
        assertEquals("2027-01-03", DateCalculator.addDays("2026-12-30", 4));
        // Two days on from the 28th of a leap-year February passes through the 29th; an empty date
        // gives null.
        assertEquals("2024-03-01", DateCalculator.addDaysSafe("2024-02-28", 2));
        assertNull(DateCalculator.addDaysSafe("", 28));
        // a day after the cycle start steps back to it; a day before steps back to the earlier start
        assertEquals("2026-01-29", DateCalculator.alignToCycle("2026-01-31", 28, "2026-01-01"));
        assertEquals("2025-12-04", DateCalculator.alignToCycle("2025-12-30", 28, "2026-01-01"));
        // A cycle length of 0 gives null instead of dividing by zero.
        assertNull(DateCalculator.alignToCycle("2026-01-31", 0, "2026-01-01"));
    }

    @Test
    public void classifyDateGivesPeriodFertileOvulationAndSafeDays() throws Exception {
        // 28-day cycle from 01-01, 5 period days: days 0-4 period, 9-18 fertile, day 14 ovulation
        assertEquals("0", DateCalculator.classifyDate("2026-01-05", 28, "2026-01-01", 5));
        assertEquals("2", DateCalculator.classifyDate("2026-01-06", 28, "2026-01-01", 5));
        // The codes are "0" period, "1" fertile, "2" safe and "3" ovulation. Day 4 is the last
        // period day, and day 5 is already safe.
        assertEquals("1", DateCalculator.classifyDate("2026-01-10", 28, "2026-01-01", 5));
        assertEquals("3", DateCalculator.classifyDate("2026-01-15", 28, "2026-01-01", 5));
        assertEquals("1", DateCalculator.classifyDate("2026-01-19", 28, "2026-01-01", 5));
        assertEquals("2", DateCalculator.classifyDate("2026-01-20", 28, "2026-01-01", 5));
        // the next cycle starts again with period days
        assertEquals("0", DateCalculator.classifyDate("2026-01-30", 28, "2026-01-01", 5));
    }

    @Test
    public void startsAndEndsAreFoundFromTheRecords() {
        threeCycles();
        // a start counts when an end follows within 10 days; an end when a start precedes it
        assertTrue(DateCalculator.isReviewDay("2026-01-29", dao));
        assertTrue(DateCalculator.isStudyDay("2026-02-02", dao));
        assertFalse(DateCalculator.isStudyDay("2026-02-10", dao));
        mark(dao, 1, "2026-03-20");
        assertFalse("a start with no end yet", DateCalculator.isReviewDay("2026-03-20", dao));
        mark(dao, 3, "2026-04-20");
        assertTrue("a one-day period is both", DateCalculator.isReviewDay("2026-04-20", dao));

        // The latest day counting as a start before the given day is the one-day period.
        assertEquals("2026-04-20", DateCalculator.findFirstValidDate(dao, "2026-05-01"));
        // With an empty second argument, the result is the first start after the given day.
        assertEquals("2026-01-29", DateCalculator.findNextDate(dao, "2026-01-10", ""));
        // a past day reads its own cycle: start 01-01, next start 28 days on, 5 period days
        String start = DateCalculator.findFirstEligibleDate(dao, "2026-01-10");
        assertEquals("2026-01-01", start);
        assertEquals(28, DateCalculator.daysSincePrevious(dao, "2026-01-10", start));
        assertEquals("2026-01-05", DateCalculator.findEligibleDate(dao, "2026-01-10", start));
        // Counted inclusively from the start to the end four days later: 5 days.
        assertEquals(5, DateCalculator.countDaysSinceEligible(dao, "2026-01-10", start));
        // A day before any record lies in no cycle and gives an empty string.
        assertEquals("", DateCalculator.findFirstEligibleDate(dao, "2025-12-01"));
    }

    @Test
    public void saveCycleConfigAveragesTheRecordsAndForecastsTheNextStart() {
        threeCycles();
        // 30 and 6 are the user's cycle and period lengths; they are used only when the records
        // measure too little, as the one-cycle test shows.
        DateCalculator.saveCycleConfig(30, "", 6, dao, "2026-03-10");
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals("28", prefs.getForecastPeriod());
        assertEquals("5", prefs.getForecastMenstruationNum());
        // Two cycles of 28 days average to 28. The last start plus 28 gives the forecast, which
        // findStartDate also returns.
        assertEquals("2026-03-26", prefs.getForecastMenstration());
        assertEquals("2026-03-26", DateCalculator.findStartDate(dao));

        // overdue: the forecast moves to the day after today
        DateCalculator.saveCycleConfig(30, "", 6, dao, "2026-04-10");
        // Today lies past the forecast, so the forecast becomes today plus one.
        assertEquals("2026-04-11", prefs.getForecastMenstration());

        // the last cycle's length counts; the bleeding days come from the last closed cycle
        mark(dao, 1, "2026-04-01");
        mark(dao, 2, "2026-04-06");
        DateCalculator.saveCycleConfig(30, "", 6, dao, "2026-04-10");
        // The new start comes 34 days after the previous one, and that length is stored. The
        // forecast is the new start plus 34, which moves the 1st of one month to the 5th of the
        // next. The period stays 5 from the last closed cycle.
        assertEquals("34", prefs.getForecastPeriod());
        assertEquals("5", prefs.getForecastMenstruationNum());
        assertEquals("2026-05-05", prefs.getForecastMenstration());
    }

    @Test
    public void saveCycleConfigFallsBackToTheUsersValuesWithOneCycle() {
        mark(dao, 1, "2026-02-26");
        mark(dao, 2, "2026-03-02");
        DateCalculator.saveCycleConfig(30, "", 6, dao, "2026-03-10");
        // A single start measures no cycle, so the user's 30 and 6 are stored as given.
        assertEquals("30", AppPreferences.getInstance().getForecastPeriod());
        assertEquals("6", AppPreferences.getInstance().getForecastMenstruationNum());
    }
}
