package com.obdera.med.safe.app.ui;

import static com.obdera.med.safe.app.ui.StartSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obdera.frame.FrameTests;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.ui.CalendarSelectActivity;
import com.obdera.med.safe.clock.service.ClockDao;
import com.obdera.med.safe.clock.service.ColockSystemService;
import com.obdera.med.safe.db.ForumStore;
import com.obdera.med.safe.faq.ui.AnswerMainActivity;
import com.obdera.med.safe.model.AppState;
import com.obdera.med.safe.model2.CareRecord;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.user.entity.UserProfile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.BackendServer;
import server.ForumData;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ModeTest {

    private final AppPreferences prefs = AppPreferences.getInstance();

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Store.clear();
        ForumData.clear();
        StartSupport.fresh();
        StartSupport.consented();
        AppState.setLastPeriodDate(null);
        AppState.setCycleLength(0);
        AppState.setPeriodLength(0);
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void theModeChoiceStartsOverWithTheTemperatureReminderAndTheForums() throws Exception {
        ForumData.addBoard(1, "经期");
        ForumData.addForum(1, 230, "备孕交流", "");
        prefs.setMyMode(2);
        ChooseModeActivity choose = Robolectric.buildActivity(ChooseModeActivity.class).setup().get();
        assertEquals(0, prefs.getMyMode());
        CareRecord reminder = new ClockDao(choose).getRecordByText("体温提醒");
        assertEquals("07:00", reminder.getTitle());
        assertEquals(1, reminder.getChecked());
        // the forums are fetched and kept
        FrameTests.until("the forums", () -> "备孕交流".equals(new ForumStore(choose).getForumTitle(230)));

        // a second visit adds no second reminder
        Robolectric.buildActivity(ChooseModeActivity.class).setup();
        assertEquals(1, new ClockDao(choose).getAllClocks().size());

        choose.findViewById(R.id.calendar_btn).performClick();
        Intent calendar = shadowOf(choose).getNextStartedActivity();
        assertEquals(CalendarSelectActivity.class.getName(), target(calendar));
        assertEquals(0, calendar.getIntExtra("code", -1));
        assertEquals(5, calendar.getIntExtra("falg", -1));
        assertTrue(choose.isFinishing());

        ChooseModeActivity qa = Robolectric.buildActivity(ChooseModeActivity.class).setup().get();
        qa.findViewById(R.id.qa_text).performClick();
        Intent answers = shadowOf(qa).getNextStartedActivity();
        assertEquals(AnswerMainActivity.class.getName(), target(answers));
        assertEquals(1, answers.getIntExtra("tap", 0));
        assertEquals(3, prefs.getMyMode());
    }

    @Test
    public void thePeriodSetUpStoresTheCycleAndOpensTheMainScreen() throws Exception {
        Robolectric.buildActivity(ChooseModeActivity.class).setup();
        // what the date and the two day lists hand on
        AppState.setLastPeriodDate(day(-10));
        AppState.setCycleLength(5);
        AppState.setPeriodLength(28);
        prefs.setFReminderTime("08:30");
        PreSetActivity preset = Robolectric.buildActivity(PreSetActivity.class).setup().get();
        assertEquals(day(-10), ((TextView) preset.findViewById(R.id.tv_calendar)).getText().toString());
        assertEquals("5", ((TextView) preset.findViewById(R.id.tv_circle)).getText().toString());
        assertEquals("28", ((TextView) preset.findViewById(R.id.tv_period)).getText().toString());
        assertEquals("08:30", ((TextView) preset.findViewById(R.id.reminderTimeTv)).getText().toString());

        preset.findViewById(R.id.clockBtn).performClick();
        assertEquals(MainActivity.class.getName(), target(shadowOf(preset).getNextStartedActivity()));
        assertTrue(preset.isFinishing());
        assertEquals(1, prefs.getMyMode());
        assertEquals("28", prefs.getForecastPeriod());
        assertEquals("5", prefs.getForecastMenstruationNum());
        assertEquals(day(-10), prefs.getIsUserInputComeDate());
        UserProfile user = new UserInfoDao(preset).readUserInfo();
        assertEquals(day(-10), user.getAvatarUrl());
        assertEquals(5, user.getAge());
        assertEquals(28, user.getLevel());
        // this period and the two before it, 5 days each
        CalendarDao dao = new CalendarDao(preset);
        for (int start : new int[] {-10, -38, -66}) {
            assertEquals(1, dao.getMenstruationByDate(day(start)));
            assertEquals(2, dao.getMenstruationByDate(day(start + 4)));
        }
        // the temperature reminder takes the time and is scheduled
        CareRecord reminder = new ClockDao(preset).getRecordByText("体温提醒");
        assertEquals("08:30", reminder.getTitle());
        assertEquals(1, reminder.getChecked());
        assertEquals(ColockSystemService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void thePeriodSetUpRefusesMissingAndOutOfRangeValues() throws Exception {
        Robolectric.buildActivity(ChooseModeActivity.class).setup();
        PreSetActivity preset = Robolectric.buildActivity(PreSetActivity.class).setup().get();
        TextView date = preset.findViewById(R.id.tv_calendar);
        TextView period = preset.findViewById(R.id.tv_circle);
        TextView cycle = preset.findViewById(R.id.tv_period);
        assertEquals("点击后选择", date.getText().toString());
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
