package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.List;

final class QuestionClearCallback implements UploadCallback {

    @Override
    public void onSuccess(String result, List<?> list) {
        // Only the exact reply "false" keeps the question records for the next run.
        if (!result.equals("false")){
            SyncManager.operationDb.clearAll();
            Logger2.info("analysis", "上传成功，清空用户做题信息表");
        }
    }

    @Override
    public void onFinish() {

    }
}
