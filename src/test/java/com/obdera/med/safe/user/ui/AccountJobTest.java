/*
 * Robolectric tests for the register and login screens, driven through their views against the
 * backend from UserTests.start and checked through Store, PageExtra and AppPreferences. Each test
 * first hits the local checks, which must refuse input before any request reaches the server, so
 * Store.requests stays empty. It then lets the server refuse and finally accept. Server replies
 * arrive asynchronously, so Waits.until polls toastIs or isFinishing.
 */
package com.obdera.med.safe.user.ui;

import static com.obdera.med.safe.user.UserTests.click;
import static com.obdera.med.safe.user.UserTests.toast;
import static com.obdera.med.safe.user.UserTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obdera.med.safe.R;
import com.obdera.med.safe.account.Waits;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.user.UserTests;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Jobs 1 and 2: register, login (own and QQ), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Before
    public void setUp() throws Exception {
        UserTests.start();
    }

    @After
    public void tearDown() {
        UserTests.cleanFiles();
    }

    /**
     * Every poll steps the main looper 20 ms through toast(), so polling this callable also drives
     * the main thread.
     */
    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        };
    }

    @Test
    public void registerRefusesBadFieldsAndATakenNameThenSignsInAndAsksForTheNickname() throws Exception {
        Store.addAccount("taken01", "pw1234", "taken01@med-safe.example");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_username, "lily01");
        type(a, R.id.et_password, "secret1");
        // Until img_eye has been clicked, the register button only shows error_intent; the checks
        // below depend on that click coming first.
        click(a, R.id.tv_btn_add);
        assertEquals(a.getString(R.string.error_intent), toast());
        click(a, R.id.img_eye);

        // Empty name, a two-character name and a three-character password are each refused
        // locally; the isEmpty assertion confirms none of them sent a request.
        type(a, R.id.et_username, "");
        click(a, R.id.tv_btn_add);
        assertEquals(a.getString(R.string.error_username_empty), toast());
        type(a, R.id.et_username, "li");
        click(a, R.id.tv_btn_add);
        assertEquals(a.getString(R.string.error_username_invalid), toast());
        type(a, R.id.et_username, "lily01");
        type(a, R.id.et_password, "123");
        click(a, R.id.tv_btn_add);
        assertEquals(a.getString(R.string.error_pw_invalid), toast());
        assertTrue(Store.requests().isEmpty());

        type(a, R.id.et_username, "taken01");
        type(a, R.id.et_password, "secret1");
        click(a, R.id.tv_btn_add);
        // "taken01" was put into Store at the start, so only the server can refuse it, and its
        // reply is polled for.
        Waits.until("taken name refused", toastIs("用户名已存在"));

        type(a, R.id.et_username, "lily01");
        click(a, R.id.tv_btn_add);
        final RegisterActivity registering = a;
        // Success shows up as the screen finishing, after which the next started activity must be
        // the nickname screen.
        Waits.until("registered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return registering.isFinishing();
            }
        });
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyNickNameActivity.class.getName(), next.getComponent().getClassName());
        Store.Account lily = Store.account("lily01");
        assertEquals("secret1", lily.password);
        // Registering also signs the user in: the PageExtra session flag and user id come from the
        // new account.
        assertTrue(PageExtra.getFlagEnabled());
        assertEquals(lily.uid, PageExtra.getUserId());
    }

    @Test
    public void loginRefusesAWrongPasswordThenKeepsTheSession() throws Exception {
        Store.Account lily = Store.addAccount("lily01", "secret1", "lily01@med-safe.example");
        lily.nickname = "小丽";
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_et_username, "lily01");
        type(a, R.id.login_et_password, "secret1");
        // As on the register screen, the button yields account_net_error until the visibility
        // toggle has been clicked once.
        click(a, R.id.login);
        assertEquals(a.getString(R.string.account_net_error), toast());
        click(a, R.id.password_visibility_toggle);
        // A password of one space is refused as empty, without a request.
        type(a, R.id.login_et_password, " ");
        click(a, R.id.login);
        assertEquals(a.getString(R.string.account_empty_password), toast());

        type(a, R.id.login_et_password, "secret2");
        click(a, R.id.login);
        Waits.until("wrong password refused", toastIs("登录失败，用户名或密码错误"));
        // A login the server refuses leaves the screen open and sets no session flag.
        assertFalse(a.isFinishing());
        assertFalse(PageExtra.getFlagEnabled());

        type(a, R.id.login_et_password, "secret1");
        click(a, R.id.login);
        Waits.until("signed in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // Success finishes with RESULT_OK and stores the nickname as page desc and the user name
        // as page label; the saved user info is sid and uid joined by a comma, e.g. "s1,u1" for
        // sid "s1" and uid "u1".
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(PageExtra.getFlagEnabled());
        assertEquals("小丽", PageExtra.getPageDesc());
        assertEquals("lily01", PageExtra.getPageLabel());
        // what WelcomeActivity reads back at the next start
        assertEquals(lily.sid + "," + lily.uid, AppPreferences.getInstance().getUserInfo());
        assertTrue(AppPreferences.getInstance().getAutoLogin());
        // On the server, the session for the account's ssouid is the same sid.
        assertEquals(lily.sid, Store.session(lily.ssouid));
    }

    @Test
    public void qqLoginMeetsTheStandInThatHasNoQqAndTheDialogCloses() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        // The first tap of the third-party auth button also only shows account_net_error, until
        // the toggle is clicked.
        click(a, R.id.qq_auth);
        assertEquals(a.getString(R.string.account_net_error), toast());
        click(a, R.id.password_visibility_toggle);
        click(a, R.id.qq_auth);
        // After the toggle, the auth button opens a waiting dialog, and no request reaches the
        // server.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Store.requests().isEmpty());
        assertFalse(a.isFinishing());
        assertFalse(PageExtra.getFlagEnabled());
        // coming back from the QQ screen closes the dialog that waited for it
        c.pause().resume();
        assertFalse(dialog.isShowing());
    }
}
