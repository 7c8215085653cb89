package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.List;

final class QuestionClearCallback implements UploadCallback {

    @Override
    public void onSuccess(String result, List<?> list) {
        // Deletes only the sent records, so records stored after the query stay for the next run.
        if (!result.equals("false")){
            SyncManager.operationDb.deleteByQuestionIds((List) list);
            Logger2.info("analysis", "上传成功，删除" + list.size() + "条用户做题信息");
        }
    }

    @Override
    public void onFinish() {

    }
}
