/*
 * Tests the activity framework against the local backend: a minimal screen's layout, toast and
 * exit; the use-time uploader through the application's queue; and shake-to-upload of the log,
 * including the cases where it is refused. Shakes are faked by sending accelerometer readings to
 * the sensor manager's listeners, with real sleeps between them because the detector reads the
 * wall clock. Uploads run on other threads, so results are awaited with FrameTests.until and read
 * from the backend's Store. The Store and the uploading flag are cleared before each test.
 */
package com.obdera.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.widget.TextView;

import com.obdera.frame.FrameTests;
import com.obdera.frame.analysis.UseTimeUploader;
import com.obdera.frame.widget.ToastUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.res.IdRes;
import app.res.LayoutRes;
import app.store.PrefsHelper;
import app.util.ExitHelper;
import server.AnalyticsApi;
import server.BackendServer;
import server.LogApi;
import server.Store;
import shake.ValueCallback;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen on the framework: its hooks only set its layout. */
    public static class Screen extends BaseActivity {
        @Override
        protected void setContentView() {
            // The layout must contain a view with the title id, which the first test looks up.
            setContentView(LayoutRes.systemnotice_item);
        }

        @Override
        protected void init() {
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

        @Override
        protected void release() {
        }
    }

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void clearServer() {
        FrameTests.consent();
        Store.clear();
        // The static flag is reset so a value left by an earlier test cannot carry over into this
        // one.
        BaseActivity.uploading = false;
    }

    @Test
    public void aScreenOpensWithItsLayoutShowsAToastAndTheExitClosesIt() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertNotNull((TextView) screen.findViewById(IdRes.title));
        ToastUtil.show(screen, "欢迎");
        assertEquals("欢迎", ShadowToast.getTextOfLatestToast());

        // exit both finishes the screen and kills the process; Robolectric records the kill rather
        // than performing it.
        ExitHelper.exit(screen);
        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theApplicationQueueSendsATaskAndCallsItsListener() throws Exception {
        final List<String> results = new ArrayList<String>();
        // Set to 75 so that the reset to 0 after the upload can be seen.
        PrefsHelper.setAppStartTime(75);
        new UseTimeUploader(RuntimeEnvironment.getApplication()).upload("75", new ValueCallback<String>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(String s) {
                results.add(s);
            }

            @Override
            public void onMessage(String message) {
                results.add("error " + message);
            }
        });
        // The callback is called from other work than the test's code, so the test polls until it
        // has added a result.
        FrameTests.until("the listener", () -> !results.isEmpty());

        // Code "1" marks the success answer; an onMessage call would have added an "error ..."
        // string, and parsing it as JSON would fail.
        assertEquals("1", new JSONObject(results.get(0)).getString("code"));
        assertEquals("75", Store.lastUpload(AnalyticsApi.USE_TIME).param("totaltime"));
        // the time sent is counted again from 0
        assertEquals(0, PrefsHelper.getAppStartTime());
    }

    @Test
    public void aShakeUploadsWhatTheAppLoggedAndTheServerKeepsIt() throws Exception {
        Sensor accelerometer = addAccelerometer();
        // some use: a screen opened and closed, then another one shown
        Robolectric.buildActivity(Screen.class).setup().pause().stop().destroy();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        File log = screen.getLogFile();

        shake(accelerometer);
        FrameTests.until("the log record", () -> Store.lastUpload(LogApi.LOG) != null);

        String sent = new String(Store.lastUpload(LogApi.LOG_FILE).files.get(0).bytes(), StandardCharsets.UTF_8);
        String opened = Pattern.quote("I/" + Screen.class.getName() + ": 创建");
        String closed = Pattern.quote("I/" + Screen.class.getName() + ": 销毁");
        // (?s) lets .* cross line ends, so the three lines may sit anywhere as long as their order
        // holds; on failure the whole sent text is the message.
        assertTrue(sent, sent.matches("(?s).*" + opened + ".*" + closed + ".*" + opened + ".*"));
        // the record names the address where the server keeps the file
        String address = Store.lastUpload(LogApi.LOG).param("content");
        // The LOG record's content is an address whose path names the file in Store, and that file
        // must hold exactly the sent bytes.
        assertEquals(sent, new String(Store.file(new URL(address).getPath()).bytes(), StandardCharsets.UTF_8));
        // The log is emptied after a successful upload, away from the test's thread, hence the
        // wait.
        FrameTests.until("the emptied log", () -> log.length() == 0);
        assertEquals("日志上传成功", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseActivity.uploading);
    }

    @Test
    public void aShakeWithoutNetworkOrServerUploadsNothingAndAllowsTheNextTry() throws Exception {
        Sensor accelerometer = addAccelerometer();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        File log = screen.getLogFile();
        // Length before the attempts; the failed upload below must leave it unchanged.
        long logged = log.length();
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);

        // a gentle move is no shake
        shadowOf(getSensorManager()).sendSensorEventToListeners(event(accelerometer, 0.1f));
        Thread.sleep(100);
        shadowOf(getSensorManager()).sendSensorEventToListeners(event(accelerometer, 0.2f));
        assertFalse(BaseActivity.uploading);

        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the shake is refused with a toast, and the flag is already false
        // when the call returns.
        shadowOf(cm).setActiveNetworkInfo(null);
        shake(accelerometer);
        assertEquals("请打开网络后，再次摇一摇上传日志", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseActivity.uploading);

        shadowOf(cm).setActiveNetworkInfo(online);
        // With network but no server the upload fails, and the wait ends once the flag drops back
        // to false.
        BackendServer.stop();
        try {
            shake(accelerometer);
            FrameTests.until("the failed upload", () -> !BaseActivity.uploading);
        } finally {
            BackendServer.start();
        }
        assertEquals(logged, log.length());
        // the failure let a later shake upload again
        Thread.sleep(100);
        shake(accelerometer);
        FrameTests.until("the log record", () -> Store.lastUpload(LogApi.LOG) != null);
        // Only the retry stored a file upload; the try made while the server was down left none.
        assertEquals(1, Store.uploads(LogApi.LOG_FILE).size());
    }

    private static SensorManager getSensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    private static Sensor addAccelerometer() {
        // Added before any screen is built, so the screen finds an accelerometer to listen to.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(getSensorManager()).addSensor(sensor);
        return sensor;
    }

    private static android.hardware.SensorEvent event(Sensor sensor, float value) {
        return SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[] {value, value, value}).build();
    }

    /** Two readings 100 ms apart (the detector reads the wall clock) that differ by 30 m/s² on each axis. */
    private static void shake(Sensor sensor) throws InterruptedException {
        // A reading of 0 and then 30 on each axis, 100 ms apart.
        shadowOf(getSensorManager()).sendSensorEventToListeners(event(sensor, 0f));
        Thread.sleep(100);
        shadowOf(getSensorManager()).sendSensorEventToListeners(event(sensor, 30f));
    }
}
