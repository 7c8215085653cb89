package com.obdera.med.safe.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.clock.service.ColockSystemService;
import com.obdera.med.safe.clock.service.SystemService;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.model2.CareRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ClockAlarmTest {

    static final String ACTION = "com.obdera.med.safe.service.action.PROCESS_ALARM";
    private Context context;
    private ClockDao dao;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = TestDb.fresh();
        dao = new ClockDao(context);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** A reminder as AddClockInfoActivity builds it: checked (isopen) 1 = on, 2 = off. */
    static CareRecord reminder(String time, String text, int checked, String days) {
        return new CareRecord(0, 1, days, checked, 1, 1, "2024-03-01", time, text, null, null, 1);
    }

    /** The first time at or after now that the clock shows hhmm. */
    static long next(String hhmm) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() < System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    /** The scheduled alarms by the reminder id their broadcast carries. */
    private Map<Integer, ScheduledAlarm> byId() {
        Map<Integer, ScheduledAlarm> map = new HashMap<Integer, ScheduledAlarm>();
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            assertEquals(ACTION, i.getAction());
            assertEquals("clock", i.getStringExtra("cmd"));
            assertTrue(shadowOf(a.operation).isBroadcastIntent());
            map.put(i.getIntExtra("id", -1), a);
        }
        return map;
    }

    @Test
    public void clockServiceSetsADailyAlarmForEachReminderThatIsOn() {
        int early = dao.insertClockInfo(reminder("00:00", "吃叶酸", 1, "每天"));
        int late = dao.insertClockInfo(reminder("23:59", "测体温", 1, "工作日"));
        int off = dao.insertClockInfo(reminder("12:00", "复诊", 2, "周一"));
        long expectEarly = next("00:00");
        long expectLate = next("23:59");

        Robolectric.buildService(ColockSystemService.class).create().startCommand(0, 1);

        Map<Integer, ScheduledAlarm> set = byId();
        assertEquals(2, set.size());
        assertNull(set.get(off));
        // a time already gone today rings first tomorrow; each repeats once a day
        assertEquals(expectEarly, set.get(early).triggerAtTime);
        assertEquals(expectLate, set.get(late).triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, set.get(early).interval);
        assertEquals(AlarmManager.RTC_WAKEUP, set.get(late).type);
        assertEquals(early, shadowOf(set.get(early).operation).getRequestCode());
    }

    @Test
    public void systemServiceSetsTheSavedAlarmsAgainAfterARestart() {
        int on = dao.insertClockInfo(reminder("23:59", "吃药", 1, "每天"));
        int on2 = dao.insertClockInfo(reminder("06:30", "喝水", 1, "周六周日"));
        int off = dao.insertClockInfo(reminder("08:00", "运动", 2, "每天"));

        Robolectric.buildService(SystemService.class).create().startCommand(0, 1);

        Map<Integer, ScheduledAlarm> set = byId();
        List<Integer> ids = new ArrayList<Integer>(set.keySet());
        assertEquals(2, ids.size());
        assertTrue(ids.contains(on) && ids.contains(on2));
        assertNull(set.get(off));
        assertEquals(60 * 1000L, set.get(on).interval);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(set.get(on).triggerAtTime);
        assertEquals(23, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(59, c.get(Calendar.MINUTE));
    }

    @Test
    public void daoQueries() {
        int a = dao.insertClockInfo(reminder("21:30", "吃药", 1, "每天"));
        dao.insertClockInfo(reminder("07:05", "体温提醒", 1, "每天"));
        dao.insertClockInfo(reminder("12:00", "午睡", 2, "周六"));
        CareRecord second = reminder("09:00", "吃药", 1, "周一");
        dao.insertClockInfo(second);

        // only the ones that are on, earliest first
        List<CareRecord> open = dao.getOpenClocks();
        assertEquals(3, open.size());
        assertEquals("07:05", open.get(0).getTitle());
        assertEquals("09:00", open.get(1).getTitle());
        assertEquals(4, dao.getAllClocks().size());
        // by text: the last of equal texts; none for an unknown one
        assertEquals("周一", dao.getRecordByText("吃药").getLabel());
        assertNull(dao.getRecordByText("散步"));
        CareRecord byId = dao.getRecordById(a);
        assertEquals("21:30", byId.getTitle());
        assertEquals("每天", byId.getLabel());
        assertEquals(1, byId.getRepeat());
        assertNull(dao.getRecordById(9999));

        // an update by id changes that row only
        CareRecord changed = dao.getAllClocks().get(3);
        changed.setChecked(2);
        changed.setTitle("22:00");
        dao.updateClockInfoById(changed);
        assertEquals(2, dao.getRecordById(a).getChecked());
        assertEquals("22:00", dao.getRecordById(a).getTitle());
        assertEquals(1, dao.getRecordByText("吃药").getChecked());

        dao.deleteTemperatureClock();
        assertNull(dao.getRecordByText("体温提醒"));
        dao.deleteClockById(a);
        assertNull(dao.getRecordById(a));
        assertEquals(2, dao.getAllClocks().size());
    }
}
