/*
 * Covers the weight-loss section: the tab host and its two tabs, the daily plan whose wording
 * follows the phase of a recorded cycle, the plan's day stepping and date dialog, and the tips
 * list fed by ForumData, with category picking and article opening. Each test starts from
 * HealthTests.freshApp. The list tests register categories and news in ForumData before building
 * the activity, then use until to wait for the background load to fill newsList.
 */
package com.obdera.med.safe.health.ui;

import static com.obdera.med.safe.health.ui.HealthTests.next;
import static com.obdera.med.safe.health.ui.HealthTests.text;
import static com.obdera.med.safe.health.ui.HealthTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.health.entity.Reply;
import com.obdera.med.safe.health.entity.Section;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.ForumData;

@RunWith(RobolectricTestRunner.class)
public class WeightTest {

    @Before
    public void setUp() throws Exception {
        HealthTests.freshApp();
    }

    /** Picks the date in the plan's date dialog, as the user does. */
    private static void pick(MyweightPlanActivity a, int year, int month, int day) {
        // Tapping the title opens the date dialog; the month argument is 1-based and converted to
        // the dialog's 0-based month, so pick(a, 2024, 3, 3) sets year 2024, month 2, day 3.
        a.findViewById(R.id.dialog_titletv).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog's button hands the date on through the main looper
        HealthTests.idle();
    }

    @Test
    public void dailyPlanFollowsThePhaseOfTheCycle() throws Exception {
        // two recorded periods, the last from 1 to 5 March; the next is expected on 29 March
        CalendarDao dao = new CalendarDao(RuntimeEnvironment.getApplication());
        // The traces below follow from these dates: 3 March is day 3 of the 1–5 March period, 8
        // March is the third day after it ended, and the ovulation day is 29 March minus 14, which
        // is 15 March.
        TestDb.mark(dao, 1, "2024-02-02", "2024-03-01");
        TestDb.mark(dao, 2, "2024-02-06", "2024-03-05");
        AppPreferences.getInstance().setForecastMenstration("2024-03-29");

        MyWeightTabAcitivity tabs = Robolectric.buildActivity(MyWeightTabAcitivity.class).setup().get();
        TabHost host = tabs.getTabHost();
        // Robolectric's TabHost keeps the tabs' specs, not the TabWidget's indicators
        assertNotNull(shadowOf(host).getSpecByTag("tab每日计划"));
        assertNotNull(shadowOf(host).getSpecByTag("tab减肥秘籍"));
        // The custom tab labels drive the TabHost, so tapping label 1 must switch to the second
        // tab and its tag.
        tabs.tabTextViews.get(1).performClick();
        assertEquals(1, host.getCurrentTab());
        assertEquals("tab减肥秘籍", host.getCurrentTabTag());

        MyweightPlanActivity a = Robolectric.buildActivity(MyweightPlanActivity.class).setup().get();
        assertEquals("每日减肥计划", text(a, R.id.toptitle));
        pick(a, 2024, 3, 3);
        assertEquals("2024年03月03日", text(a, R.id.dialog_titletv));
        assertEquals("月经期第3天减肥计划", text(a, R.id.DiffPlan_txt1));
        assertEquals("多吃温热、含铁的食物，少吃生冷", text(a, R.id.zhishu1));
        // Day 3 of the period also sets the plan's rating bar to 2.
        assertEquals(2.0f, ((RatingBar) a.findViewById(R.id.DiffPlan_ratingbar)).getRating(), 0.01);
        pick(a, 2024, 3, 8);
        assertEquals("安全期第3天减肥计划", text(a, R.id.DiffPlan_txt1));
        assertEquals("代谢旺盛，控制总热量，多吃蔬果", text(a, R.id.zhishu1));
        // the fertile days count towards the ovulation day, 14 days before the next period
        pick(a, 2024, 3, 12);
        // 12 March is three days before the 15 March ovulation day.
        assertEquals("排卵日前3天减肥计划", text(a, R.id.DiffPlan_txt1));
        pick(a, 2024, 3, 15);
        assertEquals("排卵日减肥计划", text(a, R.id.DiffPlan_txt1));
        assertEquals("高蛋白、低脂肪，少吃甜食", text(a, R.id.zhishu1));
        pick(a, 2024, 3, 17);
        // 17 March is two days after the ovulation day.
        assertEquals("排卵日后2天减肥计划", text(a, R.id.DiffPlan_txt1));
    }

