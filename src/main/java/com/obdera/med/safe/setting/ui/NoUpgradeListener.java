/*
 * Logs the strings an UpdateChecker hands back, formatted with Arrays.toString, under the
 * SettingActivity's TAG. A null response logs nothing.
 */
package com.obdera.med.safe.setting.ui;

import java.util.Arrays;

import shake.StringsListener;
import logging.Logs;

class NoUpgradeListener implements StringsListener {
    final SettingPermissionCallback parent;

    NoUpgradeListener(SettingPermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void receive(String... response) {
        if (response != null) {
            Logs.info(parent.activity.TAG, "未升级，升级信息" + Arrays.toString(response));
        }

    }
}
