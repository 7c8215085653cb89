/*
 * Shared steps for the start-screen tests. fresh() gives an empty database, forgets the analysis
 * state and grants two permissions. consented() stores consent before a splash is built. next()
 * advances the main looper until the splash starts another activity, and target() reads that
 * activity's class name. report() prints the screen that was reached, so a run shows where the
 * start ended.
 */
package com.obdera.med.safe.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.frame.FrameTests;
import com.obdera.med.safe.database.TestDb;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test support for the start screens: a fresh app, stored consent, the splash running out. */
final class StartSupport {

    private StartSupport() {
    }

    /** A fresh database and preferences, the analysis state forgotten, the permissions held. */
    static void fresh() throws Exception {
        TestDb.fresh();
        FrameTests.forgetAnalysisState();
        // The permissions are granted on the application's shadow, so checks for these two
        // permissions pass in every test without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** As a start with consent stored: ModelApplication's onCreate then runs initApp. */
    static void consented() {
        FrameTests.consent();
    }

    /** Lets the splash's delay run out (the ad answer may move it) and gives the screen it opened. */
    static Intent next(Activity from) throws Exception {
        // This tries up to 200 rounds of 100 ms of looper time, about 20 s of simulated delay. The
        // short real sleep after each round lets work on other threads post back before the next
        // round.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        fail("the splash opened nothing");
        // fail always throws, so this line is never reached; it only satisfies the return type.
        return null;
    }

    /** Prints the screen's class and its title (the first text it shows). */
    static void report(Activity screen) {
        assertFalse(screen.isFinishing());
        // A breadth-first walk from the decor view, so the non-empty TextView nearest the root
        // wins. The activity's own title stays when no view has text.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(screen.getWindow().getDecorView());
        CharSequence title = screen.getTitle();
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView && ((TextView) v).length() > 0) {
                title = ((TextView) v).getText();
                break;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        System.out.println("Reached: " + screen.getClass().getName() + " \"" + title + "\"");
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
