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
import android.view.View;
import android.webkit.WebView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.entity.DateRecord;
import com.obdera.med.safe.faq.ui.WjArticleActivity;
import com.obdera.med.safe.health.entity.HealthInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import server.ForumData;

@RunWith(RobolectricTestRunner.class)
public class SafePeriodTest {

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
    }

    @Test
    public void calculatorShowsTheDueDateAndKeepsThePregnancy() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setMyMode(2);
        prefs.setPHerLatestMenstruation("2024-01-10");
        prefs.setPHerMenstruationPeriod(30);
        CalculatorActivity a = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        assertEquals("30天", text(a, R.id.common_calculate_daycount_text));
        assertEquals("2024-01-10", text(a, R.id.common_calculate_date_text));
        // a picker that comes back without a value changes nothing
        a.onActivityResult(100, 2, new Intent().putExtra("selectDayCount", ""));
        assertEquals("30天", text(a, R.id.common_calculate_daycount_text));
        a.onActivityResult(100, 2, new Intent().putExtra("selectDayCount", "28"));
        assertEquals(28, prefs.getPHerMenstruationPeriod());

        a.findViewById(R.id.accomplish).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.common_calculate_result_layout).getVisibility());
        // 279 days after the last period
        assertEquals("2024-10-15", text(a, R.id.common_calculate_lmp_text));
        assertTrue(text(a, R.id.common_calculate_due_text).startsWith("孕"));
        assertEquals("使用孕期提醒", text(a, R.id.accomplish));

        a.findViewById(R.id.accomplish).performClick();
        List<DateRecord> kept = new CalendarDao(a).getPregnancyInfos();
        assertEquals(1, kept.size());
        assertEquals("2024年10月15日", kept.get(0).getEndDate());
        assertEquals("2024-01-10", kept.get(0).getStartDate());
        assertEquals(PrencyRemindActivity.class, started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void periodHealthListsTheForumsTopicsAndOpensThem() throws Exception {
        // the health forum's list keeps only topics with pictures (pictag 1)
        String img = "<img src=\"http://bbs.forum.example/images/a.jpg\" />";
        ForumData.addTopic(474, "u1", "经期注意事项", "多休息" + img, 0);
        ForumData.addTopic(474, "u2", "经期饮食", "少吃生冷" + img, 0);
        ForumData.addTopic(470, "u3", "经期腹痛怎么办", "求助", 0);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommonSafePeriodActivity.class)
                .putExtra("item", "经期健康").putExtra("code", 1);
        CommonSafePeriodActivity a = Robolectric.buildActivity(CommonSafePeriodActivity.class, in).setup().get();
        assertEquals("经期健康", text(a, R.id.tab1));
        assertEquals("寻诊•问答", text(a, R.id.tab2));
        until("the article list", () -> a.postItems.size() == 2);
        assertEquals(View.VISIBLE, a.postListView.getVisibility());

        a.findViewById(R.id.tab2).performClick();
        until("the questions", () -> a.topicItems.size() == 1);
        assertEquals("经期腹痛怎么办", a.topicItems.get(0).getTitle());
        assertEquals(View.GONE, a.postListView.getVisibility());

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
        assertEquals("http://m.site.example/shipu.html", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.btn_right2).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
