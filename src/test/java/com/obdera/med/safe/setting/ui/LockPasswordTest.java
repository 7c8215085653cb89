package com.obdera.med.safe.setting.ui;

import static com.obdera.med.safe.setting.ui.SettingTestSupport.latestToast;
import static com.obdera.med.safe.setting.ui.SettingTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.database.TestDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockPasswordTest {

    private final AppPreferences prefs = AppPreferences.getInstance();

    @Before
    public void setUp() {
        TestDb.fresh();
    }

    private static String hint(Settingwpdlock a) {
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
        typePin(wrong, "1243");
        assertEquals("清空失败！", latestToast());
        assertEquals("1234", prefs.getLockWpd());
        assertEquals("1", prefs.getLockFlag());
        assertTrue(wrong.isFinishing());

        CleanLockActivity right = Robolectric.buildActivity(CleanLockActivity.class).setup().get();
        typePin(right, "1234");
        assertEquals("", prefs.getLockWpd());
        assertEquals("0", prefs.getLockFlag());
        assertEquals("设置已生效", latestToast());
        assertTrue(right.isFinishing());
        assertFalse(prefs.getLockWpd().length() > 0);
    }
}