    @Test
    public void planDatesStepAcrossMonthsAndTheSameDayChangesNothing() throws Exception {
        MyweightPlanActivity a = Robolectric.buildActivity(MyweightPlanActivity.class).setup().get();
        // 2024 is a leap year, so two steps forward from 28 February pass through 29 February and
        // land on 1 March, and one step back returns to 29 February; currentDate keeps the
        // yyyy-MM-dd form while the title shows the long form.
        pick(a, 2024, 2, 28);
        a.findViewById(R.id.calendar_nextday).performClick();
        a.findViewById(R.id.calendar_nextday).performClick();
        assertEquals("2024-03-01", a.currentDate);
        assertEquals("2024年03月01日", text(a, R.id.dialog_titletv));
        a.findViewById(R.id.calendar_prevday).performClick();
        assertEquals("2024年02月29日", text(a, R.id.dialog_titletv));
        ((TextView) a.findViewById(R.id.dialog_titletv)).setText("unchanged");
        // picking the date already shown leaves the screen alone
        a.dateSetListener.onDateSet(null, 2024, 1, 29);
        assertEquals("unchanged", text(a, R.id.dialog_titletv));
        // The listener takes a 0-based month as DatePickerDialog does: (2024, 1, 29) above is 29
        // February, the date already shown, so the marker text survives; (2023, 11, 31) is 31
        // December 2023, a new date, so currentDate changes.
        a.dateSetListener.onDateSet(null, 2023, 11, 31);
        assertEquals("2023-12-31", a.currentDate);
    }

    @Test
    public void aTapOnTheRefreshHeaderOpensNoTip() throws Exception {
        // One category with one tip is enough to give a list with a header row and one tip row.
        ForumData.addCategory("jzjh", "11", "饮食");
        ForumData.addNews("11", "n1", "少吃多餐", "<p>每餐七分饱</p>");
        WeightPlanListActivity a = Robolectric.buildActivity(WeightPlanListActivity.class).setup().get();
        // until polls until the background load has put the tip into newsList, so the click below
        // lands on a filled list.
        until("the tips", () -> a.newsList.size() == 1);
        // row 0 is the pull-to-refresh header, shown while a pull-down loads
        a.listView.performItemClick(null, 0, 0);
        // No activity is started for the header row.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void weightTipsListByCategoryAndOpenTheArticle() throws Exception {
        // There are two categories, and the first holds two tips; the list opens on category 11,
        // so it first shows two entries.
        ForumData.addCategory("jzjh", "11", "饮食");
        ForumData.addCategory("jzjh", "12", "运动");
        ForumData.addNews("11", "n1", "少吃多餐", "<p>每餐七分饱</p>");
        ForumData.addNews("11", "n2", "晚餐要早", "<p>七点前吃完</p>");
        ForumData.addNews("12", "n3", "快走", "<p>每天半小时</p>");
        WeightPlanListActivity a = Robolectric.buildActivity(WeightPlanListActivity.class).setup().get();
        assertEquals("减肥秘籍", text(a, R.id.page_title_text));
        until("the first category's tips", () -> a.newsList.size() == 2);
        assertEquals(2, a.categories.size());

        // The right-hand nav text opens the category picker; because the two activities are built
        // separately, the picker's result intent is handed back to a by hand with receiveResult.
        a.findViewById(R.id.nav_right_text).performClick();
        Intent pick = next(a);
        assertEquals(PeriodCategoryActivity.class.getName(), pick.getComponent().getClassName());
        PeriodCategoryActivity p = Robolectric.buildActivity(PeriodCategoryActivity.class, pick).setup().get();
        ListView list = p.findViewById(R.id.favorites_list);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not fix the picker's row order, so it first looks up the row whose
        // subtitle is the sport category.
        int sport = "运动".equals(((Section) list.getAdapter().getItem(0)).getSubtitle()) ? 0 : 1;
        list.performItemClick(null, sport, sport);
        assertTrue(p.isFinishing());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        until("the tips of 运动", () -> a.newsList.size() == 1);
        // getCreateTime carries the title given to addNews, so the only entry is the sport
        // category's tip.
        assertEquals("快走", a.newsList.get(0).getCreateTime());

        // the list has its pull-to-refresh header first
        a.listView.performItemClick(null, 1, 1);
        // Position 1 is the first tip, because row 0 is the header; the intent carries that tip as
        // a serializable Reply whose getContent holds the news id given to addNews.
        Intent open = next(a);
        assertEquals(NewsInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("n3", ((Reply) open.getSerializableExtra("news")).getContent());
    }
}
