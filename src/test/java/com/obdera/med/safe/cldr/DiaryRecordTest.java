/*
 * Drives the diary screens end to end under Robolectric against a fresh database per test, then
 * checks the results both on screen and through CalendarDao. write opens DiaryInputActivity with a
 * given intent, types and saves, and both tests use it; swipeOpen fakes the leftward drag that
 * reveals a row's delete button, and needs the list's rows already laid out. Entries are keyed by
 * their save time to the second, so each test sleeps past a second between two saves of the same
 * day. Idling the main looper after each screen step lets posted list loads and dialog clicks
 * finish before the asserts.
 */
package com.obdera.med.safe.cldr;

import static com.obdera.med.safe.calendar2.DateCalculator.addDays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.ui.DiaryInputActivity;
import com.obdera.med.safe.cldr.ui.RecordActivity;
import com.obdera.med.safe.cldr.ui.TabFragmentActivity;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.entity.CycleRecord;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Diary and a day's records: write, list, edit and delete entries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LayoutTimeSelection.class)
public class DiaryRecordTest {

    /**
     * Captured once per test instance; the tab test expects its new entries under this day.
     */
    private final String today = DateUtil2.getToday();
    private CalendarDao dao;

    @Before
    public void setUp() {
        // Each test starts from a new empty database, so the counts of 2 and 1 below hold only
        // with no earlier rows.
        dao = new CalendarDao(TestDb.fresh());
    }

    /**
     * Every save, including the refused blank one in the tab test, must finish the editor, since
     * this helper asserts it for all callers.
     */
    static DiaryInputActivity write(Intent intent, String text) {
        DiaryInputActivity input = Robolectric.buildActivity(DiaryInputActivity.class, intent).setup().get();
        ((EditText) input.findViewById(R.id.msg_content)).setText(text);
        input.findViewById(R.id.date_save_btn).performClick();
        assertTrue(input.isFinishing());
        return input;
    }

    private static String toastText() {
        // The toast uses a custom view, so its message is read from the hit_view TextView inside
        // it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.hit_view)).getText().toString();
    }

    @Test
    public void recordScreenListsTheDaysNotesAndDeletesOne() throws Exception {
        String day = addDays(today, -2);
        write(new Intent().putExtra("insertDate", day).putExtra("type", 1), "头疼");
        assertEquals("已保存", toastText());
        Thread.sleep(1100); // the entry's key is its save time, to the second
        write(new Intent().putExtra("insertDate", day).putExtra("type", 1), "喝了红糖水");

        // The record screen takes its day from the "date" extra; LayoutTimeSelection makes its
        // spinner report that day at layout, once the list exists.
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("date", day)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.record_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Both notes of the day are listed in save order, so the first row holds the first note.
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tv_alert_note);
        assertEquals("头疼", first.getText().toString());

        // swipe the first note open, press its delete button and confirm
        swipeOpen(list, 0);
        list.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.getWindow().findViewById(R.id.dg_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<CycleRecord> left = dao.getRecordsByDate(day);
        assertEquals(1, left.size());
        // The DAO returns the note text through getStartDate; the later note is the one left.
        assertEquals("喝了红糖水", left.get(0).getStartDate());
        // The adapter drops the row too, so the screen updates without being reopened.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A leftward drag over the row, as SlideListView hands it to the row's SlideView. */
    static void swipeOpen(ListView list, int position) {
        View row = list.getChildAt(position);
        // The drag runs along the row's vertical middle: a row at top 0 with height 100 gives y
        // 50.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Starting 10 px inside the right edge and ending at x 10 covers nearly the full width,
        // e.g. 470 down to 10 on a 480-wide list; the middle move to width-150 is a first short
        // horizontal step before the long one.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
        // Idle so any posted work from the drag settles before the caller clicks the revealed
        // button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void diaryTabWritesListsEditsAndDeletes() throws Exception {
        ActivityController<TabFragmentActivity> tab = Robolectric.buildActivity(TabFragmentActivity.class).setup();
        TabFragmentActivity activity = tab.get();
        activity.findViewById(R.id.diary_tab_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the add button opens the editor for today
        activity.findViewById(R.id.close_btn).performClick();
        // The add button starts the editor rather than showing it here, so the test reads the
        // started intent and builds the editor itself.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiaryInputActivity.class.getName(), add.getComponent().getClassName());
        // type 1 marks a new entry, against 2 for an edit below.
        assertEquals(1, add.getIntExtra("type", 0));
        write(add, "第一篇");
        Thread.sleep(1100);
        // The same intent is reused for both saves; only the save time tells the entries apart.
        write(add, "第二篇");
        // an empty entry is refused and nothing is stored
        write(add, "  ");
        assertEquals("日记内容为空！", toastText());
        // Cycling the activity through stop and resume makes it reload the diary list, which the
        // count below needs.
        tab.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.view_swipe_listview);
        // The blank entry added nothing, so two rows remain.
        assertEquals(2, list.getAdapter().getCount());
        // a row opens its entry for editing
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The row's intent carries type 2 and the entry's saveTime, which the DAO lookup below
        // uses as the key.
        assertEquals(2, edit.getIntExtra("type", 0));
        DiaryInputActivity editor = Robolectric.buildActivity(DiaryInputActivity.class, edit).setup().get();
        EditText text = (EditText) editor.findViewById(R.id.msg_content);
        String old = text.getText().toString();
        text.setText(old + "，改过了");
        editor.findViewById(R.id.date_save_btn).performClick();
        // The edited text is stored under the same save time, so an edit replaces the entry rather
        // than adding one.
        assertEquals(old + "，改过了", dao.getRecordBySaveTime(edit.getStringExtra("saveTime")).getStartDate());
        tab.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // swipe a row open, delete it and confirm
        swipeOpen(list, 1);
        // The diary list uses other ids for its delete and confirm buttons than the record screen
        // does.
        list.getChildAt(1).findViewById(R.id.button_layout).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // Checks storage as well as the adapter: one note is left for today.
        assertEquals(1, countNotes(today));
    }

    /**
     * Counts only the day's records that carry note text; a record with null or empty getStartDate
     * is skipped.
     */
    private int countNotes(String day) {
        int n = 0;
        for (CycleRecord r : dao.getRecordsByDate(day)) {
            if (r.getStartDate() != null && r.getStartDate().length() > 0) n++;
        }
        return n;
    }
}
