/*
 * Robolectric tests of three parts: the month calendar reached from the period set-up, its
 * month-picker dialog, and MainPartsActivity's pager of pregnancy stages. A BackendServer is
 * started once for the class, and each test starts from a cleared Store and a reset app. The tests
 * idle the main Looper so that work posted during setup has run before they read the views. The
 * last test counts the topic requests the server recorded through Store.requests to see that
 * loading more sends another one.
 */
package com.obdera.med.safe.app.ui;

import static com.obdera.med.safe.app.ui.StartSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.med.safe.R;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.app.view.MainOtherView;
import com.obdera.med.safe.app.view.MainOtherView2;
import com.obdera.med.safe.date.DateUtil2;
import com.obdera.med.safe.faq.ui.PostActivity;
import com.obdera.med.safe.model.AppState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Store.clear();
        StartSupport.fresh();
        StartSupport.consented();
    }

    @Test
    public void theLastPeriodDateIsPickedOnTheMonthCalendar() throws Exception {
        Robolectric.buildActivity(ChooseModeActivity.class).setup();
        // The stored date is handed to the calendar as the modifyDate extra.
        AppState.setLastPeriodDate("2026-03-08");
        AppState.setCycleLength(5);
        AppState.setPeriodLength(28);
        org.robolectric.android.controller.ActivityController<PreSetActivity> preset =
                Robolectric.buildActivity(PreSetActivity.class).setup();
        preset.get().findViewById(R.id.tv_calendar).performClick();
        Intent intent = shadowOf(preset.get()).getNextStartedActivity();
        assertEquals(CalendarModifyActivity.class.getName(), target(intent));
        assertEquals("2026-03-08", intent.getStringExtra("modifyDate"));

        CalendarModifyActivity calendar = Robolectric.buildActivity(CalendarModifyActivity.class, intent)
                .setup().get();
        assertEquals("最近一次经期开始时间", ((TextView) calendar.findViewById(R.id.tv_title)).getText().toString());
        // The title is year年month月 followed by a tab, with the month not zero-padded.
        assertEquals("2026年3月\t", ((TextView) calendar.findViewById(R.id.the_title)).getText().toString());
        // a month on: the grid is rebuilt for April
        calendar.findViewById(R.id.right).performClick();
        assertEquals("2026年4月\t", ((TextView) calendar.findViewById(R.id.the_title)).getText().toString());
        GridView grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
        // Padding cells of neighbouring months have their number hidden, so only visible numbers
        // are matched. fifteenth stays -1 if no cell shows 15.
        int fifteenth = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView number = (TextView) cell.findViewById(R.id.date_number);
            if (number.getVisibility() == View.VISIBLE && "15".equals(number.getText().toString())) {
                fifteenth = i;
            }
        }
        grid.performItemClick(grid, fifteenth, 0);
        // Picking a day writes it to AppState as yyyy-MM-dd and finishes the calendar.
        assertEquals("2026-04-15", AppState.getLastPeriodDate());
        assertTrue(calendar.isFinishing());

        // back on the set-up screen, the date shows the pick
        preset.pause().stop().restart().start().resume();
        assertEquals("2026-04-15", ((TextView) preset.get().findViewById(R.id.tv_calendar)).getText().toString());
    }

    @Test
    public void aNewUserOpensTheMonthCalendarFromTheDatePlaceholder() throws Exception {
        Robolectric.buildActivity(ChooseModeActivity.class).setup();
        // With an empty date the set-up screen shows the placeholder 点击后选择.
        AppState.setLastPeriodDate("");
        PreSetActivity preset = Robolectric.buildActivity(PreSetActivity.class).setup().get();
        assertEquals("点击后选择", ((TextView) preset.findViewById(R.id.tv_calendar)).getText().toString());
        preset.findViewById(R.id.tv_calendar).performClick();
        Intent intent = shadowOf(preset).getNextStartedActivity();
        assertEquals(CalendarModifyActivity.class.getName(), target(intent));
        // the calendar opens on this month
        CalendarModifyActivity calendar = Robolectric.buildActivity(CalendarModifyActivity.class, intent)
                .setup().get();
        String today = DateUtil2.getToday();
        // For a today of 2026-04-15, parseInt turns "04" into 4, so the expected title is
        // "2026年4月\t".
        assertEquals(today.substring(0, 4) + "年" + Integer.parseInt(today.substring(5, 7)) + "月\t",
                ((TextView) calendar.findViewById(R.id.the_title)).getText().toString());
    }

    @Test
    public void theMonthTitleOpensTheMonthPicker() throws Exception {
        // The calendar is built straight from an intent, without the set-up screen.
        Intent intent = new Intent().putExtra("modifyDate", "2026-03-08");
        CalendarModifyActivity calendar = Robolectric.buildActivity(CalendarModifyActivity.class, intent)
                .setup().get();
        calendar.findViewById(R.id.the_title).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePregnancyPartsShowOnePagePerStage() throws Exception {
        // topicTypeId is static and is set before the screen is built. ttid 383 opens on page 1,
        // 孕中期, while 382 is page 0, as the question intent below shows.
        MainOtherView2.topicTypeId = 383;
        Intent intent = new Intent().putExtra("forumId", "468").putExtra("ttid", 383);
        MainPartsActivity parts = Robolectric.buildActivity(MainPartsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) parts.findViewById(R.id.part_viewpager);
        TextView title = (TextView) parts.findViewById(R.id.title_tv_text);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("孕中期", title.getText().toString());
        assertTrue(parts.getSupportFragmentManager().getFragments().get(0) instanceof MainOtherView);

        // a swipe to the last page follows in the title and the tab colours
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("孕晚期", title.getText().toString());
        int selected = parts.getResources().getColor(R.color.main_tab_color_sel);
        assertEquals(selected, ((TextView) parts.findViewById(R.id.late_term_tab_no)).getCurrentTextColor());
        assertTrue(selected != ((TextView) parts.findViewById(R.id.mid_term_tab_no)).getCurrentTextColor());

        // a tab tap, then the question button asks in that stage
        parts.findViewById(R.id.early_term_tab_no).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("孕早期", title.getText().toString());
        parts.findViewById(R.id.title_tv_search).performClick();
        Intent ask = shadowOf(parts).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), target(ask));
        assertEquals("468", ask.getStringExtra("forumid"));
        // forumid and ttid are passed on as strings, though ttid came in as an int extra; 382 is
        // the early stage's id.
        assertEquals("382", ask.getStringExtra("ttid"));
    }

    /**
     * Counts the recorded getTopics.v2.php requests whose ttid parameter is 382.
     */
    private static long stageRequests() {
        return Store.requests().stream()
                .filter(r -> r.path.endsWith("getTopics.v2.php") && "382".equals(r.param("ttid"))).count();
    }

    @Test
    public void loadingMoreOnAStageWithoutTopicsAsksAgain() throws Exception {
        MainOtherView2.topicTypeId = 382;
        Intent intent = new Intent().putExtra("forumId", "468").putExtra("ttid", 382);
        MainPartsActivity parts = Robolectric.buildActivity(MainPartsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) parts.findViewById(R.id.part_viewpager);
        Fragment stage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ListView list = (ListView) stage.getView().findViewById(R.id.main_tab_other_view_listview);
        // The count is read once the first page has been requested, so only requests after that
        // exceed asked.
        Waits.until("the first page", () -> stageRequests() > 0);
        long asked = stageRequests();
        // the empty list's footer asks for more
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Waits.until("the next page", () -> stageRequests() > asked);
    }
}
