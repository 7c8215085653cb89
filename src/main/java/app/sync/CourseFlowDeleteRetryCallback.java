/*
 * Holds the rows passed to its constructor. On an upload result other than "false", it removes
 * them from courseBuyDb with deleteByOperdates. A "false" result leaves them stored.
 */
package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.ArrayList;
import java.util.List;

final class CourseFlowDeleteRetryCallback implements UploadCallback {
    final ArrayList records;

    CourseFlowDeleteRetryCallback(ArrayList records) {
        this.records = records;
    }

    @Override
    public void onSuccess(String result, List<?> list) {
        if (!result.equals("false")) {
            // The records field, not the list argument, decides which rows are deleted. Its size
            // is what gets logged.
            SyncManager.courseBuyDb.deleteByOperdates(records);
            Logger2.info("analysis", "上传成功，删除" + records.size() + "条看课流水信息");
        }
    }

    @Override
    public void onFinish() {

    }
}
