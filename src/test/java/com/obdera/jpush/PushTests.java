/*
 * Shared helpers for the push tests. startApp readies the application as after the privacy consent
 * and registers the launcher screen with the package manager. push builds the broadcast intent the
 * push receiver reads, send delivers it and drains the main looper, and waitUntil polls for
 * results that arrive asynchronously. Tests call startApp in their setup before sending anything.
 */
package com.obdera.jpush;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.ModelApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Date;
import java.util.concurrent.Callable;

import app.util.DateUtils;
import cn.jpush.android.api.JPushInterface;

/** Test helpers of the push area: the started app, pushes sent as the push service sends them. */
final class PushTests {

    /**
     * The class name that the open-app and unknown commands are expected to start.
     */
    static final String LAUNCHER = "com.obdera.med.safe.app.ui.WelcomeActivity";

    private PushTests() {
    }

    /** The app after the privacy consent, as ModelApplication starts it (push version 2.0). */
    static Application startApp() {
        ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
        // The consent is set before initApp, which starts the app as it runs after consent.
        AppPreferences.getInstance().setAllowPrivacyPrivileges(true);
        app.initApp();
        // the launcher screen, until the start screens' manifest entry is in
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName launcher = new ComponentName(app, LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter lets the app's launch intent resolve to this activity.
        pm.addIntentFilterForActivity(launcher, filter);
        return app;
    }

    static String today() {
        // Today's date as DateUtils.formatDay writes it. Tests use it as a pushDate that counts as
        // recent.
        return DateUtils.formatDay(new Date());
    }

    /** The extras JSON of a message: its command and its data. */
    static String extras(String action, String data) {
        // data is inserted as raw JSON, not quoted, so callers pass JSON text such as "{}".
        return "{\"action\":\"" + action + "\",\"data\":" + data + "}";
    }

    /** The broadcast the push service sends to the app's receiver. */
    static Intent push(String action, String msgId, String title, String message, String extras) {
        Intent intent = new Intent(action);
        intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        // A null msgId leaves the extra out entirely, which is how tests send pushes without a
        // message id.
        if (msgId != null) {
            intent.putExtra(JPushInterface.EXTRA_MSG_ID, msgId);
        }
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        return intent;
    }

    static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Draining the main looper runs receiver work posted there before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Up to 751 checks with 20 ms sleeps between them, about 15 s. The looper is idled before
        // each check so main-thread callbacks can run.
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (i == 750) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
