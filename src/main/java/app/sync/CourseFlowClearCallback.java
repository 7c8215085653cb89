package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.List;

final class CourseFlowClearCallback implements UploadCallback {

    @Override
    public void onSuccess(String result, List<?> list) {
        // Clears the whole table, including any rows added after the query.
        if (!result.equals("false")){
            SyncManager.courseBuyDb.clearAll();
            Logger2.info("analysis", "上传成功，清空看课流水信息表");
        }
    }

    @Override
    public void onFinish() {

    }
}
