/*
 * Robolectric tests of the older calendar tab. TabCalendarActivity switches between its calendar
 * and diary tabs. CalendarActivity shows a month GridView inside a ViewFlipper, coloured from the
 * stored marks and the saved forecast. DiaryActivity lists saved records and deletes one after a
 * confirmed long press. shown() reads each cell's background colour. The test computes the
 * expected colour of every visible day from its distance to the forecast start.
 */
package com.obdera.med.safe.cldr;

import static com.obdera.med.safe.calendar2.DateCalculator.addDays;
import static com.obdera.med.safe.database.TestDb.mark;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.cldr.adapter.CalendarAdapter;
import com.obdera.med.safe.cldr.ui.CalendarActivity;
import com.obdera.med.safe.cldr.ui.DiaryActivity;
import com.obdera.med.safe.cldr.ui.RecordActivity;
import com.obdera.med.safe.cldr.ui.TabCalendarActivity;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.entity.CycleRecord;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The older calendar tab: its month list with the period colours, and its diary list. */
@RunWith(RobolectricTestRunner.class)
public class CalendarListScreensTest {

    /**
     * Read once per instance, so every offset in a test counts from the same day.
     */
    private final String today = DateUtil2.getToday();

    @Test
    public void monthListColoursTheCycleAndADayOpensItsRecords() throws Exception {
        CalendarDao dao = new CalendarDao(TestDb.fresh());
        AppPreferences.getInstance().setMyMode(1);
        // Three starts 28 days apart, the last one 4 days ago and ending today. That makes today a
        // period day, and saveCycleConfig puts the forecast at -4 + 28 = 24.
        mark(dao, 1, addDays(today, -60), addDays(today, -32), addDays(today, -4));
        mark(dao, 2, addDays(today, -56), addDays(today, -28), today);
        DateCalculator.saveCycleConfig(30, "", 6, dao, today);

        TabCalendarActivity tab = Robolectric.buildActivity(TabCalendarActivity.class).setup().get();
        TabHost host = tab.getTabHost();
        // The calendar tab shows first; clicking the diary layout switches the host's current tab.
        assertEquals("calendar", host.getCurrentTabTag());
        tab.findViewById(R.id.diary_layout).performClick();
        assertEquals("diary", host.getCurrentTabTag());

        // the calendar tab's content as the tab host starts it
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, new Intent()).setup().get();
        // The flipper's first child is the grid of the month now shown.
        GridView grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
        CalendarAdapter adapter = (CalendarAdapter) grid.getAdapter();
        int first = 0;
        while (!adapter.getDate(first).endsWith("-01")) first++;
        int todayCell = first + Integer.parseInt(today.substring(8)) - 1;
        assertEquals(today, adapter.getDate(todayCell));
        int period = calendar.getResources().getColor(R.color.cldr_period);
        assertEquals(Integer.valueOf(period), shown(grid, todayCell));
        // next month: the forecast period and its fertile window
        calendar.findViewById(R.id.right).performClick();
        grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
        adapter = (CalendarAdapter) grid.getAdapter();
        String title = ((TextView) calendar.findViewById(R.id.toptext)).getText().toString();
        assertEquals(adapter.getShowYear() + "年" + adapter.getShowMonth() + "月", title.trim());
        int ovulationDay = calendar.getResources().getColor(R.color.cldr_ovulation_day);
        int fertile = calendar.getResources().getColor(R.color.cldr_ovulation);
        for (int i = 0; i < adapter.getCount(); i++) {
            Integer colour = shown(grid, i);
            // Cells outside the month are skipped.
            if (colour == null) continue;
            String date = adapter.getDate(i);
            // The offset from the forecast start is wrapped into 0..27, even for earlier days: -3
            // gives 25. Offsets 0-4 are the period, 14 is the ovulation day, 9-18 are fertile and
            // all others have no colour.
            long fromForecast = DateCalculator.signedDaysBetween(date, addDays(today, 24));
            long inCycle = ((fromForecast % 28) + 28) % 28;
            int expected = inCycle < 5 ? period : inCycle == 14 ? ovulationDay : inCycle >= 9 && inCycle <= 18 ? fertile : 0;
            assertEquals(date, expected, (int) colour);
        }
        // a day opens the record screen for that date
        adapter.getView(10, null, grid).performClick();
        Intent record = shadowOf(calendar).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(adapter.getDate(10), record.getStringExtra("date"));
    }

    /** The colour a day's cell shows (0: none), null for a cell outside the month. */
    private static Integer shown(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        // Cells of other months hide their date number, which is how they are told apart.
        if (cell.findViewById(R.id.date_number).getVisibility() != View.VISIBLE) {
            return null;
        }
        Drawable bg = cell.findViewById(R.id.fl_bg).getBackground();
        // A background that is not a plain colour, or no background, counts as 0.
        return bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0;
    }

    @Test
    public void diaryListShowsEntriesAndDeletesOnLongPress() throws Exception {
        // the screen builds its loading dialog with a spinner that turns for ever: frames wait for the clock
        ShadowChoreographer.setPaused(true);
        CalendarDao dao = new CalendarDao(TestDb.fresh());
        // Each row's second value is stored as the start date and its timestamp as the note.
        // saveRecordBySaveTime keeps them as two separate records.
        for (String[] e : new String[][] {{addDays(today, -1), "昨天", "2020-01-01 08:00:00"}, {today, "今天", "2020-01-02 08:00:00"}}) {
            CycleRecord r = new CycleRecord();
            r.setRecordDate(e[0]);
            r.setStartDate(e[1]);
            r.setNote(e[2]);
            dao.saveRecordBySaveTime(r);
        }
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, new Intent()).setup().get();
        // Lets the list finish loading before its rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = (ListView) diary.findViewById(R.id.diary_list_layout);
        assertEquals(2, list.getAdapter().getCount());
        // long press the first row and confirm
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.ensure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, list.getAdapter().getCount());
        // The row leaves both the list and the database.
        assertEquals(1, dao.getAllRecords().size());
    }
}
