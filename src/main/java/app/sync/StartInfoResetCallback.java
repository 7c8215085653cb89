/*
 * Replaces the stored app-start info with the current launch. On success it clears statusDb's
 * runtime info and then saves a new entry, without checking the result string.
 */
package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.List;

class StartInfoResetCallback implements UploadCallback {
    final UploadTask task;

    StartInfoResetCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String result, List<?> list) {
        // Clearing comes before saving, so the entry written next is the only one left.
        SyncManager.statusDb.clearRuntimeInfo();
        Logger2.info("analysis", "清空应用启动信息");
        SyncManager.statusDb.saveRuntimeInfo();
        Logger2.info("analysis", "插入本次应用启动信息");
    }

    @Override
    public void onFinish() {

    }
}
