/*
 * Shared helpers for the health screen tests. freshApp has to run first in each setUp: it resets
 * the database, the storage state, the consent, the backend stores and the static PageExtra
 * session, so that no state leaks from one test into the next through statics. signIn only sets
 * PageExtra fields, so a test can sign in partway through a flow without going through the login
 * screen. The other helpers read text views, report the next started activity or its class, wait
 * on a condition, and fetch the latest toast through the setting tests' support.
 */
package com.obdera.med.safe.health.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.FrameTests;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.database.TestDb;

import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.HealthStore;
import server.Store;

/** Test support for the health screens: a fresh app, database and backend, waiting, toasts. */
final class HealthTests {

    private HealthTests() {
    }

    /** A fresh database, the app started as after the consent, and an empty stand-in backend. */
    static void freshApp() throws Exception {
        TestDb.fresh();
        // a phone's shared storage, where the app makes its image folder as it starts
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FrameTests.consent();
        Waits.startServer();
        Store.clear();
        HealthStore.clear();
        // PageExtra values are static and outlive a single test, so each one is put back to its
        // signed-out default: an empty user id, page 0 and the flag off.
        PageExtra.setUserId("");
        PageExtra.setPageIndex(0);
        PageExtra.setFlagEnabled(false);
        // no reminder screen is open in a fresh app (another test's screen may have left it set)
        PrencyRemindActivity.active = false;
    }

    /** The signed-in user, as the login leaves it. */
    static void signIn(String uid) {
        PageExtra.setUserId(uid);
        // The flag is set together with the user id. freshApp's reset clears both.
        PageExtra.setFlagEnabled(true);
    }

    static void until(String what, Callable<Boolean> condition) throws Exception {
        // A thin wrapper, so the health tests import a single helper class. The label and the
        // condition are passed to Waits.until unchanged.
        Waits.until(what, condition);
    }

    /**
     * Runs the main looper as the clock moves a few frames: with the Choreographer paused, a
     * pending layout holds back the queue's messages until its frame runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity that a started (its intent), or null. */
    static Intent next(Activity a) {
        // Each call to getNextStartedActivity takes the intent off the shadow's queue, so a second
        // call returns the start after it, or null. Tests therefore call next once for each start
        // they expect.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The class of the next activity that a started, or null. */
    static Class<?> started(Activity a) throws ClassNotFoundException {
        Intent i = next(a);
        // Returns null when nothing was started or the intent has no component. Otherwise the
        // class is loaded by name, so tests can compare it with a Class in assertEquals.
        return i == null || i.getComponent() == null ? null : Class.forName(i.getComponent().getClassName());
    }

    /** Plain toasts give their text; the app's own toasts (ToastHelper) carry it in their view. */
    static String latestToast() {
        return com.obdera.med.safe.setting.ui.SettingTestSupport.latestToast();
    }
}
