/*
 * Handles the permission result that PermissionHelper reports for SettingActivity. On grant with a
 * network available, it calls reportAnalysis and starts an update check, whose reply and error go
 * to NoUpgradeListener and UpgradeErrorListener. With no network it posts message 4 to the
 * activity's handler. Denial does nothing.
 */
package com.obdera.med.safe.setting.ui;

import lib.common.frame.update.UpdateChecker;
import app.util.NetworkUtils;

import com.obdera.med.safe.permison.a.PermissionCallback;

class SettingPermissionCallback implements PermissionCallback {


    final SettingActivity activity;

    SettingPermissionCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            activity.reportAnalysis();
            UpdateChecker mUpdateChecker = new UpdateChecker(activity.context,
                    false);
            mUpdateChecker.setStringsListener(new NoUpgradeListener(this));
            mUpdateChecker.setErrorListener(new UpgradeErrorListener(this));
            mUpdateChecker.check();
        } else {
            activity.handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onDenied() {

    }
}
