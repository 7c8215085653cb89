/*
 * Drives three health screens through Robolectric: the due-date calculator with its date and cycle
 * pickers, the period-health list of forum topics with its two tabs, and a web tool page with its
 * share popup. Sub-screens are built by hand from the intent that the screen under test started,
 * and their result is fed back with receiveResult, because the test does not run them on its own.
 * Each test begins from HealthTests.freshApp(), and the calculator test also reads the stored
 * cycle length back from AppPreferences after the pick.
 */
package com.obdera.med.safe.health.ui;

import static com.obdera.med.safe.health.ui.HealthTests.latestToast;
import static com.obdera.med.safe.health.ui.HealthTests.next;
import static com.obdera.med.safe.health.ui.HealthTests.started;
import static com.obdera.med.safe.health.ui.HealthTests.text;
import static com.obdera.med.safe.health.ui.HealthTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.HealthInfo;
import com.obdera.med.safe.setting.ui.SettingRiLiList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;

import server.ForumData;

@RunWith(RobolectricTestRunner.class)
public class SafePeriodTest {

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
    }

    /**
     * Returns the caption shown beside a value, which is the text of child 0 of the value view's
     * parent; that child must be a TextView or the cast fails.
     */
    private static String label(Activity a, int id) {
        return ((TextView) ((ViewGroup) a.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void calculatorTakesTheDateAndCycleThroughItsRowsAndKeepsThePregnancy() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setMyMode(2);
        // A stored cycle of 30 is what the calculator must show before anything is picked.
        prefs.setPHerMenstruationPeriod(30);
        SafeProtectedActivity hub = Robolectric.buildActivity(SafeProtectedActivity.class).setup().get();
        SafeProtectedTest.tap(hub, "预产期计算器");
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class, next(hub)).setup().get();
        assertEquals("30天", text(a, R.id.common_calculate_daycount_text));

        // 最近一次月经: last month's 15th in the calendar
        a.findViewById(R.id.common_calculate_cycle).performClick();
        Intent pick = next(a);
        CalendarSelectActivity picker = Robolectric.buildActivity(CalendarSelectActivity.class, pick).setup().get();
        SafeProtectedTest.pickDay15(picker, R.id.left);
        // The picker's result code and intent are handed to the calculator by hand, as its
        // onActivityResult would receive them.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        last.set(Calendar.DAY_OF_MONTH, 15);
        // The expected date depends on today's month, so it is computed here rather than fixed.
        String lastDay = new SimpleDateFormat("yyyy-MM-dd").format(last.getTime());
        assertEquals(lastDay, text(a, R.id.common_calculate_date_text));

        // 月经周期: 28 days from the list (20 to 90)
        a.findViewById(R.id.common_calculate_daycount).performClick();
        Intent days = next(a);
        SettingRiLiList list = Robolectric.buildActivity(SettingRiLiList.class, days).setup().get();
        ListView lv = list.findViewById(R.id.rili_list);
        // Row 8 of a list that starts at 20 days is 28 (20 + 8); getView builds the row because
        // performItemClick needs a view.
        lv.performItemClick(lv.getAdapter().getView(8, null, lv), 8, 8);
        shadowOf(a).receiveResult(days, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("28天", text(a, R.id.common_calculate_daycount_text));
        // The pick is written to AppPreferences as well as shown.
        assertEquals(28, prefs.getPHerMenstruationPeriod());

        a.findViewById(R.id.accomplish).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.common_calculate_result_layout).getVisibility());
        // 279 days after the last period
        last.add(Calendar.DAY_OF_MONTH, 279);
        assertEquals("预产期：", label(a, R.id.common_calculate_lmp_text));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()), text(a, R.id.common_calculate_lmp_text));
        long gone = ChronoUnit.DAYS.between(LocalDate.parse(lastDay), LocalDate.now());
        assertEquals("当前孕周：", label(a, R.id.common_calculate_due_text));
        // Weeks are whole weeks since lastDay and days count from 1, so 45 days gone gives 孕6周+4天
        // (45 / 7 = 6, 45 % 7 + 1 = 4).
        assertEquals("孕" + gone / 7 + "周+" + (gone % 7 + 1) + "天", text(a, R.id.common_calculate_due_text));
        assertEquals("使用孕期提醒", text(a, R.id.accomplish));

        // A second press of the same button, now labelled 使用孕期提醒, stores the pregnancy and hands
        // over to the reminder screen.
        a.findViewById(R.id.accomplish).performClick();
        List<DateRecord> kept = new CalendarDao(a).getPregnancyInfos();
        assertEquals(1, kept.size());
        // The end date is stored in the yyyy年MM月dd日 form, while the start date keeps the
        // yyyy-MM-dd form of the pick.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(last.getTime()), kept.get(0).getEndDate());
        assertEquals(lastDay, kept.get(0).getStartDate());
        assertEquals(PrencyRemindActivity.class, started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void periodHealthListsTheForumsTopicsAndOpensThem() throws Exception {
        // the health forum's list keeps only topics with pictures (pictag 1)
        String img = "<img src=\"http://bbs.forum.example/images/a.jpg\" />";
        // Forum 474 gets two topics whose bodies carry an img tag, and forum 470 gets one without,
        // which belongs on the question tab.
        ForumData.addTopic(474, "u1", "经期注意事项", "多休息" + img, 0);
        ForumData.addTopic(474, "u2", "经期饮食", "少吃生冷" + img, 0);
        ForumData.addTopic(470, "u3", "经期腹痛怎么办", "求助", 0);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommonSafePeriodActivity.class)
                .putExtra("item", "经期健康").putExtra("code", 1);
        CommonSafePeriodActivity a = Robolectric.buildActivity(CommonSafePeriodActivity.class, in).setup().get();
        assertEquals("经期健康", text(a, R.id.tab1));
        assertEquals("寻诊•问答", text(a, R.id.tab2));
        // The lists fill after setup returns, so their sizes are polled through until, with a
        // description for the failure message.
        until("the article list", () -> a.postItems.size() == 2);
        assertEquals(View.VISIBLE, a.postListView.getVisibility());

        a.findViewById(R.id.tab2).performClick();
        until("the questions", () -> a.topicItems.size() == 1);
        assertEquals("经期腹痛怎么办", a.topicItems.get(0).getTitle());
        // Switching to the question tab hides the article list rather than emptying it, so
        // postItems is still usable below.
        assertEquals(View.GONE, a.postListView.getVisibility());

        // Opening the second article of the two must pass its index as startIndex and 470 as
        // formId.
        a.openArticle(a.postItems.get(1), 1, a.postItems, 2);
        Intent article = next(a);
        assertEquals(WjArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getExtras().getInt("startIndex"));
        assertEquals("470", article.getExtras().getString("formId"));
    }

    @Test
    public void aServersToolPageLoadsAndSharesItsArticle() throws Exception {
        HealthInfo info = new HealthInfo();
        info.setTitle("营养食谱");
        info.setImageUrl("http://m.site.example/shipu.html");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SafeClickActivity.class).putExtra("data", info);
        // the page's loading icon turns for ever: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        SafeClickActivity a = Robolectric.buildActivity(SafeClickActivity.class, in).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        // The page loads the URL held in the HealthInfo's imageUrl field.
        assertEquals("http://m.site.example/shipu.html", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.btn_right2).performClick();
        // The share menu is a PopupWindow, found as the latest one that the application shadow
        // recorded.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // a WeChat share leaves the app's StrictMode as it found it
        String policy = StrictMode.getVmPolicy().toString();
        share.getContentView().findViewById(R.id.share_wechat_friends).performClick();
        assertEquals(policy, StrictMode.getVmPolicy().toString());
        a.findViewById(R.id.btn_back).performClick();
        // Back finishes the page.
        assertTrue(a.isFinishing());
    }
}
