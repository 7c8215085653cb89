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
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.clock.service.ColockSystemService;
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

    private static final String[] DAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private Application app;
    private ClockDao dao;
    private String now;

    @Before
    public void setUp() throws InterruptedException {
        app = (Application) TestDb.fresh();
        dao = new ClockDao(app);
        // the receiver compares the reminder's time with the clock's minute: keep clear of a minute's end
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.SECOND) >= 50) {
            Thread.sleep((61 - c.get(Calendar.SECOND)) * 1000L);
        }
        now = new SimpleDateFormat("HH:mm").format(new Date());
        // the receiver reads the device clock (android.text.format.Time): set it to the real time
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String weekday(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return DAY_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The contents of the reminders that the alarm broadcasts made ring. */
    private Set<String> rung() {
        Set<String> s = new TreeSet<String>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            assertEquals(ClockRingActivity.class.getName(), started.getComponent().getClassName());
            s.add(((CareRecord) started.getSerializableExtra("info")).getContent());
        }
        return s;
    }

    private void broadcast(int id) {
        app.sendBroadcast(new Intent("com.obdera.med.safe.service.action.PROCESS_ALARM")
                .putExtra("cmd", "clock").putExtra("id", id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmOpensTheRingScreenWithTheTextAndItsSound() throws Exception {
        dao.insertClockInfo(reminder(now, "该吃叶酸了", 1, weekday(0)));
        dao.insertClockInfo(reminder(now, "明天的瑜伽", 1, weekday(1)));
        Robolectric.buildService(ColockSystemService.class).create().startCommand(0, 1);
        // each alarm goes off: its broadcast reaches ProcessAlarmReceiver
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockRingActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("该吃叶酸了", ((CareRecord) ring.getSerializableExtra("info")).getContent());
        // the one for another weekday stays quiet
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        // the tone plays on the call stream, only when that one is not muted
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        Robolectric.buildActivity(ClockRingActivity.class, ring).setup();
        assertEquals(ShadowMediaPlayer.State.INITIALIZED, player[0].getState());
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 4, 0);
        ClockRingActivity screen = Robolectric.buildActivity(ClockRingActivity.class, ring).setup().get();
        assertEquals(now, ((TextView) screen.findViewById(R.id.textview_clock_title)).getText().toString());
        assertEquals("该吃叶酸了", ((TextView) screen.findViewById(R.id.textview_clock_content)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        screen.findViewById(R.id.textview_clock_stop).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void receiverRingsOnlyOnTheDaysItsRuleAllows() {
        int everyDay = dao.insertClockInfo(reminder(now, "每天", 1, "每天"));
        int otherTime = dao.insertClockInfo(reminder("00:00".equals(now) ? "00:01" : "00:00", "别的时间", 1, "每天"));
        // once only (active 2): within the week after its date
        CareRecord once = reminder(now, "这周一次", 1, weekday(0));
        once.setActive(2);
        once.setDate(day(-3));
        int onceThisWeek = dao.insertClockInfo(once);
        once.setContent("上个月的一次");
        once.setDate(day(-30));
        int onceLastMonth = dao.insertClockInfo(once);
        // a date range (type 3): from its start to its end date
        CareRecord range = new CareRecord(0, 3, day(-2) + "至" + day(2), 1, 1, 1, day(-2), now, "吃完这盒药",
                day(-2), day(2), 1);
        int inRange = dao.insertClockInfo(range);
        range.setContent("疗程已结束");
        range.setLabel(day(-9) + "至" + day(-1));
        range.setNote(day(-9));
        range.setRemark(day(-1));
        int pastRange = dao.insertClockInfo(range);

        for (int id : new int[] {everyDay, otherTime, onceThisWeek, onceLastMonth, inRange, pastRange, 999}) {
            broadcast(id);
        }
        assertEquals(new TreeSet<String>(Arrays.asList("每天", "这周一次", "吃完这盒药")), rung());

        // other commands are not reminders
        app.sendBroadcast(new Intent("com.obdera.med.safe.service.action.PROCESS_ALARM")
                .putExtra("cmd", "sync").putExtra("id", everyDay));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rung().isEmpty());
    }
}
