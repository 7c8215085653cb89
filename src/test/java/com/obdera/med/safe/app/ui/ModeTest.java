/*
 * Robolectric tests of the mode choice and the period set-up. They run against a BackendServer
 * started once for the class. Before each test, setUp clears the server Store, resets the app
 * through StartSupport and blanks the period values in AppState. The tests click through
 * ChooseModeActivity, CalendarSelectActivity, SettingRiLiList, PreSetActivity and MainActivity.
 * Each next screen is built from the intent the previous one started, and the results are read
 * from AppPreferences, ClockDao, CalendarDao, UserInfoDao and the latest toast.
 */
package com.obdera.med.safe.app.ui;

import static com.obdera.med.safe.app.ui.StartSupport.target;
import static com.obdera.med.safe.user.UserTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.frame.FrameTests;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.adapter.CalendarMonthAdapter;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.clock.service.ColockSystemService;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.faq.ui.AnswerMainActivity;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.model2.CareRecord;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.setting.ui.SettingRiLiList;
import com.obdera.med.safe.user.entity.UserProfile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.BackendServer;
import server.ForumData;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ModeTest {

    /**
     * The instance is fetched once and read after the screens have written to it.
     */
    private final AppPreferences prefs = AppPreferences.getInstance();

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; setUp only empties its Store.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Store.clear();
        StartSupport.fresh();
        StartSupport.consented();
        // The last period date, the cycle length and the period length are reset to null and 0, so
        // no values from an earlier test reach the set-up screen.
        AppState.setLastPeriodDate(null);
        AppState.setCycleLength(0);
        AppState.setPeriodLength(0);
    }

    /**
     * Returns the local date offset days from now, as yyyy-MM-dd, counting 86400000 ms per day;
     * day(-30) is 30 times 24 hours earlier. Multiplying by the long literal keeps large offsets
     * from overflowing int.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void theModeChoiceStartsOverWithTheTemperatureReminderAndTheForums() throws Exception {
        // The server offers board 1 with forum 230, which the choice screen is expected to fetch.
        ForumData.addBoard(1, "经期");
        ForumData.addForum(1, 230, "备孕交流", "");
        // A mode set beforehand; opening the choice screen resets it to 0.
        prefs.setMyMode(2);
        ChooseModeActivity choose = Robolectric.buildActivity(ChooseModeActivity.class).setup().get();
        assertEquals(0, prefs.getMyMode());
        // The choice screen creates the temperature reminder at 07:00, switched on.
        CareRecord reminder = new ClockDao(choose).getRecordByText("体温提醒");
        assertEquals("07:00", reminder.getTitle());
        assertEquals(1, reminder.getChecked());
        // the forums are fetched and kept
        FrameTests.until("the forums", () -> "备孕交流".equals(new ForumStore(choose).getForumTitle(230)));

        // a second visit adds no second reminder
        Robolectric.buildActivity(ChooseModeActivity.class).setup();
        // ClockDao still holds a single clock after the second visit.
        assertEquals(1, new ClockDao(choose).getAllClocks().size());

        choose.findViewById(R.id.calendar_btn).performClick();
        Intent calendar = shadowOf(choose).getNextStartedActivity();
        assertEquals(CalendarSelectActivity.class.getName(), target(calendar));
        // The calendar receives code 0 and the extra named falg set to 5, and the choice screen
        // finishes.
        assertEquals(0, calendar.getIntExtra("code", -1));
        assertEquals(5, calendar.getIntExtra("falg", -1));
        assertTrue(choose.isFinishing());

        ChooseModeActivity qa = Robolectric.buildActivity(ChooseModeActivity.class).setup().get();
        qa.findViewById(R.id.qa_text).performClick();
        Intent answers = shadowOf(qa).getNextStartedActivity();
        assertEquals(AnswerMainActivity.class.getName(), target(answers));
        // The question entry opens the answers screen with tap 1 and sets mode 3.
        assertEquals(1, answers.getIntExtra("tap", 0));
        assertEquals(3, prefs.getMyMode());
    }

    /** Builds the screen that the last click started, as that screen. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), target(intent));
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Taps the list's row that shows the given number of days. */
    private static void pickDays(SettingRiLiList list, int days) {
        ListView rows = list.findViewById(R.id.rili_list);
        // Item 0 of the adapter is the smallest day count, so a count's row is its offset from
        // that. If item 0 is 2, then 5 days is at position 3. The assert on the row text below
        // makes a wrong offset fail here rather than pick another length.
        int position = days - (Integer) rows.getAdapter().getItem(0);
        assertEquals(days + "天", ((TextView) rows.getAdapter().getView(position, null, rows)
                .findViewById(R.id.tv_num)).getText().toString());
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    @Test
    public void thePeriodSetUpFromTheLauncherStoresTheCycleAndTheHomePageForecastsIt() throws Exception {
        // The package's launch intent starts WelcomeActivity just as the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent chooseIntent = StartSupport.next(welcome);
        ChooseModeActivity choose = Robolectric.buildActivity(ChooseModeActivity.class, chooseIntent).setup().get();
        // 经期模式: the last period's first day, today
        choose.findViewById(R.id.calendar_btn).performClick();
        CalendarSelectActivity calendar = next(choose, CalendarSelectActivity.class).get();
        GridView grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flip_cldr)).getChildAt(0);
        CalendarMonthAdapter month = (CalendarMonthAdapter) grid.getAdapter();
        // The cell of today's date is firstWeekday plus the day of the month minus 1; a first
        // weekday of 3 and the 10th give cell 12. This assumes the flipper's first grid shows the
        // current month.
        int today = month.getFirstWeekday() + Integer.parseInt(day(0).substring(8)) - 1;
        grid.performItemClick(month.getView(today, null, grid), today, today);
        // 完成 before its period's length: the set-up shows the date, and 保存 asks for the length
        SettingRiLiList periodList = next(calendar, SettingRiLiList.class).get();
        assertEquals("经期天数", text(periodList, R.id.titleTextView));
        periodList.findViewById(R.id.rili_done).performClick();
        // The controller is kept so the set-up screen can be restarted later to reload the chosen
        // values.
        ActivityController<PreSetActivity> presetController = next(periodList, PreSetActivity.class);
        PreSetActivity preset = presetController.get();
        assertEquals(day(0), text(preset, R.id.tv_calendar));
        preset.findViewById(R.id.clockBtn).performClick();
        assertEquals("请选择经期长度", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preset).getNextStartedActivity());
        // the period row opens the period list: 5 days; the cycle row the cycle list: 30 days
        preset.findViewById(R.id.rl_circle).performClick();
        periodList = next(preset, SettingRiLiList.class).get();
        pickDays(periodList, 5);
        periodList.findViewById(R.id.rili_done).performClick();
        assertTrue(periodList.isFinishing());
        preset.findViewById(R.id.rl_period).performClick();
        SettingRiLiList cycleList = next(preset, SettingRiLiList.class).get();
        assertEquals("周期天数", text(cycleList, R.id.titleTextView));
        pickDays(cycleList, 30);
        cycleList.findViewById(R.id.rili_done).performClick();
        assertTrue(cycleList.isFinishing());
        // The screen shows values picked in the lists only after this stop, restart and resume
        // cycle.
        presetController.pause().stop().restart().start().resume();
        assertEquals("5", text(preset, R.id.tv_circle));
        assertEquals("30", text(preset, R.id.tv_period));

        // Clearing the started services means the next service checked below is the one started by
        // the save.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        preset.findViewById(R.id.clockBtn).performClick();
        assertTrue(preset.isFinishing());
        assertEquals(1, prefs.getMyMode());
        // Both lengths are stored as strings: cycle 30 and period 5.
        assertEquals("30", prefs.getForecastPeriod());
        assertEquals("5", prefs.getForecastMenstruationNum());
        UserProfile user = new UserInfoDao(preset).readUserInfo();
        // The profile keeps the date in avatarUrl, the period length in age and the cycle length
        // in level.
        assertEquals(day(0), user.getAvatarUrl());
        assertEquals(5, user.getAge());
        assertEquals(30, user.getLevel());
        // this period and the two before it, 5 days each
        CalendarDao dao = new CalendarDao(preset);
        // Cycles start 30 days apart: today, 30 and 60 days back. getMenstruationByDate returns 1
        // on a period's first day and 2 on its fifth, start + 4.
        for (int start : new int[] {0, -30, -60}) {
            assertEquals(1, dao.getMenstruationByDate(day(start)));
            assertEquals(2, dao.getMenstruationByDate(day(start + 4)));
        }
        // the temperature reminder is scheduled
        CareRecord reminder = new ClockDao(preset).getRecordByText("体温提醒");
        assertEquals(text(preset, R.id.reminderTimeTv), reminder.getTitle());
        assertEquals(1, reminder.getChecked());
        // Saving starts ColockSystemService for the reminder.
        assertEquals(ColockSystemService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());

        // the main screen's home page: the first day of a 30-day cycle
        MainActivity main = next(preset, MainActivity.class).get();
        // The home page is built from the content intent of the tab tagged frist.
        Intent homeIntent = shadowOf(shadowOf(main.tabHost).getSpecByTag("frist")).getContentAsIntent();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, homeIntent).setup().get();
        assertEquals("月经期", text(home, R.id.status_text_chat_beforemain));
        assertEquals("第1天", text(home, R.id.week_text));
        // bleeding_days shows the 30-day cycle length.
        assertEquals("30天", text(home, R.id.bleeding_days));
    }

    @Test
    public void thePeriodSetUpRefusesMissingAndOutOfRangeValues() throws Exception {
        // The choice screen is opened first, as it is in the launcher flow, before the set-up
        // screen is built directly.
        Robolectric.buildActivity(ChooseModeActivity.class).setup();
        PreSetActivity preset = Robolectric.buildActivity(PreSetActivity.class).setup().get();
        TextView date = preset.findViewById(R.id.tv_calendar);
        TextView period = preset.findViewById(R.id.tv_circle);
        TextView cycle = preset.findViewById(R.id.tv_period);
        assertEquals("点击后选择", date.getText().toString());
        // Each save stops at the first failing check, in this order: date, then period length and
        // its 2–10 range, then cycle length and its 20–90 range, then number format. The fields
        // are set directly and are read at save time.
        preset.findViewById(R.id.clockBtn).performClick();
        assertEquals("请选择最近一次经期开始时间", ShadowToast.getTextOfLatestToast());
        date.setText("");
        preset.findViewById(R.id.clockBtn).performClick();
        assertEquals("请选择最近一次经期开始时间", ShadowToast.getTextOfLatestToast());
        date.setText(day(-3));
        preset.findViewById(R.id.clockBtn).performClick();
        assertEquals("请选择经期长度", ShadowToast.getTextOfLatestToast());
        period.setText("12");
        preset.findViewById(R.id.clockBtn).performClick();
        assertEquals("经期长度为2到10天", ShadowToast.getTextOfLatestToast());
        period.setText("4");
        preset.findViewById(R.id.clockBtn).performClick();
        assertEquals("请选择周期长度", ShadowToast.getTextOfLatestToast());
        cycle.setText("15");
        preset.findViewById(R.id.clockBtn).performClick();
        assertEquals("周期长度为20到90天", ShadowToast.getTextOfLatestToast());
        // A non-numeric cycle length gives the format error.
        cycle.setText("2x");
        preset.findViewById(R.id.clockBtn).performClick();
        assertEquals("格式错误", ShadowToast.getTextOfLatestToast());
        // nothing was stored
        assertNull(shadowOf(preset).getNextStartedActivity());
        assertEquals(0, prefs.getMyMode());
        assertEquals(0, new CalendarDao(preset).getMenstruationByDate(day(-3)));
        assertNotNull(preset);
    }
}
