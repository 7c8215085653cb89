/*
 * Drives the temperature screen from start to finish. It saves two readings for the current month
 * through CalendarDao, builds TemperatureActivity, and checks in turn the chart values, the list
 * mode, the editor opened from a row and from the record button, the menu's two popups, and the
 * close button's broadcast. All dates come from the real clock, so the month's length and today's
 * day vary between runs, and the assertions are written to hold for any month.
 */
package com.obdera.med.safe.health.ui;

import static com.obdera.med.safe.health.ui.HealthTests.next;
import static com.obdera.med.safe.health.ui.HealthTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.med.safe.R;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.ui.RecordTemperatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TemperatureTest {

    /**
     * Produces the yyyy-MM-dd strings handed to the dao as date keys and compared with the
     * editor's currentDate extra; SimpleDateFormat keeps parse state, so it stays a per-instance
     * field used by one test.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
    }

    @Test
    public void temperaturesOfTheMonthAreChartedListedAndOpenedForEditing() throws Exception {
        // One Calendar is reused: today's date and day numbers are read first, then it is moved to
        // day 1 and day 3, so all three strings share the same month; getActualMaximum gives that
        // month's length, e.g. 29 for February 2024.
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        int todayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        String first = day.format(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, 3);
        String third = day.format(c.getTime());
        CalendarDao dao = new CalendarDao(RuntimeEnvironment.getApplication());
        // a whole-degree reading: the list hands on only a reading of digits (TextDateUtils.isNumeric)
        dao.saveTemperatureByDate("37", first);
        // Day 3 gets a decimal reading and day 2 is left empty, so the chart shows a whole value,
        // a gap filler and a decimal value in a row.
        dao.saveTemperatureByDate("36.9", third);

        TemperatureActivity a = Robolectric.buildActivity(TemperatureActivity.class).setup().get();
        assertEquals("体温统计", text(a, R.id.titleTxt));
        // the chart gets the month's values, 33 where nothing was recorded
        assertTrue(a.valuesBuffer.toString().startsWith("[,37,33,36.9,"));
        // Splitting on commas gives the leading "[" plus one piece per day, so subtracting one
        // yields the day count; a 31-day month splits into 32 pieces.
        assertEquals(days, a.valuesBuffer.toString().split(",").length - 1);
        // The chart is a WebView that loads a local asset page, and the shadow records the last
        // URL it was asked to load.
        assertEquals("file:///android_asset/line.html", shadowOf(a.chartView).getLastLoadedUrl());

        // the list mode shows each day of the month
        a.findViewById(R.id.nav1).performClick();
        ListView list = a.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("图形模式", text(a, R.id.nav1));
        // There is one row per calendar day, recorded or not: row 0 is day 1 with its 37 reading,
        // and row 1 is day 2, which shows the record prompt instead of a value.
        assertEquals(days, list.getAdapter().getCount());
        assertEquals("37℃", text(list.getAdapter().getView(0, null, list), R.id.temperature_value));
        assertEquals("记录", text(list.getAdapter().getView(1, null, list), R.id.temperature_value));

        // a day of the list opens the editor with its reading
        list.performItemClick(null, 0, 0);
        // next(a) returns the activity that a has just started; the reading travels as a float
        // extra, so 37 is compared within a small tolerance.
        Intent edit = next(a);
        assertEquals(RecordTemperatureActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(37f, edit.getFloatExtra("temperature", 0), 0.001);
        assertEquals(first, edit.getStringExtra("currentDate"));
        // the record button opens today's reading
        a.findViewById(R.id.button_back).performClick();
        Intent record = next(a);
        assertEquals(today, record.getStringExtra("currentDate"));
        // Today's expected reading depends on the run date: on the 1st it is the 37 saved above,
        // on the 3rd it is 36.9, and on any other day it is 0, the default getFloatExtra returns
        // when no reading is passed.
        float todays = todayOfMonth == 1 ? 37f : todayOfMonth == 3 ? 36.9f : 0;
        assertEquals(todays, record.getFloatExtra("temperature", 0), 0.001);

        // the menu's picker opens an action panel, whose close button closes it
        a.findViewById(R.id.menuBtn).performClick();
        // popupWindow is read again after each click because the picker's o_2 button closes the
        // picker and puts a second window, the action panel, in the same field.
        PopupWindow picker = a.popupWindow;
        assertTrue(picker.isShowing());
        picker.getContentView().findViewById(R.id.o_2).performClick();
        assertFalse(picker.isShowing());
        PopupWindow panel = a.popupWindow;
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(R.id.o_2).performClick();
        assertFalse(panel.isShowing());

        // Closing must both send the calendar refresh broadcast and finish the activity; the
        // action is searched for among every broadcast sent, so its position in that list does not
        // matter.
        a.findViewById(R.id.closeCalendarButton).performClick();
        boolean refreshed = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            refreshed |= "com.obdera.med.safe.refreshCalendar".equals(sent.getAction());
        }
        assertTrue(refreshed);
        assertTrue(a.isFinishing());
    }
}
