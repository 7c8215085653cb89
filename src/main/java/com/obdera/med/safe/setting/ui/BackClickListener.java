package com.obdera.med.safe.setting.ui;

import android.view.View;

/**
 * 返回
 */
class BackClickListener implements View.OnClickListener {
    final SettingBaseActivity activity;

    BackClickListener(SettingBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
