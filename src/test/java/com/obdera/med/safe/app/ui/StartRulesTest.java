/*
 * Robolectric tests of the rules around the app's start: the privacy consent page and its policy
 * links, back handling on that page, the empty and offline states of the home topic list, the
 * return from an overdue pregnancy to the cycle mode, and the upgrade path that turns a stored
 * cycle into period records. setUp does not give consent, so that the consent page tests see a
 * first start. The tests that need consent call StartSupport.consented themselves. Offline
 * behaviour is simulated by clearing the active network on the connectivity shadow.
 */
package com.obdera.med.safe.app.ui;

import static com.obdera.med.safe.app.ui.StartSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.database2.CycleDao;
import com.obdera.med.safe.parser.UserInfoDao;
import com.obdera.med.safe.user.entity.UserProfile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    /**
     * The singleton shared with the activities, used here to check consent and mode.
     */
    private final AppPreferences prefs = AppPreferences.getInstance();

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Starting the server again here means that a test which called BackendServer.stop() and
        // failed before restarting it does not leave the next test without a server.
        BackendServer.start();
        Store.clear();
        StartSupport.fresh();
    }

    /**
     * A null active network makes the app's connectivity check report no network for the rest of
     * the test.
     */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void thePolicyLinksOpenOnTheirOwnPageAndOfflineFromTheAppsCopies() {
        AllowPrivacyPrivilegesActivity page = Robolectric.buildActivity(
                AllowPrivacyPrivilegesActivity.class).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The consent page shows a bundled asset page, not a remote one.
        assertEquals("file:////android_asset/xxbszy.shtml", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning true means the WebView does not load the link itself; instead the page opens
        // PremissionWebViewActivity with the link in its url extra.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.site.example/app_yszc.shtml"));
        Intent online = shadowOf(page).getNextStartedActivity();
        assertEquals(PremissionWebViewActivity.class.getName(), target(online));
        assertEquals("http://m.site.example/app_yszc.shtml", online.getStringExtra("url"));

        // When offline, a tapped policy link is mapped to the app's bundled copy rather than to
        // the remote address.
        offline();
        client.shouldOverrideUrlLoading(web, "http://m.site.example/License.html");
        Intent local = shadowOf(page).getNextStartedActivity();
        assertEquals("file:////android_asset/nvrenmimi_fwxy.shtml", local.getStringExtra("url"));

        PremissionWebViewActivity policy = Robolectric.buildActivity(PremissionWebViewActivity.class, local)
                .setup().get();
        WebView policyWeb = (WebView) policy.findViewById(R.id.wv);
        assertEquals("file:////android_asset/nvrenmimi_fwxy.shtml", shadowOf(policyWeb).getLastLoadedUrl());
        // with no page to go back to, back closes it
        policy.findViewById(R.id.bt_back).performClick();
        // Back finishes this screen directly, since the WebView has no earlier page.
        assertTrue(policy.isFinishing());

        // a link without an address opens nothing
        PremissionWebViewActivity.start(page, "");
        // An empty address shows a toast and starts nothing.
        assertEquals("网址为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void backOnThePolicyPageClosesTheDialogFirstThenLeavesWithoutConsent() {
        AllowPrivacyPrivilegesActivity page = Robolectric.buildActivity(
                AllowPrivacyPrivilegesActivity.class).setup().get();
        // Refusing consent first shows a confirmation dialog.
        page.findViewById(R.id.btn_refuse).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // onKeyDown is called with a null event, because only the key code is read.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(!dialog.isShowing());
        assertTrue(!page.isFinishing());
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        // The second back sets result code 3 and finishes the page, and consent stays off.
        assertEquals(3, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        assertTrue(!prefs.getAllowPrivacyPrivileges());
    }

    @Test
    public void theHomeTopicsShowTheEmptyOrOfflineStateWhenTheyCantBeHad() throws Exception {
        StartSupport.consented();
        prefs.setMyMode(1);
        BackendServer.stop();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // Polls up to 40 times, each time advancing the main looper by 100 ms and sleeping 20 ms
        // so the background request can end. That allows about 4 s of looper time, and the loop
        // stops early once the empty view shows.
        for (int i = 0; i < 40 && root.findViewById(R.id.emptyview).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.emptyview).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.topic_list).getVisibility());
        // The server is restarted before the offline half, so an empty request log there shows
        // that no request was sent at all, rather than one that failed to reach a stopped server.
        BackendServer.start();

        offline();
        HomePageActivity offlineHome = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Three seconds of looper time are enough for any delayed load to show the reload view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View offlineRoot = offlineHome.getWindow().getDecorView();
        assertEquals(View.VISIBLE, offlineRoot.findViewById(R.id.reload_view).getVisibility());
        assertEquals(View.GONE, offlineRoot.findViewById(R.id.topic_list).getVisibility());
        // No request reached the server during this test.
        assertTrue(Store.requests().isEmpty());
    }

    @Test
    public void aPregnancyPastItsDueDateGoesBackToTheCycleMode() throws Exception {
        StartSupport.consented();
        prefs.setMyMode(2);
        // Three days in milliseconds as a long, so the date written is three days before today.
        String past = new SimpleDateFormat("yyyy年MM月dd日").format(
                new Date(System.currentTimeMillis() - 3 * 86400000L));
        CycleDao pregnancy = new CycleDao(RuntimeEnvironment.getApplication());
        pregnancy.savePregnancyInfo(past, "2026-01-01");
        // with the cycle known: straight back to the cycle mode and its view
        new UserInfoDao(RuntimeEnvironment.getApplication()).saveUserInfo(new UserProfile("2026-01-01", 5, 28));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals(1, prefs.getMyMode());
        // Because the cycle is known, the mode switches back without any dialog being shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, home.findViewById(R.id.normal_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.risk_layout_beforemain).getVisibility());
    }

    @Test
    public void anUpgradeFromAnOldVersionTurnsTheStoredCycleIntoRecords() throws Exception {
        // version 20 kept only the last start, the period and the cycle length
        prefs.setFirstCalendar(20);
        // A start 60 days ago, a period of 5 days and a cycle of 28 days. The records are checked
        // right after consent is given, with no screen built.
        new UserInfoDao(RuntimeEnvironment.getApplication()).saveUserInfo(new UserProfile(HomeTest.day(-60), 5, 28));
        StartSupport.consented();
        com.obdera.med.safe.cache.CalendarDao dao = new com.obdera.med.safe.cache.CalendarDao(RuntimeEnvironment.getApplication());
        // every 28 days from the stored start up to today, each 5 days long
        for (int start : new int[] {-60, -32, -4}) {
            assertEquals(1, dao.getMenstruationByDate(HomeTest.day(start)));
            assertEquals(2, dao.getMenstruationByDate(HomeTest.day(start + 4)));
        }
        // A record of 0 on day +24 shows that the conversion stops at today.
        assertEquals(0, dao.getMenstruationByDate(HomeTest.day(24)));
        // The upgrade also writes the stored lengths into the forecast preferences.
        assertEquals("28", prefs.getForecastPeriod());
        assertEquals("5", prefs.getForecastMenstruationNum());
    }
}
