/*
 * Handles the result of the member-level upload that MemberLevelUpdater starts. On failure,
 * ErrorHelper turns the throwable into a message using the updater's context, and that message is
 * logged and passed to the optional callback. On success, the pending-update flag in PrefsHelper
 * is cleared, so later upload calls return early, and the response string goes to the callback.
 */
package com.obdera.frame.analysis;

import shake.ValueCallback;
import logging.Logs;
import request.NetworkTask;
import request.ResponseCallback;
import app.store.PrefsHelper;
import app.error.ErrorHelper;

class MemberLevelCallback implements ResponseCallback {

    final MemberLevelUpdater updater;
    final ValueCallback callback;
    final NetworkTask request;

    MemberLevelCallback(MemberLevelUpdater mu, ValueCallback cb, NetworkTask nt) {
        this.updater = mu;
        this.callback = cb;
        this.request = nt;
    }

    @Override
    public void onFailure(Throwable t) {
        String error = ErrorHelper.getErrorMessage(t, updater.context);
        Logs.error("AUpdateAppMemberLevel", "提交联盟ID失败：" + error);

        if (callback != null) {
            callback.onMessage(error);
        }
    }

    @Override
    public void onSuccess() {
        // The task is built as NetworkTask<String>, so getData is expected to hold the response
        // string.
        String data = (String) request.getData();
        Logs.info("AUpdateAppMemberLevel", "提交联盟ID成功：" + data);
        PrefsHelper.setUpdateLevel(false);

        if (callback != null) {
            callback.onResult(data);
        }
    }
}
