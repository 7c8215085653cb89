/*
 * Error listener tied to an AppService; it logs, as a warning with a fixed prefix, the message it
 * receives when no upgrade is done.
 */
package com.obdera.frame.analysis;

import shake.ErrorListener;
import logging.Logs;

class UpgradeErrorListener implements ErrorListener {

    final AppService service;

    UpgradeErrorListener(AppService appService) {
        this.service = appService;
    }

    // 不能升级
    @Override
    public void onError(String message) {
        Logs.warn("AppService", "未升级，" + message);
    }
}
