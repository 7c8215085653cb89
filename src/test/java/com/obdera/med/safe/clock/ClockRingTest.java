/*
 * Follows reminders from creation in the clock screens through their scheduled alarms to the ring
 * screen, and checks which broadcasts ProcessAlarmReceiver turns into a ClockRingActivity. add
 * walks the list, editor, text and repeat screens, handing each screen's result to the one that
 * started it, then runs the service the editor asked for. alarmsGoOff fires every scheduled
 * PendingIntent, broadcast sends one by id, and rung drains the ring screens started on the
 * application, so each check sees only new ones. setUp sets the device clock to real time and
 * records the current minute, which the receiver compares against.
 */
package com.obdera.med.safe.clock;

import static com.obdera.med.safe.clock.ClockAlarmTest.reminder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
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
import com.obdera.med.safe.clock.ui.ClockRingActivity;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.model2.CareRecord;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ClockRingTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1 there.
     */
    private static final String[] DAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private Application app;
    private ClockDao dao;
    /**
     * The current minute as "HH:mm", the time the receiver test gives reminders that should ring.
     */
    private String now;

    @Before
    public void setUp() throws InterruptedException {
        app = (Application) TestDb.fresh();
        dao = new ClockDao(app);
        // the receiver compares the reminder's time with the clock's minute: keep clear of a minute's end
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.SECOND) >= 50) {
            // Sleeps to one second into the next minute: at second 55 it waits 6 s, so now stays
            // the current minute for the test's broadcasts.
            Thread.sleep((61 - c.get(Calendar.SECOND)) * 1000L);
        }
        now = new SimpleDateFormat("HH:mm").format(new Date());
        // the receiver reads the device clock (android.text.format.Time): set it to the real time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /**
     * Today shifted by offset days, as yyyy-MM-dd, the date form stored in reminders.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String weekday(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Example: offset 1 on a Friday gives Saturday, DAY_OF_WEEK 7, index 6, the last name.
        return DAY_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The contents of the reminders that the alarm broadcasts made ring. */
    private Set<String> rung() {
        Set<String> s = new TreeSet<String>();
        Intent started;
        // Started activities queue on the application; the loop empties the queue and fails if
        // anything but the ring screen was started.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            assertEquals(ClockRingActivity.class.getName(), started.getComponent().getClassName());
            // The TreeSet drops duplicates and sorts, so the result compares with an expected set
            // regardless of order.
            s.add(((CareRecord) started.getSerializableExtra("info")).getContent());
        }
        return s;
    }

    private void broadcast(int id) {
        app.sendBroadcast(new Intent("com.obdera.med.safe.service.action.PROCESS_ALARM")
                .putExtra("cmd", "clock").putExtra("id", id));
        // The receiver runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a reminder for every day from the list's "+", with its time as the screen gives it. */
    private void add(ClockListActivity list, String text, boolean once) {
        list.findViewById(R.id.tv_save).performClick();
        // The list starts the editor; the test builds that editor from the recorded intent.
        Intent opened = shadowOf(list).getNextStartedActivity();
        AddClockInfoActivity add = Robolectric.buildActivity(AddClockInfoActivity.class, opened).setup().get();
        // it saves ring and vibrate on, and shows them so
        assertTrue(((CheckBox) add.findViewById(R.id.cb_clock_sound)).isChecked());
        assertTrue(((CheckBox) add.findViewById(R.id.cb_clock_vibrate)).isChecked());
        add.findViewById(R.id.rl_clock_content).performClick();
        Intent toText = shadowOf(add).getNextStartedActivity();
        AddContentActivity typing = Robolectric.buildActivity(AddContentActivity.class, toText).setup().get();
        ((EditText) typing.findViewById(R.id.et_add)).setText(text);
        typing.findViewById(R.id.tv_save).performClick();
        // The text screen's result is handed back to the editor as it would be on a device.
        shadowOf(add).receiveResult(toText, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
        add.findViewById(R.id.rl_clock_repeat).performClick();
        Intent toDays = shadowOf(add).getNextStartedActivity();
        ClockPeroidActivity days = Robolectric.buildActivity(ClockPeroidActivity.class, toDays).setup().get();
        // the workdays are ticked: Saturday and Sunday make it every day
        ListView week = (ListView) days.findViewById(R.id.listView_repeat);
        // Positions 5 and 6 are the last two rows of the week list; getView builds the row to pass
        // with each click.
        week.performItemClick(week.getAdapter().getView(5, null, week), 5, 5);
        week.performItemClick(week.getAdapter().getView(6, null, week), 6, 6);
        if (once) {
            // The checkbox is clicked only for a once-only reminder.
            days.findViewById(R.id.checkbox_periodic).performClick();
        }
        days.findViewById(R.id.textview_commen_toolbar_right).performClick();
        shadowOf(add).receiveResult(toDays, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        add.findViewById(R.id.tv_save).performClick();
        // The editor's result goes back to the list, as it would on a device.
        shadowOf(list).receiveResult(opened, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Robolectric records started services without running them, so the service intent the
        // editor started is run by hand to schedule the alarm.
        Robolectric.buildService(ColockSystemService.class, shadowOf(add).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each scheduled alarm goes off: its broadcast reaches ProcessAlarmReceiver. */
    private void alarmsGoOff() throws Exception {
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            // send() delivers each alarm's broadcast at once, without waiting for its trigger
            // time.
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedRemindersRingUnlessSwitchedOffAndAClosedOnceOnlyStaysOff() throws Exception {
        ClockListActivity list = Robolectric.buildActivity(ClockListActivity.class).setup().get();
        add(list, "每天吃叶酸", false);
        add(list, "这次吃钙片", true);
        // Once only is not the same as off: the reminder is still on after saving.
        assertEquals(1, dao.getRecordByText("这次吃钙片").getChecked());
        // the daily one is switched off in the list
        ListView rows = (ListView) list.findViewById(R.id.lv_clocklist);
        shadowOf(Looper.getMainLooper()).idle();
        // The test does not fix the row order, so the daily reminder's row is found by its
        // content.
        int daily = "每天吃叶酸".equals(((CareRecord) rows.getAdapter().getItem(0)).getContent()) ? 0 : 1;
        rows.getChildAt(daily).findViewById(R.id.record_item_check).performClick();
        // The row's switch writes checked 2 straight to the database.
        assertEquals(2, dao.getRecordByText("每天吃叶酸").getChecked());

        // the screen set the time a minute ahead: the device clock reaches it, both alarms go off
        String time = dao.getRecordByText("这次吃钙片").getTitle();
        // The device clock moves a minute ahead, onto the minute the screen set, which is what the
        // receiver compares.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 60 * 1000);
        // Switching off left its alarm scheduled; the receiver, not the alarm list, keeps it
        // quiet.
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        alarmsGoOff();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockRingActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("这次吃钙片", ((CareRecord) ring.getSerializableExtra("info")).getContent());
        // the switched-off one stays quiet
        assertNull(shadowOf(app).getNextStartedActivity());

        // Every sound source gets a 3000 ms length and no preparation delay, and the create
        // listener keeps the shadow of the last player made, the one the ring screen creates.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        // the tone plays on the alarm stream, only when that one is not muted
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        Robolectric.buildActivity(ClockRingActivity.class, ring).setup();
        // With the alarm stream at 0 the player is set up but not started.
        assertEquals(ShadowMediaPlayer.State.INITIALIZED, player[0].getState());
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 4, 0);
        ClockRingActivity screen = Robolectric.buildActivity(ClockRingActivity.class, ring).setup().get();
        assertEquals(time, ((TextView) screen.findViewById(R.id.textview_clock_title)).getText().toString());
        assertEquals("这次吃钙片", ((TextView) screen.findViewById(R.id.textview_clock_content)).getText().toString());
        // At volume 4 a second ring screen starts its tone, and player now holds that screen's
        // player.
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        screen.findViewById(R.id.textview_clock_stop).performClick();
        assertTrue(screen.isFinishing());
        // Stop takes the player to END and cancels the vibration.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        assertTrue(shadowOf(vibrator).isCancelled());
        // closed, the once-only reminder is off and its alarm rings no more
        assertEquals(2, dao.getRecordByText("这次吃钙片").getChecked());
        alarmsGoOff();
        // Both alarms still fire, but neither reminder is on any more, so nothing rings.
        assertTrue(rung().isEmpty());
    }

    @Test
    public void receiverRingsOnlyOnTheDaysItsRuleAllows() {
        int everyDay = dao.insertClockInfo(reminder(now, "每天", 1, "每天"));
        // 00:00 unless that is now, so this time never matches the current minute.
        int otherTime = dao.insertClockInfo(reminder("00:00".equals(now) ? "00:01" : "00:00", "别的时间", 1, "每天"));
        // Tomorrow's weekday name, so the rule leaves out today.
        int otherDay = dao.insertClockInfo(reminder(now, "明天的瑜伽", 1, weekday(1)));
        // once only (active 2): within the week after its date
        CareRecord once = reminder(now, "这周一次", 1, weekday(0));
        once.setActive(2);
        once.setDate(day(-3));
        // Three days back is inside the week, so it should ring; the copy dated 30 days back,
        // inserted next, falls outside it.
        int onceThisWeek = dao.insertClockInfo(once);
        once.setContent("上个月的一次");
        once.setDate(day(-30));
        int onceLastMonth = dao.insertClockInfo(once);
        // a date range (type 3): from its start to its end date
        CareRecord range = new CareRecord(0, 3, day(-2) + "至" + day(2), 1, 1, 1, day(-2), now, "吃完这盒药",
                day(-2), day(2), 1);
        // Today lies between the start held in note and the end held in remark.
        int inRange = dao.insertClockInfo(range);
        range.setContent("疗程已结束");
        range.setLabel(day(-9) + "至" + day(-1));
        range.setNote(day(-9));
        range.setRemark(day(-1));
        // The same object, now with a range that ended yesterday, is inserted as a second row.
        int pastRange = dao.insertClockInfo(range);

        // 999 has no row, so the receiver must pass over it without ringing.
        for (int id : new int[] {everyDay, otherTime, otherDay, onceThisWeek, onceLastMonth, inRange, pastRange, 999}) {
            broadcast(id);
        }
        // Only the reminders at the current minute whose rule includes today ring.
        assertEquals(new TreeSet<String>(Arrays.asList("每天", "这周一次", "吃完这盒药")), rung());

        // other commands are not reminders
        app.sendBroadcast(new Intent("com.obdera.med.safe.service.action.PROCESS_ALARM")
                .putExtra("cmd", "sync").putExtra("id", everyDay));
        // "sync" is another command; even with a valid reminder id it starts no ring screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rung().isEmpty());
    }
}
