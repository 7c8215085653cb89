/*
 * Handles the lock-password switch in SettingPwdProtectActivity. It stores lock flag "1" when the
 * switch is checked and "0" when it is unchecked.
 */
package com.obdera.med.safe.setting.ui;

import android.widget.CompoundButton;

import com.obdera.med.safe.R;
import com.obdera.med.safe.app.config.AppPreferences;

class PwdProtectCheckListener implements CompoundButton.OnCheckedChangeListener {


    final SettingPwdProtectActivity activity;

    PwdProtectCheckListener(SettingPwdProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // 设置开屏密码
        if (id == R.id.passwd_switch) {
            // Without a stored password nothing is saved, so the switch moves on screen while the
            // stored flag stays as it was.
            if (activity.hasPassword()) {
                // 选中则开启开屏密码，否则关闭
                if (isChecked) {
                    // Calling setChecked with the state the switch already has does not fire this
                    // listener again, so this call does not cause a loop.
                    activity.passwordSwitch.setChecked(isChecked);
                    // 修改开屏密码状态
                    AppPreferences.getInstance().setLockFlag("1");
                } else {
                    activity.passwordSwitch.setChecked(isChecked);
                    // 修改开屏密码状态
                    AppPreferences.getInstance().setLockFlag("0");
                }
            }
        }
    }
}
