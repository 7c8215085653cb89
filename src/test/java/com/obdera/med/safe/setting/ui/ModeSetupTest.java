/*
 * Exercises switching between cycle mode and pregnancy mode, the stored list of pregnancies, and
 * the due-date calculator. Tests seed the mode and forecast values in AppPreferences and pregnancy
 * rows through PregnancyStore. They then drive CurrentModelActivity, SettingPregnancyActivity,
 * CalendarSelectActivity and SettingCalculatorActivity. Answers from other screens are fed back
 * with receiveResult, using the same codes and extras those screens send. The calendar refresh is
 * checked by looking for the app's refresh broadcast, and dates are computed from the current day
 * so the expected values move with the clock.
 */
package com.obdera.med.safe.setting.ui;

import static com.obdera.med.safe.setting.ui.SettingTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.cldr.adapter.CalendarMonthAdapter;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.database.MedSafeDbHelper;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.setting.db.PregnancyStore;
import com.obdera.med.safe.user.entity.UserProfile;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModeSetupTest {

    private Application app;
    private final AppPreferences prefs = AppPreferences.getInstance();

    @Before
    public void setUp() {
        app = (Application) TestDb.fresh();
        // the application opens the database at start
        MedSafeDbHelper.getInstance(app);
    }

    private static String inDays(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Formats an offset from today in the given pattern; the tests use yyyy-MM-dd for period
        // dates and yyyy年MM月dd日 for due dates.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Asserts the class of the next started activity and returns its intent, so its extras can
        // be checked or passed to receiveResult.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private boolean calendarTold() {
        // Looks through every broadcast the application has sent so far for the calendar refresh
        // action; if none is found, the mode did not change.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.obdera.med.safe.refreshCalendar".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void modeSwitchesToPregnancyOnlyWithADueDateInReach() {
        prefs.setMyMode(1);
        prefs.setForecastMenstruationNum("5");
        prefs.setForecastPeriod("28");
        new UserInfoDao(app).saveUserInfo(new UserProfile("2026-11-20", 5, 28));
        CurrentModelActivity a = Robolectric.buildActivity(CurrentModelActivity.class).setup().get();
        // Mode 1 shows the normal-mode card with the period and cycle lengths.
        assertEquals(View.VISIBLE, a.findViewById(R.id.normal_mode).getVisibility());
        // the card: 经期长度 5天, 周期长度 28天
        ViewGroup periodRow = (ViewGroup) a.findViewById(R.id.menstrual_cycle_layout);
        assertEquals("经期长度 5天", ((TextView) periodRow.getChildAt(0)).getText() + " " + text(a, R.id.menstrualcycle_days_text));
        ViewGroup cycleRow = (ViewGroup) a.findViewById(R.id.menstrual_period_layout);
        assertEquals("周期长度 28天", ((TextView) cycleRow.getChildAt(0)).getText() + " " + text(a, R.id.menstrualperiod_days_text));
        a.findViewById(R.id.period_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.period_mode).getVisibility());
        // no due date yet
        a.findViewById(R.id.label_close).performClick();
        // Confirming pregnancy mode needs a stored due date; without one, only a toast shows.
        assertEquals("请点击“添加孕期模式”添加预产期信息", latestToast());
        PregnancyStore store = new PregnancyStore(app);
        // A due date 300 days away is refused, leaving mode 1 and sending no refresh. After it is
        // moved to 100 days away, the same confirm switches to mode 2, closes the screen and
        // broadcasts the refresh.
        store.addDate(inDays(300, "yyyy年MM月dd日"), "2026-05-01");
        a.findViewById(R.id.label_close).performClick();
        assertEquals("不在你的预产期，请重新设置！", latestToast());
        assertEquals(1, prefs.getMyMode());
        assertFalse(calendarTold());

        store.updateDate(inDays(300, "yyyy年MM月dd日"), inDays(100, "yyyy年MM月dd日"), "2026-05-01");
        a.findViewById(R.id.label_close).performClick();
        assertEquals(2, prefs.getMyMode());
        assertTrue(a.isFinishing());
        assertTrue(calendarTold());

        // back to the cycle mode only once the pregnancy is marked as ended
        CurrentModelActivity b = Robolectric.buildActivity(CurrentModelActivity.class).setup().get();
        // A new screen opens on the pregnancy card because mode 2 is now stored.
        assertEquals(View.VISIBLE, b.findViewById(R.id.period_mode).getVisibility());
        b.findViewById(R.id.normal_button).performClick();
        b.findViewById(R.id.label_close).performClick();
        assertEquals("请点击“孕期已结束”并设置经期信息", latestToast());
        assertEquals(2, prefs.getMyMode());
    }

    @Test
    public void pregnancyListFollowsTheStoredPregnancy() {
        prefs.setMyMode(2);
        prefs.setPPrencyDate("2027年03月01日");
        prefs.setPLatestMenstruation("2026-05-25");
        ActivityController<SettingPregnancyActivity> c = Robolectric.buildActivity(SettingPregnancyActivity.class).setup();
        SettingPregnancyActivity a = c.get();
        ListView list = (ListView) a.findViewById(R.id.pregnancy_listView);
        // The due date in the preferences is enough for the list to show one row, and after the
        // screen opens PregnancyStore returns that same date.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2027年03月01日", list.getAdapter().getItem(0));
        assertEquals(Arrays.asList("2027年03月01日"), new PregnancyStore(app).getDates());
        assertEquals("2027年03月01日", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.pregnancy_date)).getText().toString());

        a.findViewById(R.id.add_pregn_btn).performClick();
        Intent add = next(a, CalendarSelectActivity.class);
        // The add button sends code 8 along with the current due date; tapping a row sends code
        // 11.
        assertEquals(8, add.getIntExtra("code", 0));
        assertEquals("2027年03月01日", add.getStringExtra("pregnancyDate"));
        // the calendar set another date: on return the list shows it
        prefs.setPPrencyDate("2027年04月02日");
        // Going through stop and restart makes the screen read the preferences again, so the
        // changed date replaces the row instead of adding a second one.
        c.pause().stop().restart().start().resume();
        assertEquals("2027年04月02日", list.getAdapter().getItem(0));
        assertEquals(1, list.getAdapter().getCount());

        // an added pregnancy shows after the calendar answers
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent edit = next(a, CalendarSelectActivity.class);
        assertEquals(11, edit.getIntExtra("code", 0));
        new PregnancyStore(app).addDate("2028年01月10日", "2027-04-06");
        // RESULT_OK for the edit request makes the list reload from the store, which now holds two
        // pregnancies; idling lets any posted work finish before the count is read.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aPregnancyAddedInTheCalendarJoinsTheStoredOne() {
        prefs.setMyMode(2);
        String earlier = inDays(-400, "yyyy年MM月dd日");
        // An older pregnancy, with a due date 400 days back, is already stored.
        new PregnancyStore(app).addDate(earlier, inDays(-679, "yyyy-MM-dd"));
        SettingPregnancyActivity a = Robolectric.buildActivity(SettingPregnancyActivity.class).setup().get();
        a.findViewById(R.id.add_pregn_btn).performClick();
        CalendarSelectActivity picker = Robolectric.buildActivity(CalendarSelectActivity.class,
                next(a, CalendarSelectActivity.class)).setup().get();
        // next month's 15th
        picker.findViewById(R.id.right).performClick();
        GridView grid = (GridView) ((ViewFlipper) picker.findViewById(R.id.flip_cldr)).getChildAt(0);
        // The test takes the 15th's grid index as the adapter's first-weekday offset plus 14; if
        // the month's first day sat at index 3, the 15th would be at 17.
        int day15 = ((CalendarMonthAdapter) grid.getAdapter()).getFirstWeekday() + 14;
        grid.performItemClick(null, day15, day15);
        assertEquals("设置已生效", latestToast());
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MONTH, 1);
        due.set(Calendar.DAY_OF_MONTH, 15);
        // The picked date is added after the earlier one instead of replacing it, in the order
        // they were stored.
        assertEquals(Arrays.asList(earlier, new SimpleDateFormat("yyyy年MM月dd日").format(due.getTime())),
                new PregnancyStore(app).getDates());
    }

    @Test
    public void calculatorTakesCycleAndDateAndSavesThePregnancy() {
        prefs.setMyMode(1);
        Intent start = new Intent(app, SettingCalculatorActivity.class).putExtra("falg", 1).putExtra("code", 1);
        SettingCalculatorActivity a = Robolectric.buildActivity(SettingCalculatorActivity.class, start).setup().get();
        // With no answers yet, the calculator shows a 28-day cycle and today as the last period.
        assertEquals("28天", text(a, R.id.txt_cycleDayCount));
        assertEquals(inDays(0, "yyyy-MM-dd"), text(a, R.id.txt_lastMonth));

        a.findViewById(R.id.setting_control).performClick();
        Intent cycle = next(a, SettingRiLiList.class);
        assertEquals(9, cycle.getIntExtra("code", 0));
        // Result code 2 with the count in selectDayCount is what SettingRiLiList returns to the
        // calculator; the count is shown with 天 and saved as the cycle length.
        shadowOf(a).receiveResult(cycle, 2, new Intent().putExtra("selectDayCount", "30"));
        assertEquals("30天", text(a, R.id.txt_cycleDayCount));
        assertEquals(30, prefs.getPHerMenstruationPeriod());
        // an answer without a number changes nothing
        a.findViewById(R.id.setting_control).performClick();
        // An empty count is ignored, so the saved 30 stays.
        shadowOf(a).receiveResult(next(a, SettingRiLiList.class), 2, new Intent().putExtra("selectDayCount", ""));
        assertEquals(30, prefs.getPHerMenstruationPeriod());

        a.findViewById(R.id.share_control).performClick();
        Intent date = next(a, CalendarSelectActivity.class);
        // The date picker is started with select 2; its answer comes back with result code 1 and
        // the date in selectDate, and that date is both shown and saved.
        assertEquals(2, date.getIntExtra("select", 0));
        String last = inDays(-30, "yyyy-MM-dd");
        shadowOf(a).receiveResult(date, 1, new Intent().putExtra("selectDate", last));
        assertEquals(last, text(a, R.id.txt_lastMonth));
        assertEquals(last, prefs.getPHerLatestMenstruation());

        // The first tap only computes. For a 30-day cycle and a last period 30 days back, the due
        // date is 249 days from today, the pregnancy age reads 孕4周+3天, and the button becomes the
        // finish button.
        a.findViewById(R.id.calc_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.calc_layout).getVisibility());
        assertEquals(inDays(249, "yyyy-MM-dd"), text(a, R.id.txt_esrlyDate));
        assertEquals("孕4周+3天", text(a, R.id.txt_lastDate));
        assertEquals("设置完成 进入首页", ((TextView) a.findViewById(R.id.calc_button)).getText().toString());
        // The second tap saves: it stores mode 2, puts the due date in the store in the 年月日
        // pattern, shows a toast and starts the main screen.
        a.findViewById(R.id.calc_button).performClick();
        assertEquals(2, prefs.getMyMode());
        assertEquals(Arrays.asList(inDays(249, "yyyy年MM月dd日")), new PregnancyStore(app).getDates());
        assertEquals("设置已生效", latestToast());
        next(a, MainActivity.class);
    }
}
