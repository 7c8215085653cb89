package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.List;

final class VideoOperationClearCallback implements UploadCallback {

    @Override
    public void onSuccess(String result, List<?> list) {
        // Deletes only the sent rows, so rows added after the query stay for the next run.
        if (!result.equals("false")){
            SyncManager.bookBuyDb.deleteOperats((List) list);
            Logger2.info("analysis", "上传成功，删除" + list.size() + "条视频操作信息");
        }
    }

    @Override
    public void onFinish() {

    }
}
