package com.obdera.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.obdera.frame.FrameTestApp;
import com.obdera.frame.Wait;
import com.obdera.frame.analysis.AppService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dao.AnalysisDbHelper;
import app.util.DeviceUtils;
import server.AnalyticsApi;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class SplashTest {

    /** The start screen on the framework until WelcomeActivity joins the build. */
    public static class Splash extends BaseSplashActivity {
        int finished;

        @Override
        protected void onSplashFinished() {
            finished++;
        }

        @Override
        protected void setContentView() {
        }

        @Override
        protected void findViews() {
        }

        @Override
        protected void setListeners() {
        }

        @Override
        protected void handleMessage() {
        }
    }

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Store.clear();
        Wait.forgetAnalysisState();
        BaseSplashActivity.splashDelay = 3000;
    }

    private static Store.LoggedRequest request(String path) {
        for (Store.LoggedRequest r : Store.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    private static int startRecords() {
        Cursor c = AnalysisDbHelper.getDatabase(RuntimeEnvironment.getApplication())
                .rawQuery("select count(*) from APP_RUNTIME_INFO", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void theSplashGetsNoAdGoesOnAfterItsDelayAndStartsTheAnalysisService() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Wait.until("the ad page request", () -> request("/analysisApi/getAdvertisePage.shtm") != null);
        Store.LoggedRequest ad = request("/analysisApi/getAdvertisePage.shtm");
        assertEquals("manage.mobile.example", ad.host);
        assertEquals("1", ad.param("platformSource"));
        assertEquals(200, ad.status);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, splash.finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, splash.finished);
        // no ad page was shown
        assertNull(ShadowDialog.getLatestDialog());

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void eachStartIsRecordedAndTheNextStartUploadsTheRecords() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Wait.until("the start record", () -> startRecords() == 1);
        assertNull(Store.lastUpload(AnalyticsApi.BASE_INFO));

        Robolectric.buildActivity(Splash.class).setup();
        Wait.until("the start upload", () -> Store.lastUpload(AnalyticsApi.BASE_INFO) != null);
        Store.Upload upload = Store.lastUpload(AnalyticsApi.BASE_INFO);
        assertEquals("manage.mobile.analytics.example", upload.host);
        JSONObject content = new JSONObject(upload.param("content"));
        assertEquals("1", content.getJSONObject("phone").getString("platform"));
        assertEquals(1, content.getJSONArray("apprun").length());
        assertEquals(DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()), upload.param("appkey"));
        // once sent, the records give way to this start's one
        Thread.sleep(300);
        assertEquals(1, startRecords());
    }

    @Test
    public void theAnalysisServiceUploadsThePhoneSignMemberLevelAndChecksForUpdates() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);

        Wait.until("the uploads", () -> Store.lastUpload(AnalyticsApi.CHECK_SIGN) != null
                && Store.lastUpload(AnalyticsApi.MEMBER_LEVEL) != null
                && Store.lastUpload(AnalyticsApi.BASE_INFO) != null
                && request("/analysisApi/checkUpdate.shtm") != null
                && request("/api/index.php") != null);
        String deviceId = DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication());
        Store.Upload phone = Store.lastUpload(AnalyticsApi.BASE_INFO);
        assertEquals("stats.example", phone.host);
        assertEquals(deviceId, new JSONObject(phone.param("content")).getJSONObject("phone").getString("deviceid"));
        assertNotNull(Store.lastUpload(AnalyticsApi.CHECK_SIGN).param("sign"));
        assertEquals("android", Store.lastUpload(AnalyticsApi.MEMBER_LEVEL).param("memberLevel"));
        assertEquals("25", request("/analysisApi/checkUpdate.shtm").param("version"));
        // the watchdog's login check
        assertEquals("ucChkUserLogin", request("/api/index.php").param("cmd"));
        assertEquals(deviceId, request("/api/index.php").param("mid"));
    }
}
