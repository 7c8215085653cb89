/*
 * Covers the four-digit lock password: setting it the first time, changing it, clearing it, the
 * lock screen shown at start, and the protection screen that switches the lock on and off. Every
 * test starts from a fresh test database and seeds the password and lock flag through the
 * AppPreferences singleton. It then types digits with the SettingTestSupport helpers and reads the
 * toasts, hints and stored values that follow. The lock flag is stored as the string "1" or "0",
 * and the tests check which screens change it and which leave it alone.
 */
package com.obdera.med.safe.setting.ui;

import static com.obdera.med.safe.setting.ui.SettingTestSupport.latestToast;
import static com.obdera.med.safe.setting.ui.SettingTestSupport.type;
import static com.obdera.med.safe.setting.ui.SettingTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.app.ui.ChooseModeActivity;
import com.obdera.med.safe.app.ui.MainActivity;
import com.obdera.med.safe.database.TestDb;
import com.obdera.med.safe.user.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPasswordTest {

    /**
     * The lock screen's four digit boxes in order; type fills them one digit each.
     */
    private static final int[] PIN = {R.id.lock_pwd_1, R.id.lock_pwd_2, R.id.lock_pwd_3, R.id.lock_pwd_4};
    /**
     * Taken when the test instance is built; every test reads and writes the preferences through
     * this one object.
     */
    private final AppPreferences prefs = AppPreferences.getInstance();

    @Before
    public void setUp() {
        TestDb.fresh();
    }

    private static String hint(Settingwpdlock a) {
        // The hint shows which step the password screen is on: entering the password or confirming
        // it.
        return ((TextView) a.findViewById(R.id.hint)).getText().toString();
    }

    @Test
    public void firstPasswordIsTypedTwiceAndSavedWithTheLockOn() {
        prefs.setLockWpd("");
        prefs.setLockFlag("0");
        Settingwpdlock a = Robolectric.buildActivity(Settingwpdlock.class).setup().get();
        // three digits only: nothing is taken yet
        typePin(a, "123");
        assertEquals("请输入密码", hint(a));
        ((TextView) a.findViewById(R.id.input_four)).setText("4");
        assertEquals("请确认密码", hint(a));
        // a confirmation that differs starts over and saves nothing
        typePin(a, "1235");
        assertEquals("密码确认有误，请重新输入！", latestToast());
        assertEquals("请输入密码", hint(a));
        assertEquals("", prefs.getLockWpd());
        // Entering the same code twice saves it, turns the lock on and closes the screen.
        typePin(a, "2468");
        typePin(a, "2468");
        assertEquals("2468", prefs.getLockWpd());
        assertEquals("1", prefs.getLockFlag());
        assertEquals("设置已生效", latestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changingThePasswordAsksForTheOldOneFirst() {
        prefs.setLockWpd("1234");
        prefs.setLockFlag("0");
        Settingwpdlock a = Robolectric.buildActivity(Settingwpdlock.class).setup().get();
        // With a password already stored, the new-password boxes stay hidden until the old one is
        // typed correctly; a wrong one only shows a toast.
        assertEquals(View.GONE, a.findViewById(R.id.layout_new_pwd).getVisibility());
        typePin(a, "4321");
        assertEquals("验证不通过，不能修改安全密码！", latestToast());
        assertEquals(View.GONE, a.findViewById(R.id.layout_new_pwd).getVisibility());
        typePin(a, "1234");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_new_pwd).getVisibility());
        typePin(a, "5678");
        typePin(a, "5678");
        assertEquals("5678", prefs.getLockWpd());
        // changing the password leaves the lock switch as it was
        assertEquals("0", prefs.getLockFlag());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cleanLockClearsOnlyWithTheRightPassword() {
        prefs.setLockWpd("1234");
        prefs.setLockFlag("1");
        CleanLockActivity wrong = Robolectric.buildActivity(CleanLockActivity.class).setup().get();
        // A wrong password leaves both stored values as they were, but the screen still closes.
        typePin(wrong, "1243");
        assertEquals("清空失败！", latestToast());
        assertEquals("1234", prefs.getLockWpd());
        assertEquals("1", prefs.getLockFlag());
        assertTrue(wrong.isFinishing());

        CleanLockActivity right = Robolectric.buildActivity(CleanLockActivity.class).setup().get();
        typePin(right, "1234");
        // The right password clears the stored password and switches the lock off.
        assertEquals("", prefs.getLockWpd());
        assertEquals("0", prefs.getLockFlag());
        assertEquals("设置已生效", latestToast());
        assertTrue(right.isFinishing());
        assertFalse(prefs.getLockWpd().length() > 0);
    }

    @Test
    public void lockScreenOpensTheAppOnlyForTheRightCode() {
        prefs.setLockWpd("2468");
        prefs.setLockFlag("1");
        prefs.setMyMode(1);
        // as WelcomeActivity starts it when the lock is on
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LockActivity.class).putExtra("select", true);
        LockActivity a = Robolectric.buildActivity(LockActivity.class, start).setup().get();
        assertEquals("请输入密码", ((TextView) a.findViewById(R.id.lock_hint)).getText().toString());
        // A wrong code shows a toast, empties the boxes for another try and keeps the lock screen
        // open with nothing started.
        type(a, "1357", PIN);
        assertEquals("密码不正确！", latestToast());
        assertEquals("", ((TextView) a.findViewById(R.id.lock_pwd_1)).getText().toString());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a, "2468", PIN);
        // With mode 1 stored, the right code starts the main screen and closes the lock screen.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // no mode chosen yet: the right code leads to the mode choice
        prefs.setMyMode(0);
        // The same start intent is reused for a second lock screen, so only the stored mode
        // differs.
        LockActivity b = Robolectric.buildActivity(LockActivity.class, start).setup().get();
        type(b, "2468", PIN);
        assertEquals(ChooseModeActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void protectionScreenSwitchesTheLockOnlyOnceAPasswordExists() {
        // With this PageExtra flag on, the protection screen opens normally; with it off, the
        // screen sends the user to login first, as the end of this test shows.
        PageExtra.setFlagEnabled(true);
        prefs.setLockWpd("");
        prefs.setLockFlag("0");
        SettingPwdProtectActivity a = Robolectric.buildActivity(SettingPwdProtectActivity.class).setup().get();
        // With no password stored, setting the password only shows a toast, and clearing it starts
        // nothing.
        a.findViewById(R.id.layout_setPassword).performClick();
        assertEquals("当前没有设置密码！", latestToast());
        a.findViewById(R.id.layout_clearPassword).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // with no password the switch leads to setting one and leaves the flag alone
        a.findViewById(R.id.passwd_switch).performClick();
        assertEquals(Settingwpdlock.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", prefs.getLockFlag());

        prefs.setLockWpd("1234");
        SettingPwdProtectActivity b = Robolectric.buildActivity(SettingPwdProtectActivity.class).setup().get();
        CheckBox lock = (CheckBox) b.findViewById(R.id.passwd_switch);
        // Once a password exists, the switch starts unchecked for flag 0, and each tap flips the
        // stored flag between 1 and 0.
        assertFalse(lock.isChecked());
        lock.performClick();
        assertEquals("1", prefs.getLockFlag());
        lock.performClick();
        assertEquals("0", prefs.getLockFlag());
        b.findViewById(R.id.layout_clearPassword).performClick();
        assertEquals(CleanLockActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        // not signed in: the login screen comes first
        PageExtra.setFlagEnabled(false);
        SettingPwdProtectActivity c = Robolectric.buildActivity(SettingPwdProtectActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }
}
