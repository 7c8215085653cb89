/*
 * Drives MainActivity's TabHost and the screens that its tabs and buttons start. Robolectric's
 * TabHost launches no tab content, so content reads each tab spec's intent and the test builds
 * that activity itself. Clicks elsewhere are followed the same way through getNextStartedActivity.
 * setUp clears the Store, resets the start state with consent given and selects mode 1. Tests that
 * open the calendar call noFrames first. The tests also cover the diary's add and edit round trip,
 * the home page's calendar shortcuts and the double back press that exits.
 */
package com.obdera.med.safe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.view.KeyEvent;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.ui.CalendarActivity;
import com.obdera.med.safe.cldr.ui.DiaryActivity;
import com.obdera.med.safe.cldr.ui.DiaryInputActivity;
import com.obdera.med.safe.cldr.ui.TabCalendarActivity;
import com.obdera.med.safe.cldr.ui.TabFragmentActivity;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.entity.CycleRecord;
import com.obdera.med.safe.health.ui.SafeProtectedActivity;
import com.obdera.med.safe.user.ui.UserCenterActivity;
import com.obdera.med.safe.user.ui.LoginActivity;
import com.obdera.med.safe.cldr.LayoutTimeSelection;
import com.obdera.med.safe.cldr.ui.RecordActivity;
import com.obdera.med.safe.clock.ui.ClockListActivity;
import com.obdera.med.safe.jpush.WebActivity;
import com.obdera.med.safe.setting.ui.CurrentModelActivity;
import com.obdera.med.safe.setting.ui.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Store.clear();
        StartSupport.fresh();
        StartSupport.consented();
        AppPreferences.getInstance().setMyMode(1);
    }

    /** The calendar tab fills its month off the main thread: no layout pass meets it half-filled. */
    private static void noFrames() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    /** The screen that a tab's content intent starts (Robolectric's TabHost starts none itself). */
    private static Intent content(TabHost host, String tag) {
        // The inner shadow is the TabHost's and finds the spec by tag; the outer one is the
        // TabSpec's and returns its content intent.
        return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
    }

    @Test
    public void eachTabOpensItsScreen() {
        noFrames();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A plain start selects the tag frist, spelled as in the code.
        assertEquals("frist", main.tabHost.getCurrentTabTag());
        // The three arrays are parallel: the i-th button must select the i-th tag, and that tab's
        // intent must start the i-th screen. Each screen must get through setup without finishing.
        int[] tabs = {R.id.three_tab, R.id.second_tab, R.id.fourth_tab, R.id.five_tab, R.id.first_tab};
        String[] tags = {"three", "second", "four", "five", "frist"};
        Class<?>[] screens = {TabFragmentActivity.class, TabCalendarActivity.class, SafeProtectedActivity.class,
                UserCenterActivity.class, HomePageActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(tags[i], main.tabHost.getCurrentTabTag());
            Intent intent = content(main.tabHost, tags[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent)
                    .setup().get();
            assertFalse(screen.isFinishing());
        }
        // the calendar tab took the badge away
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_badge).getVisibility());
    }

    @Test
    public void openedOnTabTwoTheCalendarTabShows() {
        noFrames();
        // The extra tab = 2 makes the start select the tag second, the calendar tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("second", main.tabHost.getCurrentTabTag());
    }

    @Test
    public void theCalendarTabShowsTheMonthAndItsDiaryAddsAndEditsEntries() throws Exception {
        noFrames();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.second_tab).performClick();
        TabCalendarActivity tab = Robolectric.buildActivity(TabCalendarActivity.class,
                content(main.tabHost, "second")).setup().get();
        // TabCalendarActivity has its own TabHost, and its calendar tab is followed the same way
        // into CalendarActivity.
        assertEquals("calendar", tab.getTabHost().getCurrentTabTag());
        Activity calendar = Robolectric.buildActivity(CalendarActivity.class,
                content(tab.getTabHost(), "calendar")).setup().get();
        String today = DateUtil2.getToday();
        // The title is year and month with no leading zero. Today's month 03, for example, shows
        // as 3月.
        assertEquals(Integer.parseInt(today.substring(0, 4)) + "年" + Integer.parseInt(today.substring(5, 7)) + "月",
                ((TextView) calendar.findViewById(R.id.toptext)).getText().toString().trim());
        // Setup leaves a single month view in the flipper.
        assertEquals(1, ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildCount());

        // today's period and mood, then two entries from the diary tab's "+", a second apart (an entry's key is its save time)
        CalendarDao dao = new CalendarDao(main);
        // These marks are saved before any diary work, so the last asserts show that diary saves
        // leave the day's period and cycle values alone.
        CycleRecord marks = new CycleRecord();
        marks.setRecordDate(today);
        marks.setPeriodDays(1);
        marks.setCycleDays(3);
        dao.saveRecordByDate(marks);
        tab.findViewById(R.id.diary_layout).performClick();
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class,
                content(tab.getTabHost(), "diary")).setup().get();
        for (String text : new String[] {"今天肚子不疼了", "喝了红糖水"}) {
            // The action button starts DiaryInputActivity. The input's result code is handed back
            // to the diary with receiveResult, because the two are built separately.
            diary.findViewById(R.id.actionButton).performClick();
            Intent add = shadowOf(diary).getNextStartedActivity();
            assertEquals(DiaryInputActivity.class.getName(), add.getComponent().getClassName());
            DiaryInputActivity input = Robolectric.buildActivity(DiaryInputActivity.class, add).setup().get();
            ((EditText) input.findViewById(R.id.msg_content)).setText(text);
            input.findViewById(R.id.date_save_btn).performClick();
            assertTrue(input.isFinishing());
            shadowOf(diary).receiveResult(add, shadowOf(input).getResultCode(), null);
            // Sleeping 1100 ms rather than 1000 keeps the two save times out of the same second,
            // so the entries get different keys.
            Thread.sleep(1100);
        }
        ListView list = (ListView) diary.findViewById(R.id.diary_list_layout);
        assertEquals(2, list.getAdapter().getCount());

        // the first row opens its own entry for editing, and the edit is kept in it
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Row 0 is the first entry written, so the list runs oldest first.
        Intent edit = shadowOf(diary).getNextStartedActivity();
        DiaryInputActivity input = Robolectric.buildActivity(DiaryInputActivity.class, edit).setup().get();
        assertEquals("今天肚子不疼了", ((EditText) input.findViewById(R.id.msg_content)).getText().toString());
        ((EditText) input.findViewById(R.id.msg_content)).setText("今天好多了");
        input.findViewById(R.id.date_save_btn).performClick();
        shadowOf(diary).receiveResult(edit, shadowOf(input).getResultCode(), null);
        // Still two rows: the edit replaced the entry under its key instead of adding a third.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("今天好多了", ((Map<?, ?>) list.getAdapter().getItem(0)).get("record"));
        assertEquals("喝了红糖水", ((Map<?, ?>) list.getAdapter().getItem(1)).get("record"));
        // The period and cycle values saved before the diary work are unchanged.
        assertEquals(1, dao.getMenstruationByDate(today));
        assertEquals(3, dao.getRecordByDate(today).getCycleDays());
    }

    /** Clicks the view and builds the screen that the click started. */
    private static Activity open(Activity from, int id, Class<?> expected) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
        // The class name is the failure message, so a screen that finishes during setup is named
        // in the report.
        assertFalse(expected.getName(), screen.isFinishing());
        return screen;
    }

    @Test
    @Config(shadows = LayoutTimeSelection.class)
    public void theOtherAreasScreensOpenFromTheTabs() {
        noFrames();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity user = Robolectric.buildActivity(UserCenterActivity.class, content(main.tabHost, "five"))
                .setup().get();
        open(user, R.id.user_setting, SettingActivity.class);
        open(user, R.id.menu_clock, ClockListActivity.class);
        open(user, R.id.user_model, CurrentModelActivity.class);
        open(user, R.id.policy, WebActivity.class);
        // In this test's state, with the Store just cleared, tab_collect leads to LoginActivity.
        open(user, R.id.tab_collect, LoginActivity.class);
        // The three tab's TabFragmentActivity is built from its own intent, and its top-right area
        // starts RecordActivity.
        Activity calendar = Robolectric.buildActivity(TabFragmentActivity.class, content(main.tabHost, "three"))
                .setup().get();
        open(calendar, R.id.top_right_area, RecordActivity.class);
    }

    private static int calendarRefreshes() {
        int n = 0;
        // The application records every broadcast for the whole test, so this count is cumulative.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.obdera.med.safe.refreshCalView".equals(sent.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theHomePagesCalendarButtonsSwitchToTheCalendarTab() {
        // Both screens are built. The home page's buttons must change the tab of the MainActivity
        // built here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.refresh_button_cyclebeforemain).performClick();
        // Idling runs the posted tab switch and broadcast before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("three", main.tabHost.getCurrentTabTag());
        assertEquals(1, calendarRefreshes());
        // the mood button switches too, but the calendar is not told to refresh
        main.findViewById(R.id.first_tab).performClick();
        home.findViewById(R.id.calendar_btn_beforemain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("three", main.tabHost.getCurrentTabTag());
        // Still one refresh broadcast after the second switch, and the static skipCalendarRefresh
        // flag must be false again afterwards.
        assertEquals(1, calendarRefreshes());
        assertFalse(MainActivity.skipCalendarRefresh);
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press is consumed: it only shows the toast, and the process is neither
        // killed nor the activity finished.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(main.isFinishing());
        // Pressed again straight away, back finishes the activity and kills the process.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(main.isFinishing());
        // the exit time is kept for the next start's report
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getString("Sever_lasttime", "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
