/*
 * Shared setup and UI helpers for the account and user-centre Robolectric tests. start() runs
 * before each test: it pauses frames, starts the backend, empties its store and the database,
 * clears the PageExtra session fields and reinitialises the app. signIn then registers a user and
 * logs in through AccountService. Because frames are paused, the click, toast and settle helpers
 * move the main looper forward by fixed slices, and queued UI work runs only then.
 */
package com.obdera.med.safe.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.account.remote.AccountService;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.ModelApplication;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.h.callback.MessageCallback;

import java.io.File;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Test support for the account and user centre screens. */
public final class UserTests {

    private UserTests() {
    }

    /**
     * The stand-in backend with an empty store, a fresh database, no session, and the app as it
     * runs once the user has accepted the privacy terms.
     */
    public static void start() throws Exception {
        // the loading dialog's spinner never ends: frames only when the test moves the clock
        ShadowChoreographer.setPaused(true);
        Waits.startServer();
        Store.clear();
        TestDb.fresh();
        // Empty strings and a false flag make the app see no signed-in user; the tests assert on
        // these same fields after a login.
        PageExtra.setUserId("");
        PageExtra.setPageSection("");
        PageExtra.setFlagEnabled(false);
        PageExtra.setPageDesc("");
        PageExtra.setPageLabel("");
        PageExtra.setPageBody("");
        // Set before initApp, so the app initialises as if the terms were already accepted.
        AppPreferences.getInstance().setAllowPrivacyPrivileges(true);
        ((ModelApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /** Removes the image folder that the app keeps under its relative data/data path. */
    public static void cleanFiles() {
        delete(new File("data"));
    }

    /**
     * Children are removed before their folder, because File.delete refuses a non-empty directory;
     * listFiles returns null for a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** A registered user, signed in through the app's login (portal login, then profile status). */
    public static Store.Account signIn(String name, String password, String nickname) throws Exception {
        Store.Account a = Store.addAccount(name, password, name + "@med-safe.example");
        a.nickname = nickname;
        // A bare activity only gives AccountService a context; no app screen is shown.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final Waits.Codes codes = new Waits.Codes();
        // A one-element array lets the anonymous callback reach the service, which is assigned
        // only after the callback object exists.
        final AccountService[] service = new AccountService[1];
        service[0] = new AccountService(host, new MessageCallback() {
            @Override
            public void handle(Message msg) {
                codes.handle(msg);
                // Code 2 carries a map of url, userName and password, which is passed straight to
                // fetchUrl for the second login step.
                if (msg.what == 2) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> p = (Map<String, String>) msg.obj;
                    service[0].fetchUrl(p.get("url"), p.get("userName"), p.get("password"));
                }
            }
        });
        service[0].login(name, password);
        // After the wait, the second recorded code must be 3: the message that follows the code 2
        // that started fetchUrl.
        Waits.until("signed in", codes.count(2));
        assertEquals(3, (int) codes.codes.get(1));
        return a;
    }

    /** Lets the screen lay out (and its pagers add their pages): 100 ms of the main looper. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // 20 ms of main-looper time lets handlers posted by the click, and any toast they show,
        // run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or with the app's own toast view. */
    public static String toast() {
        // Moves the looper the same 20 ms, so a toast posted by the last action is shown before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // A toast with no view of its own keeps its text in the shadow; otherwise the text is
        // gathered from the view tree.
        if (t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder sb = new StringBuilder();
        collect(t.getView(), sb);
        return sb.toString();
    }

    /**
     * Appends the text of every TextView, depth first. For example, a layout holding TextViews "A"
     * and then "B" yields "AB"; views that are neither add nothing.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
