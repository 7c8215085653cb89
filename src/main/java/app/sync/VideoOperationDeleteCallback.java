/*
 * Keeps the rows it was built with. Once an upload returns a result other than the string "false",
 * it deletes them from bookBuyDb with deleteOperats and logs how many went.
 */
package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.ArrayList;
import java.util.List;

final class VideoOperationDeleteCallback implements UploadCallback {
    final ArrayList records;

    VideoOperationDeleteCallback(ArrayList records) {
        this.records = records;
    }

    @Override
    public void onSuccess(String result, List<?> list) {
        if (!result.equals("false")) {
            // Uses the records captured at construction, not the list passed to onSuccess.
            SyncManager.bookBuyDb.deleteOperats(records);
            Logger2.info("analysis", "上传成功，删除" + records.size() + "条视频操作信息");
        }
    }

    @Override
    public void onFinish() {

    }
}
