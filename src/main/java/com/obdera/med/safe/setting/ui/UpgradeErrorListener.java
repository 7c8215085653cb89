/*
 * When the update check fails, logs the error text under SettingActivity's TAG and posts message 4
 * to its handler, the same message sent when no network is available.
 */
package com.obdera.med.safe.setting.ui;

import shake.ErrorListener;
import logging.Logs;

class UpgradeErrorListener implements ErrorListener {
    final SettingPermissionCallback parent;

    UpgradeErrorListener(SettingPermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(String s) {
        Logs.warn(parent.activity.TAG, "未升级，" + s);
        parent.activity.handler.sendEmptyMessage(4);
    }
}
