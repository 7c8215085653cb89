/*
 * Drives the reminder screens under Robolectric against a fresh database each time: the list, the
 * add and edit screen, and the repeat-day and content pickers that the edit screen opens for a
 * result. Rows are written and read back through ClockDao. Picker replies are fed in with answer,
 * so the pickers never run inside those flows. Alarms are checked on the shadow AlarmManager only
 * after the test builds ColockSystemService itself, because Robolectric only records a started
 * service intent. Every test depends on setUp resetting the database helper first.
 */
package com.obdera.med.safe.clock;

import static com.obdera.med.safe.clock.ClockAlarmTest.reminder;
import static com.obdera.med.safe.setting.ui.SettingTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.clock.service.ColockSystemService;
import com.obdera.med.safe.clock.ui.AddClockInfoActivity;
import com.obdera.med.safe.clock.ui.AddContentActivity;
import com.obdera.med.safe.clock.ui.ClockListActivity;
import com.obdera.med.safe.clock.ui.ClockPeroidActivity;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.model2.CareRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ClockScreensTest {

    /**
     * Application context returned by TestDb.fresh, so the DAO and the screens share the same
     * fresh database.
     */
    private Context context;
    private ClockDao dao;
    /**
     * Shadow of the real AlarmManager; its scheduled list is how the tests see which alarms the
     * service set or cancelled.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Must run before the DAO is built, or the DAO would reach a helper singleton still bound
        // to an earlier test's database.
        context = TestDb.fresh();
        dao = new ClockDao(context);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private static String text(Activity a, int id) {
        // Reads a TextView by id as a plain String so it can be compared with assertEquals.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the screen that the activity started last, as that screen would. */
    private static void answer(Activity a, Class<?> expected, int resultCode, Intent data) {
        // Takes the intent the screen last started; this fails with a null pointer if the click
        // started nothing.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Delivers the reply to the activity's result handler without ever running the picker
        // screen.
        shadowOf(a).receiveResult(started, resultCode, data);
    }

    /**
     * Builds the reply the repeat picker sends on save: result extras type 1 and isrepeat 1 plus
     * the chosen day names in order, the same shape the repeat-screen test reads back.
     */
    private static Intent days(String... names) {
        Intent data = new Intent();
        data.putExtra("type", 1);
        data.putExtra("isrepeat", 1);
        data.putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList(names)));
        return data;
    }

    @Test
    public void listShowsTheRemindersAndSwitchesOneOff() {
        // insertClockInfo returns the new row's id, which later comes back as getKind of the
        // loaded record.
        int pill = dao.insertClockInfo(reminder("21:00", "吃叶酸", 1, "每天"));
        dao.insertClockInfo(reminder("07:05", "测体温", 1, "工作日"));
        ClockListActivity a = Robolectric.buildActivity(ClockListActivity.class).setup().get();
        // Runs the tasks queued on the main looper so the list has been filled and laid out before
        // getChildAt reads its rows.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) a.findViewById(R.id.lv_clocklist);
        assertEquals(2, list.getAdapter().getCount());
        // earliest first
        assertEquals("07:05", ((CareRecord) list.getAdapter().getItem(0)).getTitle());
        // Child 1 is the later reminder because the adapter sorts by time, as the assertion above
        // shows.
        TextView title = (TextView) list.getChildAt(1).findViewById(R.id.record_item_title);
        assertEquals("21:00", title.getText().toString());
        CheckBox on = (CheckBox) list.getChildAt(1).findViewById(R.id.record_item_check);
        assertTrue(on.isChecked());
        // Clicking a checked box stores checked 2 for that row only, which takes it out of
        // getOpenClocks (2 rows down to 1).
        on.performClick();
        assertEquals(2, dao.getRecordByText("吃叶酸").getChecked());
        assertEquals(1, dao.getRecordByText("测体温").getChecked());
        assertEquals(1, dao.getOpenClocks().size());
        // getAllClocks keeps the same time order, so index 1 is the later reminder and its kind
        // equals the id insertClockInfo returned for it.
        assertEquals(pill, dao.getAllClocks().get(1).getKind());

        a.findViewById(R.id.tv_save).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddClockInfoActivity.class.getName(), add.getComponent().getClassName());
        // The list's add button opens the edit screen with flag 1, the add mode; flag 2 opens an
        // existing reminder, as the next test shows.
        assertEquals(1, add.getIntExtra("flag", 0));
    }

    @Test
    public void addedReminderIsSavedAndItsAlarmSet() {
        Intent intent = new Intent(context, AddClockInfoActivity.class).putExtra("flag", 1);
        AddClockInfoActivity a = Robolectric.buildActivity(AddClockInfoActivity.class, intent).setup().get();
        // A new reminder starts with the workday repeat label before the user chooses anything.
        assertEquals("工作日", text(a, R.id.tv_clock_repeat));
        // no text yet: refused
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入提醒内容", latestToast());
        assertTrue(dao.getAllClocks().isEmpty());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.rl_clock_content).performClick();
        // The content picker replies with result code 1 and the text under "text".
        answer(a, AddContentActivity.class, 1, new Intent().putExtra("text", "吃钙片，饭后半小时再吃"));
        assertEquals("吃钙片，饭后半小时再吃", text(a, R.id.tv_clock_content));
        a.findViewById(R.id.rl_clock_repeat).performClick();
        // The repeat picker replies with result code 2; the screen joins the day names with no
        // separator to make its label.
        answer(a, ClockPeroidActivity.class, 2, days("周一", "周三"));
        assertEquals("周一周三", text(a, R.id.tv_clock_repeat));
        // The default time is whatever the screen filled in, so it is captured here rather than
        // hard-coded, then compared with the saved title.
        String time = text(a, R.id.tv_clock_time);
        a.findViewById(R.id.tv_save).performClick();

        List<CareRecord> saved = dao.getAllClocks();
        assertEquals(1, saved.size());
        assertEquals("吃钙片，饭后半小时再吃", saved.get(0).getContent());
        assertEquals("周一周三", saved.get(0).getLabel());
        assertEquals(time, saved.get(0).getTitle());
        // A newly added reminder is saved switched on (checked 1).
        assertEquals(1, saved.get(0).getChecked());
        assertEquals("提醒已添加", latestToast());
        assertTrue(a.isFinishing());
        // Saving asks ColockSystemService to reschedule; that intent is only recorded, so the
        // service is built and started below by hand.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(ColockSystemService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 are arbitrary; the service reads the open reminders and schedules
        // one alarm per reminder.
        Robolectric.buildService(ColockSystemService.class, service).create().startCommand(0, 1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The PendingIntent of the alarm carries the reminder's kind as its "id" extra, which
        // links an alarm back to its row.
        assertEquals(saved.get(0).getKind(),
                shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getIntExtra("id", 0));
    }

    @Test
    public void editedReminderKeepsItsRowAndADeletedOneLosesItsAlarm() {
        dao.insertClockInfo(reminder("08:00", "喝水", 1, "每天"));
        dao.insertClockInfo(reminder("22:00", "吃药", 1, "每天"));
        // The earlier reminder comes first in getAllClocks.
        CareRecord water = dao.getAllClocks().get(0);
        // Flag 2 with the record under "clockInfo" opens the screen in edit mode.
        Intent edit = new Intent(context, AddClockInfoActivity.class).putExtra("flag", 2).putExtra("clockInfo", water);
        AddClockInfoActivity a = Robolectric.buildActivity(AddClockInfoActivity.class, edit).setup().get();
        assertEquals("修改闹钟提醒", text(a, R.id.tv_title));
        assertEquals("08:00", text(a, R.id.tv_clock_time));
        a.findViewById(R.id.rl_clock_repeat).performClick();
        // Choosing all seven days collapses to the every-day label rather than a list of seven
        // names.
        answer(a, ClockPeroidActivity.class, 2, days("周一", "周二", "周三", "周四", "周五", "周六", "周日"));
        assertEquals("每天", text(a, R.id.tv_clock_repeat));
        a.findViewById(R.id.rl_clock_content).performClick();
        answer(a, AddContentActivity.class, 1, new Intent().putExtra("text", "喝温水"));
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("提醒已修改", latestToast());
        // Still two rows: an edit updates the row in place and does not insert a copy.
        assertEquals(2, dao.getAllClocks().size());
        assertEquals("喝温水", dao.getAllClocks().get(0).getContent());
        // The kind, the row id that alarms carry, is unchanged after the edit.
        assertEquals(water.getKind(), dao.getAllClocks().get(0).getKind());

        // Started without an intent, the service still schedules every open reminder, here two.
        Robolectric.buildService(ColockSystemService.class).create().startCommand(0, 1);
        assertEquals(2, alarms.getScheduledAlarms().size());
        CareRecord pill = dao.getAllClocks().get(1);
        Intent open = new Intent(context, AddClockInfoActivity.class).putExtra("flag", 2).putExtra("clockInfo", pill);
        AddClockInfoActivity d = Robolectric.buildActivity(AddClockInfoActivity.class, open).setup().get();
        // Deleting from the edit screen removes the row and cancels its alarm; the alarm count
        // drops from 2 to 1 below.
        d.findViewById(R.id.delete_clock).performClick();
        assertEquals("提醒已删除", latestToast());
        assertEquals(1, dao.getAllClocks().size());
        assertNull(dao.getRecordByText("吃药"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm left is the one for the reminder that was kept, matched by its id extra.
        assertEquals(water.getKind(),
                shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getIntExtra("id", 0));
    }

    @Test
    public void repeatScreenNeedsADayAndReturnsTheChosenOnes() {
        Intent intent = new Intent(context, ClockPeroidActivity.class)
                .putExtra("str", "工作日").putExtra("type", 1).putExtra("isrepeat", 1);
        ClockPeroidActivity a = Robolectric.buildActivity(ClockPeroidActivity.class, intent).setup().get();
        // the workdays come back as they were
        a.findViewById(R.id.textview_commen_toolbar_right).performClick();
        // With no change, saving turns the workday label back into the five day names, returned
        // with result code 2.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(Arrays.asList("周一", "周二", "周三", "周四", "周五"),
                shadowOf(a).getResultIntent().getStringArrayListExtra("list"));

        ClockPeroidActivity b = Robolectric.buildActivity(ClockPeroidActivity.class, intent).setup().get();
        // switching to the weekday tab clears the choice: saving with no day is refused
        b.findViewById(R.id.relativelayout_rtTab_weakmode).performClick();
        b.findViewById(R.id.textview_commen_toolbar_right).performClick();
        assertEquals("请选择周期", latestToast());
        assertFalse(b.isFinishing());
        ListView week = (ListView) b.findViewById(R.id.listView_repeat);
        // Positions 0 to 6 are the weekdays in list order; the view is built once and reused so
        // both Saturday taps hit the same row.
        View saturday = week.getAdapter().getView(5, null, week);
        week.performItemClick(saturday, 5, 5);
        week.performItemClick(week.getAdapter().getView(0, null, week), 0, 0);
        // a second tap takes Saturday off again
        week.performItemClick(saturday, 5, 5);
        week.performItemClick(week.getAdapter().getView(6, null, week), 6, 6);
        b.findViewById(R.id.textview_commen_toolbar_right).performClick();
        assertTrue(b.isFinishing());
        // The days come back in list order, not in the order they were tapped.
        assertEquals(Arrays.asList("周一", "周日"), shadowOf(b).getResultIntent().getStringArrayListExtra("list"));
        assertEquals(1, shadowOf(b).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void contentScreenRefusesEmptyTextAndReturnsTheTypedOne() {
        // An empty "text1" extra gives an empty starting text.
        Intent intent = new Intent(context, AddContentActivity.class).putExtra("text1", "");
        AddContentActivity a = Robolectric.buildActivity(AddContentActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_add)).setText("   ");
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入内容", latestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_add)).setText("早上");
        // This button appends a preset phrase to whatever is already typed, giving the combined
        // text asserted below.
        a.findViewById(R.id.btn_editone).performClick();
        a.findViewById(R.id.tv_save).performClick();
        // The content screen replies with result code 1 and the text under "text", the shape the
        // edit screen takes in.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("早上吃药", shadowOf(a).getResultIntent().getStringExtra("text"));
    }
}
