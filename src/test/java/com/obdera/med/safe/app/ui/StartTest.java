/*
 * Robolectric tests of the app's start: the launcher splash, the privacy page and both of its
 * answers, and routing by lock flag and mode. They also cover the login and forecast restored
 * after consent, and the use time uploaded at a later start. A backend server runs for the whole
 * class. Its Store and StartSupport.fresh() reset recorded uploads, preferences and database
 * before each test. Each test builds the splash, lets StartSupport.next() run out its delay and
 * checks the started intent's target. Where the flow goes on, it builds the next screen from that
 * intent.
 */
package com.obdera.med.safe.app.ui;

import static com.obdera.med.safe.app.ui.StartSupport.next;
import static com.obdera.med.safe.app.ui.StartSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obdera.frame.FrameTests;
import com.obdera.frame.analysis.AppService;
import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.cldr.ui.TabFragmentActivity;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.faq.ui.AnswerMainActivity;
import com.obdera.med.safe.setting.ui.LockActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.store.PrefsHelper;
import server.AnalyticsApi;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The preferences singleton, written directly to set up state and read back to check what the
     * screens stored.
     */
    private final AppPreferences prefs = AppPreferences.getInstance();

    @BeforeClass
    public static void startServer() {
        // Started once before any test; Store, cleared per test, holds what was uploaded to it.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Store.clear();
        StartSupport.fresh();
    }

    @Test
    public void withoutConsentThePolicyPageOpensAndAgreeingResumesTheSplash() throws Exception {
        // as Android starts it: the manifest's application, then the launcher
        assertTrue(RuntimeEnvironment.getApplication() instanceof ModelApplication);
        // The intent is resolved from the manifest, so the check covers the declared launcher
        // activity, not only the class built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), target(launch));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The date label must equal today's date formatted with this exact pattern.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()),
                ((TextView) welcome.findViewById(R.id.txt_date)).getText().toString());
        Intent privacy = next(welcome);
        assertEquals(AllowPrivacyPrivilegesActivity.class.getName(), target(privacy));
        // The policy page was started for a result with request code 1.
        assertEquals(1, shadowOf(welcome).getNextStartedActivityForResult().requestCode);

        AllowPrivacyPrivilegesActivity page = Robolectric.buildActivity(
                AllowPrivacyPrivilegesActivity.class, privacy).setup().get();
        page.findViewById(R.id.btn_agree).performClick();
        assertTrue(prefs.getAllowPrivacyPrivileges());
        // Result code 2 is the agreement; it is fed back to the splash below together with the
        // same intent.
        assertEquals(2, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // Robolectric passes no results between separately built activities, so the agreement is
        // delivered to the splash by hand.
        shadowOf(welcome).receiveResult(privacy, 2, null);
        // mode 0: the mode choice
        Intent choose = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ChooseModeActivity.class.getName(), target(choose));
        assertTrue(welcome.isFinishing());
        // README's start command runs this test: it prints the screen that the start reached
        StartSupport.report(Robolectric.buildActivity(ChooseModeActivity.class, choose).setup().get());
    }

    @Test
    public void decliningTheTermsClosesTheApp() throws Exception {
        AllowPrivacyPrivilegesActivity page = Robolectric.buildActivity(
                AllowPrivacyPrivilegesActivity.class).setup().get();
        page.findViewById(R.id.btn_refuse).performClick();
        // Refusing opens a confirmation dialog; its negative button is the one that ends the app.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the posted toast and the kill before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请同意隐私政策后再使用", ShadowToast.getTextOfLatestToast());
        // ShadowProcess records the kill instead of ending the JVM, so it can be asserted.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(prefs.getAllowPrivacyPrivileges());
    }

    /**
     * Builds a new splash, waits for the screen it opens and returns that screen's class name; the
     * splash must have finished itself after routing.
     */
    private String splash() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = next(welcome);
        assertTrue(welcome.isFinishing());
        return target(next);
    }

    @Test
    public void withConsentTheSplashRestoresTheLoginAndExtendsTheForecast() throws Exception {
        StartSupport.consented();
        // The stored user info is split at the comma, which is checked through PageExtra later:
        // "sec7,u42" gives section "sec7" and user id "u42".
        prefs.setUserInfo("sec7,u42");
        prefs.setPassword("pw");
        prefs.setUserUsername("lily");
        prefs.setForecastPeriod("28");
        prefs.setForecastMenstruationNum("5");
        prefs.setMyMode(1);
        CalendarDao dao = new CalendarDao(RuntimeEnvironment.getApplication());
        // Two starts (mark 1) at -112 and -84, each with an end (mark 2) four days later, which
        // makes 5-day periods 28 days apart.
        TestDb.mark(dao, 1, day(-112), day(-84));
        TestDb.mark(dao, 2, day(-108), day(-80));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the analysis service that the splash starts: the server refuses the signature check, the
        // app tells the user and, with no download path, goes on
        Intent analysis = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AppService.class, analysis).create().startCommand(0, 1);
        // This waits in real time, because the signature-check reply arrives on another thread.
        FrameTests.until("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请使用官方客户端！", ShadowToast.getTextOfLatestToast());
        System.out.println("Refused: the signature check, \"" + ShadowToast.getTextOfLatestToast() + "\"");
        // Unlike declining the terms, this refusal must leave the process alive.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent main = next(welcome);
        assertEquals(MainActivity.class.getName(), target(main));
        // README's start command runs this test too: the start after consent goes on to the tabs
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        StartSupport.report(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        assertEquals("u42", PageExtra.getUserId());
        assertEquals("sec7", PageExtra.getPageSection());
        assertEquals("lily", PageExtra.getPageLabel());
        // the cycles of 28 days from the last recorded start up to today, each 5 days long
        for (int start : new int[] {-56, -28, 0}) {
            // Counting on from the last start at -84 in 28-day steps gives -56, -28 and 0. Each of
            // these is a start (1) with an end (2) four days later. The next one, at +28, is not
            // written, so only cycles up to today are stored.
            assertEquals(1, dao.getMenstruationByDate(day(start)));
            assertEquals(2, dao.getMenstruationByDate(day(start + 4)));
        }
        assertEquals(0, dao.getMenstruationByDate(day(28)));
    }

    @Test
    public void theSplashRoutesByLockAndMode() throws Exception {
        StartSupport.consented();
        // With a lock password and the flag "1", the lock screen opens first with the select extra
        // true, before any mode is checked.
        prefs.setLockWpd("1234");
        prefs.setLockFlag("1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent lock = next(welcome);
        assertEquals(LockActivity.class.getName(), target(lock));
        assertTrue(lock.getBooleanExtra("select", false));

        // the lock switched off: the mode decides
        prefs.setLockFlag("0");
        prefs.setMyMode(0);
        assertEquals(ChooseModeActivity.class.getName(), splash());
        prefs.setMyMode(1);
        assertEquals(MainActivity.class.getName(), splash());
        prefs.setMyMode(2);
        assertEquals(MainActivity.class.getName(), splash());
        // the Q&A mode with no cycle or pregnancy data goes to the community
        prefs.setMyMode(3);
        assertEquals(AnswerMainActivity.class.getName(), splash());
        // stored cycle data makes it the cycle mode
        new com.obdera.med.safe.parser.UserInfoDao(RuntimeEnvironment.getApplication())
                .saveUserInfo(new com.obdera.med.safe.user.entity.UserProfile(day(-3), 5, 28));
        assertEquals(MainActivity.class.getName(), splash());
        assertEquals(1, prefs.getMyMode());
    }

    @Test
    public void theSecondsOnTheScreensAreUploadedAtTheNextStart() throws Exception {
        StartSupport.consented();
        prefs.setMyMode(1);
        // the calendar tab fills its month off the main thread: no frames meet it half-filled
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                next(Robolectric.buildActivity(WelcomeActivity.class).setup().get())).setup();
        // the 记录 tab, a fragment screen, shown beside the main screen for a second (the wall clock)
        main.get().findViewById(R.id.three_tab).performClick();
        // The tab content is an intent held in the TabHost spec, which is not started here, so the
        // fragment screen is built from that intent.
        Intent tab = shadowOf(shadowOf(main.get().tabHost).getSpecByTag("three")).getContentAsIntent();
        ActivityController<TabFragmentActivity> records = Robolectric.buildActivity(TabFragmentActivity.class, tab).setup();
        // A real sleep, because the use time comes from the wall clock. With both screens paused
        // after about 1.1 s, the stored total must reach at least 2, which the two screens' times
        // together give.
        Thread.sleep(1100);
        records.pause();
        main.pause();
        // The seconds stored when the screens paused; the next start's upload must send exactly
        // this value.
        long seconds = PrefsHelper.getAppStartTime();
        assertTrue(seconds >= 2);

        // the next start: its analysis service uploads them
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        assertEquals(MainActivity.class.getName(), splash());
        Intent analysis = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AppService.class, analysis).create().startCommand(0, 1);
        FrameTests.until("the use time", () -> Store.lastUpload(AnalyticsApi.USE_TIME) != null);
        // The use-time upload carries the stored seconds as a decimal string in totaltime.
        assertEquals(String.valueOf(seconds), Store.lastUpload(AnalyticsApi.USE_TIME).param("totaltime"));
    }

    /**
     * Shifts the current time by whole days of 86400000 ms each, so -28 gives the date 28 days
     * back.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
