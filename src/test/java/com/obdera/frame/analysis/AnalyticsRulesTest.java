/*
 * Robolectric tests of the analytics uploads and checks against the local BackendServer: phone-run
 * info, the once-only member level, the sign check, and the watchdog that broadcasts a kick. Each
 * test drives an uploader with the shared ValueCallback, which writes "result" or "error
 * <message>" into told. The test then polls with FrameTests.until until an answer is recorded and
 * checks what Store logged. The server starts once for the class, and Store is cleared before each
 * test, so upload counts start at zero.
 */
package com.obdera.frame.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.obdera.frame.FrameTests;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.store.AppPreferences;
import app.store.PrefsHelper;
import server.AnalyticsApi;
import server.BackendServer;
import server.Store;
import shake.ValueCallback;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsRulesTest {

    /**
     * Callback outcomes in arrival order. Tests read index 0 for the first answer and clear the
     * list between calls.
     */
    private final List<String> told = new ArrayList<String>();
    /**
     * Shared by all tests. onComplete records nothing, so only result and message calls appear in
     * told.
     */
    private final ValueCallback<String> callback = new ValueCallback<String>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onResult(String s) {
            told.add("result");
        }

        @Override
        public void onMessage(String message) {
            told.add("error " + message);
        }
    };

    @BeforeClass
    public static void startServer() {
        // Started once for the class. Tests that stop it restart it in a finally block so later
        // tests still find it.
        BackendServer.start();
    }

    @Before
    public void clearServer() {
        // Consent comes first, then Store.clear, so the upload counts and the last upload come
        // only from this test.
        FrameTests.consent();
        Store.clear();
    }

    @Test
    public void phoneInfoIsKeptUntilTheServerTakesIt() throws Exception {
        // One run record in the network#runtime form. The upload later shows it split into network
        // "wifi" and runtime "120".
        PrefsHelper.appendAppRun("wifi#120");
        // With the server down, the first upload must fail and leave the stored record untouched.
        BackendServer.stop();
        try {
            new PhoneInfoUploader(RuntimeEnvironment.getApplication()).upload(PrefsHelper.getAppRun(), callback);
            FrameTests.until("the failure", () -> !told.isEmpty());
        } finally {
            BackendServer.start();
        }
        // The failure reaches the callback through onMessage, hence the "error " prefix.
        assertEquals("error 无网络连接", told.get(0));
        assertEquals("wifi#120", PrefsHelper.getAppRun());

        told.clear();
        // The second try, against the running server, sends the same stored record.
        new PhoneInfoUploader(RuntimeEnvironment.getApplication()).upload(PrefsHelper.getAppRun(), callback);
        FrameTests.until("the upload", () -> !told.isEmpty());
        assertEquals("result", told.get(0));
        // The uploaded content parameter is JSON whose apprun array holds the parsed record.
        JSONObject run = new JSONObject(Store.lastUpload(AnalyticsApi.BASE_INFO).param("content"))
                .getJSONArray("apprun").getJSONObject(0);
        assertEquals("wifi", run.getString("network"));
        assertEquals("120", run.getString("runtime"));
        // Only the successful upload empties the stored record.
        assertEquals("", PrefsHelper.getAppRun());
    }

    @Test
    public void theMemberLevelIsSentOnce() throws Exception {
        new MemberLevelUpdater(RuntimeEnvironment.getApplication()).upload(callback);
        FrameTests.until("the upload", () -> !told.isEmpty());
        // After the first upload the update flag is false, so the second call is expected to send
        // nothing.
        assertFalse(PrefsHelper.isUpdateLevel());
        new MemberLevelUpdater(RuntimeEnvironment.getApplication()).upload(callback);
        // The second call may never answer, so no callback is awaited. A fixed sleep gives any
        // request time to reach the server before counting.
        Thread.sleep(300);
        assertEquals(1, Store.uploads(AnalyticsApi.MEMBER_LEVEL).size());
    }

    @Test
    public void aRefusedSignWithoutADownloadPathTellsTheUserAndGoesOnOncePerDay() throws Exception {
        // A real activity is needed because the sign check shows a toast and could start an
        // activity.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new SignManager(screen).checkSign(callback);
        FrameTests.until("the answer", () -> !told.isEmpty());

        assertEquals("请使用官方客户端！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second check on the same day must not send another CHECK_SIGN request.
        new SignManager(screen).checkSign(callback);
        Thread.sleep(300);
        assertEquals(1, Store.uploads(AnalyticsApi.CHECK_SIGN).size());
    }

    @Test
    public void theWatchdogTellsWhenTheAccountIsUsedElsewhere() throws Exception {
        // The local uid and sid differ from the session the server holds for u1, which is the case
        // the watchdog reports.
        AppPreferences.getInstance().putString("preference_uid", "u1");
        AppPreferences.getInstance().putString("sid", "session-1");
        Store.setSession("u1", "session-2");
        new WatchDogThread().start();
        // The watchdog runs on its own thread, so the test polls until the application has
        // recorded a broadcast.
        FrameTests.until("the kick", () -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        Intent kick = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BRAOADCAST_ACTION_KICK", kick.getAction());
        assertEquals("您的账号已在其它终端登录，当前终端即将下线。", kick.getStringExtra("WatchDog_message"));
    }
}
