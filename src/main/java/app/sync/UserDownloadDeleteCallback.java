/*
 * Keeps the rows it was built with. Once an upload returns anything other than "false", it deletes
 * them from examDb via deleteDownloadVideos and logs how many were removed.
 */
package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.ArrayList;
import java.util.List;

final class UserDownloadDeleteCallback implements UploadCallback {
    final ArrayList records;

    UserDownloadDeleteCallback(ArrayList records) {
        this.records = records;
    }

    @Override
    public void onSuccess(String result, List<?> list) {
        if (!result.equals("false")) {
            // The captured records field is deleted, not the list passed to onSuccess.
            SyncManager.examDb.deleteDownloadVideos(records);
            Logger2.info("analysis", "上传成功，删除" + records.size() + "条用户下载信息");
        }
    }

    @Override
    public void onFinish() {

    }
}
