/*
 * Logs each received string at info level with a fixed no-upgrade prefix; a null array logs
 * nothing.
 */
package com.obdera.frame.analysis;

import shake.StringsListener;
import logging.Logs;

class UpgradeListener implements StringsListener {

    final AppService service;

    UpgradeListener(AppService appService) {
        this.service = appService;
    }

    @Override
    public void receive(String... values) {
        if (values != null) {
            for (String message : values) {
                Logs.info("AppService", "未升级，升级信息：" + message);
            }
        }
    }
}
