/*
 * Shared helpers for the Robolectric tests: they bring the app up as after consent, poll the main
 * looper until work from other threads shows, and null the statics that the analysis classes keep
 * between tests.
 */
package com.obdera.frame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.ui.ModelApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * Test helpers: the app started as after the user's consent, waiting for work on other threads,
 * and forgetting the analysis singletons.
 */
public final class FrameTests {

    private FrameTests() {
    }

    /** What the consent to the privacy terms does (PrivacyAgreeListener): the app starts its modules. */
    public static void consent() {
        ((ModelApplication) BaseApplication.getInstance()).initApp();
        AppPreferences.getInstance().setAllowPrivacyPrivileges(true);
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper, checks, then sleeps 20 ms. Round 750 is the last
        // check, so the wait lasts about 750 × 20 ms = 15 s plus the rounds' own work.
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

    /**
     * The analysis database, its daos and the run info live in statics for the process; each
     * test has a fresh Application and file system, so they are cleared first.
     */
    public static void forgetAnalysisState() throws Exception {
        for (Class<?> c : new Class<?>[] {app.dao.AnalysisDbHelper.class, app.sync.SyncManager.class,
                app.bean.AppRunInfo.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static, non-final reference fields are nulled: final fields are skipped and
                // primitives cannot hold null.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
