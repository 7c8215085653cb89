/*
 * Drives HomePageActivity under Robolectric. Each test starts from a cleared Store, a fresh
 * consented start state and a 28-day cycle with 5-day periods in AppPreferences. Test data goes
 * through the same DAOs the screen reads. periods writes two cycles relative to today and stores
 * the next predicted start, and the pregnancy test saves its dates through CycleDao. Topic lists
 * come from the BackendServer started once per class. settle moves the looper so those answers
 * arrive before the topic list and Store.requests are checked.
 */
package com.obdera.med.safe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.frame.FrameTests;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.view.MainOtherView2;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.calendar2.DateCalculator;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.TopicItem;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.user.entity.UserProfile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import server.BackendServer;
import server.ForumData;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final AppPreferences prefs = AppPreferences.getInstance();

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Store.clear();
        StartSupport.fresh();
        StartSupport.consented();
        // isForumMode is static, so resetting it keeps one test's value out of the next.
        WjArticleActivity.isForumMode = false;
        prefs.setMyMode(1);
        prefs.setForecastPeriod("28");
        prefs.setForecastMenstruationNum("5");
    }

    /**
     * The long literal makes the product long. For example, 140 * 86400000 is about 12.1 billion,
     * beyond the int range.
     */
    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Two recorded periods of 5 days, the later one starting on the given day. */
    private static void periods(int lastStart) {
        CalendarDao dao = new CalendarDao(RuntimeEnvironment.getApplication());
        // Value 1 is written on the start days and 2 on the end days. That gives periods starting
        // 28 days before lastStart and on lastStart, each ending four days later, so five days
        // each.
        TestDb.mark(dao, 1, day(lastStart - 28), day(lastStart));
        TestDb.mark(dao, 2, day(lastStart - 24), day(lastStart + 4));
        new UserInfoDao(RuntimeEnvironment.getApplication())
                .saveUserInfo(new UserProfile(day(lastStart), 5, 28));
        // as the period set-up stores it: the next start
        AppPreferences.getInstance().setForecastMenstration(DateCalculator.findStartDate(dao));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the looper while the topics come from the stand-in server. */
    private static void settle() throws Exception {
        // 40 rounds give 4 s on the looper clock and at least 0.4 s of real time for the server
        // thread to answer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void theHomePageShowsTodaysCycleStateAndTheTopics() throws Exception {
        // The later period began two days ago. Today is therefore day 3, 28 - 2 = 26 days remain,
        // and 26 - 14 = 12 days remain to ovulation.
        periods(-2);
        ForumData.addTopic(164, "u1", "经期第一天肚子痛", "内容", 0);
        ForumData.addTopic(164, "u2", "周期推迟怎么办", "内容", 0);
        // A topic in forum 230 is added so the count below shows that only forum 164 was asked
        // for.
        ForumData.addTopic(230, "u3", "别的版块", "内容", 0);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // the third day of the period; the next one in 26 days, ovulation 14 days before it
        assertEquals("月经期", text(root, R.id.status_text_chat_beforemain));
        assertEquals("第3天", text(root, R.id.week_text));
        assertEquals("26天", text(root, R.id.remain_days));
        assertEquals("12天", text(root, R.id.predict_date_text));
        assertEquals("28天", text(root, R.id.bleeding_days));
        assertEquals("怀孕几率很低", text(root, R.id.tip_text));
        assertEquals(View.GONE, root.findViewById(R.id.risk_layout_beforemain).getVisibility());

        settle();
        // Store.requests lists what the server received; the first request carries the board for
        // the period mode.
        assertEquals("164", Store.requests().get(0).param("forumid"));
        ListView list = (ListView) root.findViewById(R.id.topic_list);
        // the list's header row comes first
        assertEquals(2, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // Positions 1 and 2 are the two topics after the header; the topic added second is listed
        // first.
        View first = list.getAdapter().getView(1, null, list);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("周期推迟怎么办", text(first, R.id.title_tv));
        assertEquals("经期第一天肚子痛", text(row, R.id.title_tv));
        assertEquals("热聊", text(root, R.id.community_title));

        // The title view carries its TopicItem as tag, and the article screen must receive that
        // same topic.
        TopicItem second = (TopicItem) row.findViewById(R.id.title_tv).getTag();
        list.performItemClick(row, 2, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult open =
                shadowOf(home).getNextStartedActivityForResult();
        assertEquals(WjArticleActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(200, open.requestCode);
        assertEquals(second.getTopicId(), ((TopicItem) open.intent.getParcelableExtra("topic")).getTopicId());
        // startIndex 1 matches the clicked row's index in the wrapped adapter: position 2 minus
        // the header row.
        assertEquals(1, open.intent.getIntExtra("startIndex", -1));
    }

    @Test
    public void onThePredictedDayTheHomePageAsksAndRecordsTheStart() throws Exception {
        // The later period began 28 days ago, so today is the predicted next start, and opening
        // the screen shows the question dialog.
        periods(-28);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "yes, today": today starts a period of 5 days
        dialog.getWindow().findViewById(R.id.cancel_btn2).performClick();
        CalendarDao dao = new CalendarDao(home);
        // Today is marked 1 as the start and day 4 is marked 2 as the end, a five-day period.
        assertEquals(1, dao.getMenstruationByDate(day(0)));
        assertEquals(2, dao.getMenstruationByDate(day(4)));
        // The answered day is kept in AppPreferences as the user-entered start date.
        assertEquals(day(0), prefs.getIsUserInputComeDate());
        assertTrue(!dialog.isShowing());
        assertEquals("月经期", text(home.getWindow().getDecorView(), R.id.status_text_chat_beforemain));
        // asked once a day
        org.robolectric.shadows.ShadowDialog.reset();
        Robolectric.buildActivity(HomePageActivity.class).setup();
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void inPregnancyTheHomePageShowsTheWeekAndTheStagesTopics() throws Exception {
        // Mode 2 is pregnancy. The due date lies 140 days ahead and the other date 140 days back,
        // so today is day 140: week 20 (140 / 7), halfway through 280 days, so the progress is 50.
        prefs.setMyMode(2);
        new CycleDao(RuntimeEnvironment.getApplication()).savePregnancyInfo(
                new SimpleDateFormat("yyyy年MM月dd日").format(
                        new Date(System.currentTimeMillis() + 140 * 86400000L)), day(-140));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.risk_layout_beforemain).getVisibility());
        assertEquals("孕中期", text(root, R.id.action_item_beforemain));
        assertEquals("孕20周", text(root, R.id.weeks_text));
        assertEquals("140天", text(root, R.id.days_text));
        assertEquals(50, ((ProgressBar) root.findViewById(R.id.fanview)).getProgress());
        assertEquals("孕中期讨论区", text(root, R.id.community_title));
        settle();
        // The stage's board and topic type go out as forumid and ttid in the first request.
        assertEquals("468", Store.requests().get(0).param("forumid"));
        assertEquals("383", Store.requests().get(0).param("ttid"));
    }
}
