/*
 * Helpers that let the account and user tests wait for asynchronous answers. startServer retries
 * starting BackendServer while its port is busy. until drives the main looper in 20 ms steps until
 * a condition holds. Codes records each message a MessageCallback is handed, and count turns the
 * number seen so far into a condition for until.
 */
package com.obdera.med.safe.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.obdera.med.safe.h.callback.MessageCallback;

import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared by the account and user tests: waiting for answers that come back through Volley. */
public final class Waits {

    private Waits() {
    }

    /**
     * Starts the stand-in backend, waiting (5 min at most) while another test run on this machine
     * holds its port.
     */
    public static void startServer() throws InterruptedException {
        // i counts failed starts: the failure at i = 600 is the 601st and is rethrown, after 600
        // sleeps of 500 ms, which is 300 s.
        for (int i = 0; ; i++) {
            try {
                server.BackendServer.start();
                return;
            } catch (UncheckedIOException e) {
                if (i >= 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Runs the main looper until the condition holds (10 s at most) and asserts it. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // a loading spinner turns for ever: its frames run only as the clock moves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        long end = System.currentTimeMillis() + 10000;
        // Real time and the looper clock both move each round, so a background reply has time to
        // be posted and then dispatched. The condition is called once more for the assertion, so
        // the message reports its final state.
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue(what, condition.call());
    }

    /** A callback that keeps each msg.what it is handed. */
    public static final class Codes implements MessageCallback {
        public final List<Integer> codes = new ArrayList<Integer>();
        public Object lastObj;

        @Override
        public void handle(Message msg) {
            // Only what and obj are kept, and lastObj is overwritten each time, so it holds the
            // latest message's payload.
            codes.add(msg.what);
            lastObj = msg.obj;
        }

        public Callable<Boolean> count(final int n) {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Counts are cumulative, so successive waits in one test pass 1, 2, 3 and so
                    // on, one more for each expected answer.
                    return codes.size() >= n;
                }
            };
        }
    }
}
