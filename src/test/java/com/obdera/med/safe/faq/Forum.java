/*
 * Gives the Q&A tests a common setup, used in this order. startServer brings up the backend and
 * empties its store. app() resets the database and initialises the application with privacy
 * consent. board() seeds one board with three forums and two nicknamed members, and signIn() sets
 * the page state for ME. Tests then wait with until() and read results through toast() or a
 * Messages callback that records every delivered message.
 */
package com.obdera.med.safe.faq;


import android.os.Message;

import android.widget.TextView;
import android.widget.Toast;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.ui.nav.MessageCallback;

import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.ForumData;
import server.Store;

/** Shared by the Q&A tests: the app started as after the privacy consent, a forum, a signed-in user, waits. */
public final class Forum {

    /**
     * User ids of the two seeded members. ME is the one signIn() uses, so requests that send the
     * current uid send this value.
     */
    public static final String ME = "7001";
    public static final String OTHER = "7002";

    private Forum() {
    }

    /** Starts the stand-in backend (waiting while another run holds its port) with an empty store. */
    public static void startServer() throws InterruptedException {
        // Retries the start up to 601 times, 500 ms apart, so a port held by another run is waited
        // out for about five minutes (600 sleeps of half a second). After that the last
        // UncheckedIOException is rethrown.
        for (int i = 0; ; i++) {
            try {
                BackendServer.start();
                break;
            } catch (UncheckedIOException e) {
                if (i >= 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        // The store is cleared after every start, including the restarts that tests' tearDown
        // methods make, so topics and recorded requests do not carry over between tests.
        Store.clear();
    }

    /** ModelApplication with the consent given, as after the privacy page. */
    public static ModelApplication app() {
        // frames wait for the clock, so the screens' endless loading spinners don't keep idle() busy
        ShadowChoreographer.setPaused(true);
        TestDb.fresh();
        ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
        // The consent flag is set before initApp is called, so initialisation already sees it.
        AppPreferences.getInstance().setAllowPrivacyPrivileges(true);
        app.initApp();
        return app;
    }

    /**
     * The board of the Q&A home screen: 随心问 (164, the "全部" page's own forum, not a column) and two
     * columns; and two members.
     */
    public static void board() {
        ForumData.addBoard(289, "有问必答");
        ForumData.addForum(289, 164, "随心问", "");
        ForumData.addForum(289, 468, "好孕期", "", 1, "求助", 2, "分享");
        ForumData.addForum(289, 469, "减肥瘦身", "");
        ForumData.setNickname(ME, "小美");
        ForumData.setNickname(OTHER, "阿花");
    }

    /** The app's state once ME has signed in. */
    public static void signIn() {
        PageExtra.setUserId(ME);
        PageExtra.setFlagEnabled(true);
        PageExtra.setPageDesc("小美");
    }

    /** The text of the latest toast, the app's own toast view (ToastHelper) included. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A custom toast view with an R.id.txt child is read first, since its text sits in that
        // view. Any other toast falls through to the shadow's recorded text.
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.txt) != null) {
            return ((TextView) toast.getView().findViewById(R.id.txt)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (10 s at most) and asserts it. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // Delegates to the account package's waiter, so both test packages share one timeout and
        // one looper-driving loop.
        com.obdera.med.safe.account.Waits.until(what, condition);
    }

    /** A loader callback that keeps the messages it is handed. */
    public static final class Messages implements MessageCallback {
        public final List<Message> messages = new ArrayList<Message>();

        @Override
        public void deliver(Message msg) {
            // A copy is stored because a Message may be recycled by its sender after delivery. The
            // copy keeps what, arg1 and obj for later asserts.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }

        /**
         * Throws IndexOutOfBoundsException when nothing has been delivered yet, so call it only
         * after a count(n) wait has passed.
         */
        public Message last() {
            return messages.get(messages.size() - 1);
        }

        /**
         * Builds a condition for until(). It uses >=, so a wait for n still passes if more
         * messages have arrived. Counts are cumulative over the callback's whole life: with one
         * callback shared across ten requests, the tenth answer is awaited with count(10).
         */
        public Callable<Boolean> count(final int n) {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return messages.size() >= n;
                }
            };
        }
    }
}
