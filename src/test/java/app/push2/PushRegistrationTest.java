/*
 * Drives the alias-and-tag retries of PushManager through AliasTagResultCallback, and checks them
 * by the JPUSH log lines and the retryCount field. Work queued on the main looper runs only when
 * the test idles the looper.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.ModelApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private ModelApplication app;

    @Before
    public void setUp() {
        app = (ModelApplication) RuntimeEnvironment.getApplication();
        // Privacy consent is granted before initApp, and the log is cleared afterwards, so
        // start-up lines stay out of the checks.
        AppPreferences.getInstance().setAllowPrivacyPrivileges(true);
        app.initApp();
        ShadowLog.clear();
    }

    private List<String> pushLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPUSH")) {
            // Verbose lines appear unchanged and lines of any other level get a leading "!", so
            // the expected lists also check each line's level.
            lines.add(item.type == Log.VERBOSE ? item.msg : "!" + item.msg);
        }
        return lines;
    }

    /** A timeout is tried again twice at most; a success ends the retries. */
    @Test
    public void timeoutsAreRetriedTwice() {
        PushManager manager = PushManager.getInstance();
        Set<String> tags = new LinkedHashSet<String>(Arrays.asList("VersionCode_25"));
        manager.setAliasAndTags(app, "1001", tags);
        // Runs the first request queued on the main looper, then drops its log lines.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();

        AliasTagResultCallback callback = new AliasTagResultCallback(manager);
        // A timeout raises retryCount to 1 and queues a retry; idling runs the retry, it succeeds,
        // and the count returns to 0.
        callback.gotResult(6002, "1001", tags);
        assertEquals(1, manager.retryCount);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager.retryCount);
        assertEquals(Arrays.asList("!Failed to set alias and tags due to timeout.",
                "!try to set alias and tags again.", "Set alias and tags success"), pushLog());

        // after two retries a timeout ends the chain; other failures are not retried
        ShadowLog.clear();
        // With two retries spent, a further timeout is only logged and the count is reset; code
        // 6012 is logged with its number and is never retried.
        manager.retryCount = 2;
        callback.gotResult(6002, "1001", tags);
        assertEquals(0, manager.retryCount);
        callback.gotResult(6012, "1001", tags);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("!Failed to set alias and tags due to timeout.",
                "!Failed with errorCode = 6012"), pushLog());
    }
}
