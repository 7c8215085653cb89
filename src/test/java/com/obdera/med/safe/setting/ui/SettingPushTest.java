/*
 * Checks that the push settings screen shows its defaults, saves each switch to AppPreferences as
 * soon as it is tapped, and shows the saved state when opened again.
 */
package com.obdera.med.safe.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;
import com.obdera.med.safe.database.TestDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingPushTest {

    @Test
    public void switchesAreRestoredAndSaved() {
        TestDb.fresh();
        AppPreferences prefs = AppPreferences.getInstance();
        SettingPush a = Robolectric.buildActivity(SettingPush.class).setup().get();
        CheckBox push = (CheckBox) a.findViewById(R.id.is_open_jpush);
        CheckBox voice = (CheckBox) a.findViewById(R.id.jpush_voice_checkbox);
        CheckBox shake = (CheckBox) a.findViewById(R.id.jpush_shake_checkbox);
        // nothing saved yet: push, sound and vibration are on, all day long
        assertTrue(push.isChecked() && voice.isChecked() && shake.isChecked());
        assertEquals("00:00-24:00", ((TextView) a.findViewById(R.id.tv_dis_time)).getText().toString());

        push.performClick();
        // Switching push off stores close. Sound is stored as voice while it is on and as an empty
        // value while it is off; vibration works the same way with shake.
        assertEquals("close", prefs.getIsOpenJpush());
        voice.performClick();
        // Turning sound off leaves the stored vibration value as it was.
        assertEquals("", prefs.getIsVoiceJpush());
        assertEquals("shake", prefs.getIsShakeJpush());
        shake.performClick();
        assertEquals("", prefs.getIsShakeJpush());
        voice.performClick();
        assertEquals("voice", prefs.getIsVoiceJpush());

        // Called directly as the time-range picker's callback; the range is shown as start 至 end.
        a.onTimeRangeSelected("08:30", "22:45");
        assertEquals("08:30至22:45", ((TextView) a.findViewById(R.id.tv_dis_time)).getText().toString());

        // a second visit shows what was saved
        SettingPush again = Robolectric.buildActivity(SettingPush.class).setup().get();
        // The second screen reads the switches back from the preferences: push off, sound on again
        // after its second tap, and vibration off.
        assertFalse(((CheckBox) again.findViewById(R.id.is_open_jpush)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.jpush_voice_checkbox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.jpush_shake_checkbox)).isChecked());
    }
}
