/*
 * Checks CalendarUtils' pure date helpers. A year is a leap year when divisible by 4, and a
 * century year only when divisible by 400. Month lengths take a leap flag, and month 13 gives 0.
 * The weekday of a month's first day counts from Sunday as 0.
 */
package com.obdera.med.safe.calendar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalendarUtilsTest {

    @Test
    public void leapYearsFollowTheGregorianRule() {
        assertTrue(CalendarUtils.isLeapYear(2000));
        assertTrue(CalendarUtils.isLeapYear(2024));
        assertFalse(CalendarUtils.isLeapYear(1900));
        assertFalse(CalendarUtils.isLeapYear(2026));
    }

    @Test
    public void daysInMonth() {
        assertEquals(31, CalendarUtils.getDaysInMonth(false, 1));
        assertEquals(30, CalendarUtils.getDaysInMonth(false, 4));
        assertEquals(28, CalendarUtils.getDaysInMonth(false, 2));
        assertEquals(29, CalendarUtils.getDaysInMonth(true, 2));
        // An out-of-range month gives 0 rather than throwing.
        assertEquals(0, CalendarUtils.getDaysInMonth(false, 13));
    }

    @Test
    public void monthStartWeekdayCountsFromSunday() {
        // 1 December 2026 is a Tuesday, 1 February 2026 a Sunday
        assertEquals(2, CalendarUtils.getMonthStartWeekday(2026, 12));
        assertEquals(0, CalendarUtils.getMonthStartWeekday(2026, 2));
    }
}
