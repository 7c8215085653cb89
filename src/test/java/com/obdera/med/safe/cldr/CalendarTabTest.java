/*
 * Drives the calendar tab of TabFragmentActivity under Robolectric, each test on a fresh test
 * database, and checks how stored records and the saved forecast show on the month grid. It also
 * checks how the arrows and the day panel behave and what the panel's buttons store through
 * CalendarDao. Each test first writes records, then calls open, which builds the activity and
 * waits for the current month's page. Pages are numbered so that 1200 is the current month. cell
 * and clickDay press the arrow buttons until the static CalendarFragment.basePage reaches the
 * wanted month, calling settle after every press so the new page has its 42 cells before it is
 * read.
 */
package com.obdera.med.safe.cldr;

import static com.obdera.med.safe.calendar2.DateCalculator.addDays;
import static com.obdera.med.safe.database.TestDb.mark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar2.CalendarUtils;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.cldr.fragment.CalendarDetailFragment;
import com.obdera.med.safe.cldr.fragment.CalendarFragment;
import com.obdera.med.safe.cldr.ui.RecordActivity;
import com.obdera.med.safe.cldr.ui.RecordTemperatureActivity;
import com.obdera.med.safe.cldr.ui.SetMoodActivity;
import com.obdera.med.safe.cldr.ui.TabFragmentActivity;
import com.obdera.med.safe.cldr.view.CalendarInfoItem;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.entity.CycleRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The calendar tab: the month grid from the stored records and the forecast, paging, a day's panel and its records, notes kept with them. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    /**
     * Read once per test instance; every date below is an offset from it through addDays, and the
     * code reads the year from characters 0–4 and the month from 5–7.
     */
    private final String today = DateUtil2.getToday();
    private CalendarDao dao;
    private ActivityController<TabFragmentActivity> tab;
    private TabFragmentActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        // A new database for each test, so records written by one test never reach the next.
        dao = new CalendarDao(TestDb.fresh());
        // Set before open builds the activity, on the AppPreferences singleton that the assertions
        // below also read.
        AppPreferences.getInstance().setMyMode(1);
    }

    private void open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the tab and its pager
        // exist when the pager is looked up.
        tab = Robolectric.buildActivity(TabFragmentActivity.class).setup();
        activity = tab.get();
        pager = (ViewPager) activity.findViewById(R.id.day_pager);
        settle(1200);
    }

    /** Waits until the page's month has been computed off the main thread and shown. */
    private CalendarDetailFragment settle(int page) throws InterruptedException {
        CalendarDetailFragment f = null;
        // Up to 200 rounds of 20 ms, about four seconds; each round first runs the main looper's
        // queued work so that results posted back to it reach the view.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // instantiateItem hands back the fragment the adapter holds for that page, so the same
            // fragment is checked on every round.
            f = (CalendarDetailFragment) pager.getAdapter().instantiateItem(pager, page);
            View grid = f.getView() == null ? null : f.getView().findViewById(R.id.my_gridview);
            // 42 children are six weeks of seven days, the whole grid; fewer means the page is
            // still filling.
            if (grid != null && grid.getVisibility() == View.VISIBLE && ((GridView) grid).getChildCount() == 42) {
                return f;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("month page " + page + " not shown");
    }

    /** The day's cell on the page that shows its month (paging with the arrows from the current month). */
    private CalendarInfoItem cell(String date) throws InterruptedException {
        // Months between the date and today; for example, a date in month 11 of the year before,
        // seen in month 2, gives -1 * 12 + 11 - 2 = -3, so the target page is 1197.
        int months = (Integer.parseInt(date.substring(0, 4)) - Integer.parseInt(today.substring(0, 4))) * 12
                + Integer.parseInt(date.substring(5, 7)) - Integer.parseInt(today.substring(5, 7));
        // basePage follows the shown page, so the loops stop on the target; a date in the current
        // month runs neither loop.
        while (CalendarFragment.basePage < 1200 + months) {
            activity.findViewById(R.id.right).performClick();
            settle(CalendarFragment.basePage);
        }
        while (CalendarFragment.basePage > 1200 + months) {
            activity.findViewById(R.id.left).performClick();
            settle(CalendarFragment.basePage);
        }
        CalendarDetailFragment f = settle(CalendarFragment.basePage);
        GridView grid = (GridView) f.getView().findViewById(R.id.my_gridview);
        // getPositionOfDate gives the date's index among the 42 cells, leading days of the month
        // before included.
        return (CalendarInfoItem) grid.getChildAt(f.getPositionOfDate(date)).findViewById(R.id.cal_item);
    }

    /**
     * Pages to the date's month through cell, then clicks the cell by its grid position; the
     * position also serves as the row id.
     */
    private void clickDay(String date) throws InterruptedException {
        CalendarInfoItem item = cell(date);
        CalendarDetailFragment f = settle(CalendarFragment.basePage);
        GridView grid = (GridView) f.getView().findViewById(R.id.my_gridview);
        int position = f.getPositionOfDate(date);
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Runs the click's queued work so the day panel shows the picked day before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monthGridShowsRecordedAndForecastPeriods() throws Exception {
        // three recorded 28-day cycles, the last started 4 days ago; the forecast as the app saves it
        mark(dao, 1, addDays(today, -60), addDays(today, -32), addDays(today, -4));
        mark(dao, 2, addDays(today, -56), addDays(today, -28), today);
        // The saved cycle length is 30, but the expected next start is -4 + 28 = +24, the recorded
        // cycle.
        DateCalculator.saveCycleConfig(30, "", 6, dao, today);
        assertEquals(addDays(today, 24), AppPreferences.getInstance().getForecastMenstration());
        open();

        CalendarInfoItem day = cell(today);
        assertTrue(day.isToday());
        // Colour 1 is the period colour, and also the colour of the forecast start at +24 checked
        // below.
        assertEquals("period", 1, day.getShowTextColor());
        assertEquals("today ends the recorded period", 1, day.getMensGoState());
        // the recorded cycle before: ovulation 14 days before the next start, fertile days around it
        assertEquals(4, cell(addDays(today, -18)).getShowTextColor());
        assertEquals(2, cell(addDays(today, -20)).getShowTextColor());
        // -26 lies after the -32 period, which ends at -28, and before the fertile days around
        // -18, so it takes colour 3.
        assertEquals(3, cell(addDays(today, -26)).getShowTextColor());
        // the forecast cycle
        assertEquals(1, cell(addDays(today, 24)).getShowTextColor());
        // The forecast cycle starting at +24 ends at +52, and 52 - 14 = 38 is its ovulation day;
        // +34 is one of its fertile days.
        assertEquals(4, cell(addDays(today, 38)).getShowTextColor());
        assertEquals(2, cell(addDays(today, 34)).getShowTextColor());
        // paging moved the title along
        String shown = ((TextView) activity.findViewById(R.id.calendarMonthTitle)).getText().toString();
        // The title ends with the month number and '月' after '年'; the last cell read was +34, so
        // its month is the one shown.
        assertEquals(Integer.parseInt(addDays(today, 34).substring(5, 7)) + "月", shown.substring(shown.indexOf('年') + 1));
    }

    @Test
    public void aDayOfAnEarlierMonthIsPickedAfterItsPageReloads() throws Exception {
        // the nearest earlier month that starts on another weekday than this one; its 15th has a temperature
        String month = today;
        // The first of the month minus one day is the last day of the month before, so each round
        // steps back one month.
        do {
            month = addDays(month.substring(0, 8) + "01", -1);
        } while (startWeekday(month) == startWeekday(today));
        CycleRecord temperature = new CycleRecord();
        temperature.setRecordDate(month.substring(0, 8) + "15");
        // The record carries the temperature in its end-date field, and the panel shows it with
        // °C.
        temperature.setEndDate("36.6");
        dao.saveRecordByDate(temperature);
        open();
        clickDay(month.substring(0, 8) + "15");
        TextView shown = (TextView) activity.findViewById(R.id.body_temp);
        assertEquals("36.6°C", shown.getText().toString());
        // a record on that day reloads the page
        activity.findViewById(R.id.yunqi_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) settle(CalendarFragment.basePage).getView().findViewById(R.id.my_gridview);
        // The month's first weekday is the grid position of its 1st, with the month before filling
        // positions 0 to first - 1.
        int first = startWeekday(month);
        // When the month starts at position 0, no day of the month before is on the page and this
        // check is skipped.
        if (first > 0) {
            // the month before's last day is no pick on this page
            grid.performItemClick(grid.getChildAt(first - 1), first - 1, first - 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("36.6°C", shown.getText().toString());
        }
        // The 1st has no record, so the panel shows 未记录. Because this month starts on another
        // weekday than the current month, a page that kept the current month's offsets after the
        // reload would put another day at this position.
        grid.performItemClick(grid.getChildAt(first), first, first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未记录", shown.getText().toString());
    }

    @Test
    public void theRecreatedTabShowsOneCalendarThatStillPicksDays() throws Exception {
        // Yesterday may fall in the month before; clickDay pages there from this month after the
        // recreation.
        CycleRecord temperature = new CycleRecord();
        temperature.setRecordDate(addDays(today, -1));
        temperature.setEndDate("36.6");
        dao.saveRecordByDate(temperature);
        open();
        activity.findViewById(R.id.left).performClick();
        settle(1199);
        Bundle state = new Bundle();
        // The state is saved while page 1199 is shown, then the activity is torn down completely.
        tab.saveInstanceState(state).pause().stop().destroy();
        // The new activity is built from the saved bundle, as after a rotation.
        tab = Robolectric.buildActivity(TabFragmentActivity.class).setup(state);
        activity = tab.get();
        pager = (ViewPager) activity.findViewById(R.id.day_pager);
        settle(1200);
        // the calendar starts again on this month, under its title
        assertEquals(1200, pager.getCurrentItem());
        int calendars = 0;
        // Counts every CalendarFragment the fragment manager holds, including any restored from
        // the bundle.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            calendars += f instanceof CalendarFragment ? 1 : 0;
        }
        assertEquals(1, calendars);
        clickDay(addDays(today, -1));
        assertEquals("36.6°C", ((TextView) activity.findViewById(R.id.body_temp)).getText().toString());
    }

    private static int startWeekday(String date) {
        // Year and month are taken from the yyyy-MM prefix; the result is used as the grid
        // position of the month's 1st.
        return CalendarUtils.getMonthStartWeekday(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)));
    }

    @Test
    @Config(shadows = LayoutTimeSelection.class)
    public void dayPanelRecordsPeriodMoodAndTheForecastFollows() throws Exception {
        // two recorded cycles of 32 days; the forecast expects the next period 4 days ago
        mark(dao, 1, addDays(today, -68), addDays(today, -36));
        mark(dao, 2, addDays(today, -64), addDays(today, -32));
        DateCalculator.saveCycleConfig(30, "", 5, dao, addDays(today, -36));
        open();

        // a day's temperature is entered from its panel and shown there on return
        clickDay(addDays(today, -1));
        // The temperature button starts RecordTemperatureActivity for the picked day;
        // RecordTemperatureTest.open builds it from that started intent.
        activity.findViewById(R.id.body_temp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecordTemperatureActivity temp = RecordTemperatureTest.open(shadowOf(activity).getNextStartedActivity());
        ((EditText) temp.findViewById(R.id.record_edit_temperature)).setText("36.6");
        temp.findViewById(R.id.save_btn).performClick();
        // Takes the tab through stop and back to resume, as when returning from the temperature
        // screen, so the panel shows what was saved.
        tab.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("36.6°C", ((TextView) activity.findViewById(R.id.body_temp)).getText().toString());
        // a day after today can't be recorded: the panel shows the future note
        clickDay(addDays(today, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.future_layout).getVisibility());
        // The future note replaces the no-record view; both are checked so the panel shows exactly
        // one of them.
        assertEquals(View.GONE, activity.findViewById(R.id.no_record_view).getVisibility());

        // today: the period starts; its end is saved after the forecast length and the forecast follows
        clickDay(today);
        // Today's start is stored as 1 and the end as 2 four days later, five days in all,
        // matching the 5 given to saveCycleConfig.
        activity.findViewById(R.id.jinqu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao.getMenstruationByDate(today));
        assertEquals(2, dao.getMenstruationByDate(addDays(today, 4)));
        // The cycle from the start at -36 to today's start is 36 days, so the next start is
        // forecast at today + 36.
        assertEquals("36", AppPreferences.getInstance().getForecastPeriod());
        assertEquals(addDays(today, 36), AppPreferences.getInstance().getForecastMenstration());
        assertEquals(1, cell(today).getMensComeState());

        // the mood picker's answer is stored on today's record
        activity.findViewById(R.id.qingxu_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetMoodActivity.class.getName(), picker.getComponent().getClassName());
        SetMoodActivity mood = Robolectric.buildActivity(SetMoodActivity.class, picker).setup().get();
        GridView moods = (GridView) mood.findViewById(R.id.mood_gridview);
        // The third mood, at position 2, is stored as 3 in the record's cycle-days field.
        moods.performItemClick(moods.getChildAt(2), 2, 2);
        assertTrue(mood.isFinishing());
        // Passes the picker's result back by hand, as the system would when it finishes.
        shadowOf(activity).receiveResult(picker, shadowOf(mood).getResultCode(), shadowOf(mood).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, dao.getRecordByDate(today).getCycleDays());
        // Storing the mood leaves today's period start as it was.
        assertEquals(1, dao.getMenstruationByDate(today));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qingxu).getVisibility());

        // the toggle is stored on today's record
        activity.findViewById(R.id.yunqi_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao.getRecordByDate(today).getInterval());

        // two notes from the record screen of the "+", the second edited
        activity.findViewById(R.id.close_btn).performClick();
        ActivityController<RecordActivity> notes = Robolectric.buildActivity(RecordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        for (String text : new String[] {"腰酸", "喝了红糖水"}) {
            notes.get().findViewById(R.id.btn_add).performClick();
            DiaryRecordTest.write(shadowOf(notes.get()).getNextStartedActivity(), text);
            Thread.sleep(1100); // a note's key is its save time, to the second
        }
        // Stopped and resumed so the list is read again with both notes.
        notes.pause().stop().restart().start().resume();
        ListView list = (ListView) notes.get().findViewById(R.id.record_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the second row of the list; its edit screen is written through
        // DiaryRecordTest.write like the new notes.
        list.performItemClick(list.getChildAt(1), 1, 1);
        DiaryRecordTest.write(shadowOf(notes.get()).getNextStartedActivity(), "喝了两杯红糖水");
        shadowOf(Looper.getMainLooper()).idle();
        // The note's text is kept in the record's start-date field.
        assertEquals("喝了两杯红糖水", dao.getRecordByDate(today).getStartDate());

        // the day keeps its period, mood and toggle, in the month and in the panel
        CalendarInfoItem day = cell(today);
        assertEquals(1, day.getMensComeState());
        // All three flags must hold on the same cell after the period, mood, toggle and notes were
        // written.
        assertTrue(day.isAddMood() && day.isMakeLove() && day.isRewordDiary());
        clickDay(today);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qingxu).getVisibility());
    }
}
