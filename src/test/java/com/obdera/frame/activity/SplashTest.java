/*
 * Tests a start screen built on BaseSplashActivity under Robolectric, against a local backend
 * server that runs for the whole class and whose Store logs each request and upload. Each test
 * builds the Splash subclass and waits with FrameTests.until for the effect on the server side. It
 * then checks the logged parameters, the rows in the local analysis database, or the delayed
 * callbacks on the main looper. BaseSplashActivity.splashDelay is static and shared by every
 * start, so setUp sets it back before each test.
 */
package com.obdera.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.obdera.frame.FrameTests;
import com.obdera.frame.analysis.AppService;
import com.obdera.frame.widget.AdvertiseView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.dao.AnalysisDbHelper;
import app.util.DeviceUtils;
import server.AnalyticsApi;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** The start screen on the framework until WelcomeActivity joins the build. */
    public static class Splash extends BaseSplashActivity {
        /**
         * Counts calls to onSplashFinished, so a test can tell that the splash ended exactly once
         * and not before its delay ran out.
         */
        int finished;

        @Override
        protected void onSplashFinished() {
            finished++;
        }

        /**
         * These overrides are empty because this screen needs no layout and no views; only the
         * base class's timing, ad request and analysis work take part in the tests.
         */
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
        // Tests that stop the server start it again in a finally block, so later tests in the
        // class still find it running.
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts with an empty request log and a reset analysis state, so counts such as
        // a single start record hold within each test.
        FrameTests.consent();
        Store.clear();
        FrameTests.forgetAnalysisState();
        // The ad test changes this static delay to the ad's stay time, so it goes back to 3000 ms
        // before every test.
        BaseSplashActivity.splashDelay = 3000;
    }

    /**
     * Returns the first logged request whose path matches exactly, or null while none has arrived;
     * callers poll it through FrameTests.until.
     */
    private static Store.LoggedRequest request(String path) {
        for (Store.LoggedRequest r : Store.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Counts the rows of APP_RUNTIME_INFO; each start of the splash adds one row there.
     */
    private static int startRecords() {
        return count(AnalysisDbHelper.getDatabase(RuntimeEnvironment.getApplication()), "APP_RUNTIME_INFO");
    }

    @Test
    public void theSplashGetsNoAdGoesOnAfterItsDelayAndStartsTheAnalysisService() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        FrameTests.until("the ad page request", () -> request("/analysisApi/getAdvertisePage.shtm") != null);
        Store.LoggedRequest ad = request("/analysisApi/getAdvertisePage.shtm");
        assertEquals("manage.mobile.example", ad.host);
        assertEquals("1", ad.param("platformSource"));
        assertEquals(200, ad.status);

        // The waits of 2900 ms and then 100 ms bracket the 3000 ms delay: the finish callback must
        // not have run at 2900 ms and must have run exactly once at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, splash.finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, splash.finished);
        // no ad page was shown
        assertNull(ShadowDialog.getLatestDialog());

        // The next started service of the application is the one the splash asked for, so its
        // component shows which service started.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void eachStartIsRecordedAndTheNextStartUploadsTheRecords() throws Exception {
        // After the first start only that start's record exists, and no BASE_INFO upload is logged
        // yet.
        Robolectric.buildActivity(Splash.class).setup();
        FrameTests.until("the start record", () -> startRecords() == 1);
        assertNull(Store.lastUpload(AnalyticsApi.BASE_INFO));

        Robolectric.buildActivity(Splash.class).setup();
        // The second start sends the earlier record; the single apprun entry checked below is that
        // first start's record.
        FrameTests.until("the start upload", () -> Store.lastUpload(AnalyticsApi.BASE_INFO) != null);
        Store.Upload upload = Store.lastUpload(AnalyticsApi.BASE_INFO);
        assertEquals("manage.mobile.analytics.example", upload.host);
        JSONObject content = new JSONObject(upload.param("content"));
        assertEquals("1", content.getJSONObject("phone").getString("platform"));
        assertEquals(1, content.getJSONArray("apprun").length());
        assertEquals(DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()), upload.param("appkey"));
        // once sent, the records give way to this start's one
        Thread.sleep(300);
        // The fixed 300 ms pause leaves time for the sent rows to be deleted after the upload is
        // logged, which leaves one row: the second start's record.
        assertEquals(1, startRecords());
    }

    @Test
    public void recordedUsageIsUploadedInPagesOfFiftyAndThenDeleted() throws Exception {
        SQLiteDatabase db = AnalysisDbHelper.getDatabase(RuntimeEnvironment.getApplication());
        db.execSQL("insert into USER_LOGIN_INFO(datatype, userid, username, logindate) values (?,?,?,?)",
                new Object[] {"2", "7", "lily", "2024-03-05 08:00:00"});
        for (int i = 0; i < 120; i++) {
            // Each play row gets an operdate one second later than the one before, from 08:00:00
            // up to 08:01:59 for i = 119.
            db.execSQL("insert into VIDEO_PLAY_INFO(datatype, userid, playlen, operdate) values (?,?,?,datetime(?, ?))",
                    new Object[] {"5", "7", "60", "2024-03-05 08:00:00", "+" + i + " seconds"});
        }
        Robolectric.buildActivity(Splash.class).setup();
        // Four COLLECT uploads are expected: the one login row alone, and the 120 play rows in
        // pages of 50, 50 and 20.
        FrameTests.until("the uploads", () -> Store.uploads(AnalyticsApi.COLLECT).size() == 4);
        FrameTests.until("the deletions", () -> count(db, "USER_LOGIN_INFO") == 0 && count(db, "VIDEO_PLAY_INFO") == 0);

        List<Integer> sizes = new ArrayList<Integer>();
        for (Store.Upload u : Store.uploads(AnalyticsApi.COLLECT)) {
            JSONArray items = new JSONArray(u.param("jsonstr"));
            sizes.add(items.length());
            if (items.length() == 1) {
                assertEquals("lily", items.getJSONObject(0).getString("username"));
            }
        }
        // The order of the uploads is not asserted, so the sizes are sorted before they are
        // compared with 1, 20, 50 and 50.
        Collections.sort(sizes);
        assertEquals(Arrays.asList(1, 20, 50, 50), sizes);
    }

    @Test
    public void rowsRecordedWhileTheUploadIsUnderWayStayForTheNextRun() throws Exception {
        SQLiteDatabase db = AnalysisDbHelper.getDatabase(RuntimeEnvironment.getApplication());
        String flow = "insert into VIDEO_PLAY_INFO(datatype, userid, playlen, operdate) values (?,?,?,?)";
        String quiz = "insert into USER_DO_PROBLEM_INFO(datatype, userid, questionid, operdate) values (?,?,?,?)";
        String deleted = "insert into DELETE_VIDEO_INFO(datatype, userid, videoid, operdate) values (?,?,?,?)";
        String downloaded = "insert into DOWNLOAD_VIDEO_INFO(datatype, userid, videoid, operdate) values (?,?,?,?)";
        String operated = "insert into OPERAT_INFO(datatype, userid, operatetype, operdate) values (?,?,?,?)";
        db.execSQL(flow, new Object[] {"5", "7", "60", "2024-03-05 08:00:00"});
        db.execSQL(quiz, new Object[] {"6", "7", "11", "2024-03-05 08:00:00"});
        db.execSQL(deleted, new Object[] {"3", "7", "21", "2024-03-05 08:00:00"});
        db.execSQL(downloaded, new Object[] {"4", "7", "31", "2024-03-05 08:00:00"});
        db.execSQL(operated, new Object[] {"2", "7", "pause", "2024-03-05 08:00:00"});
        // The private LOCK of Store is taken by reflection; while the test holds it, the rows
        // inserted below arrive after the start has read the tables but before any upload is
        // recorded.
        Field lock = Store.class.getDeclaredField("LOCK");
        lock.setAccessible(true);
        synchronized (lock.get(null)) { // the server takes no upload until the new rows are in
            Robolectric.buildActivity(Splash.class).setup();
            // A start record count of one is the sign that the start has run its work, so the
            // 09:00 rows come after the 08:00 rows were read.
            FrameTests.until("the tables read", () -> startRecords() == 1);
            db.execSQL(flow, new Object[] {"5", "7", "30", "2024-03-05 09:00:00"});
            db.execSQL(quiz, new Object[] {"6", "7", "12", "2024-03-05 09:00:00"});
            db.execSQL(deleted, new Object[] {"3", "7", "22", "2024-03-05 09:00:00"});
            db.execSQL(downloaded, new Object[] {"4", "7", "32", "2024-03-05 09:00:00"});
            db.execSQL(operated, new Object[] {"2", "7", "play", "2024-03-05 09:00:00"});
        }
        // Five uploads are expected, one for each of the five tables, each carrying only its 08:00
        // row.
        FrameTests.until("the uploads", () -> Store.uploads(AnalyticsApi.COLLECT).size() == 5);
        FrameTests.until("the sent rows deleted", () -> count(db, "VIDEO_PLAY_INFO where playlen = '60'")
                + count(db, "USER_DO_PROBLEM_INFO where questionid = 11") + count(db, "DELETE_VIDEO_INFO where videoid = 21")
                + count(db, "DOWNLOAD_VIDEO_INFO where videoid = 31") + count(db, "OPERAT_INFO where operatetype = 'pause'") == 0);
        // Each 09:00 row is still there, because deletion only removes the rows that were sent.
        assertEquals(1, count(db, "VIDEO_PLAY_INFO where playlen = '30'"));
        assertEquals(1, count(db, "USER_DO_PROBLEM_INFO where questionid = 12"));
        assertEquals(1, count(db, "DELETE_VIDEO_INFO where videoid = 22"));
        assertEquals(1, count(db, "DOWNLOAD_VIDEO_INFO where videoid = 32"));
        assertEquals(1, count(db, "OPERAT_INFO where operatetype = 'play'"));
    }

    /**
     * The table argument is appended to the query text, so a caller can pass a table name followed
     * by a where clause; the cursor is closed once the single count has been read.
     */
    private static int count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void theAnalysisServiceUploadsThePhoneSignMemberLevelAndChecksForUpdates() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service intent that the splash started is passed to a Robolectric service
        // controller, and startCommand runs the service in this test.
        Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);

        FrameTests.until("the uploads", () -> Store.lastUpload(AnalyticsApi.CHECK_SIGN) != null
                && Store.lastUpload(AnalyticsApi.MEMBER_LEVEL) != null
                && Store.lastUpload(AnalyticsApi.BASE_INFO) != null
                && request("/analysisApi/checkUpdate.shtm") != null
                && request("/api/index.php") != null);
        String deviceId = DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication());
        Store.Upload phone = Store.lastUpload(AnalyticsApi.BASE_INFO);
        // The service sends BASE_INFO to stats.example, while the upload after the second splash
        // start went to manage.mobile.analytics.example.
        assertEquals("stats.example", phone.host);
        assertEquals(deviceId, new JSONObject(phone.param("content")).getJSONObject("phone").getString("deviceid"));
        assertNotNull(Store.lastUpload(AnalyticsApi.CHECK_SIGN).param("sign"));
        assertEquals("android", Store.lastUpload(AnalyticsApi.MEMBER_LEVEL).param("memberLevel"));
        assertEquals("25", request("/analysisApi/checkUpdate.shtm").param("version"));
        // the watchdog's login check
        assertEquals("ucChkUserLogin", request("/api/index.php").param("cmd"));
        assertEquals(deviceId, request("/api/index.php").param("mid"));
    }

    @Test
    public void anAdIsShownForItsStayTimeAndABadAnswerGoesOnAsWithoutOne() throws Exception {
        Splash splash;
        Splash other;
        // With the server stopped, the real ad requests get no answer, and the test hands its own
        // answers to AdPageSuccessListener instead.
        BackendServer.stop(); // the answers below stand for the server's
        try {
            splash = Robolectric.buildActivity(Splash.class).setup().get();
            other = Robolectric.buildActivity(Splash.class).setup().get();
        } finally {
            BackendServer.start();
        }
        // Code 1 with a stayTime of 2 shows an AdvertiseView; the HTML answer given to the other
        // start is not JSON, so that start goes on as if it had no ad.
        new AdPageSuccessListener(splash).onResponse("{\"code\":\"1\",\"advertisePageInfo\":"
                + "{\"url\":\"http://m.site.example/ad.html\",\"stayTime\":\"2\"}}");
        new AdPageSuccessListener(other).onResponse("<html>busy</html>");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdvertiseView);
        assertTrue(ad.isShowing());

        // 1900 ms plus 100 ms makes 2000 ms, the stay time, instead of the 3000 ms default; both
        // starts finish then, including the one with the bad answer, because the delay is static.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, splash.finished + other.finished);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the ad's stay time (2 s) is now the delay of every start
        assertEquals(1, splash.finished);
        assertEquals(1, other.finished);
        assertFalse(ad.isShowing());
    }
}
