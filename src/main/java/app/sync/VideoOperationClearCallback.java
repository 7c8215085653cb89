package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.List;

final class VideoOperationClearCallback implements UploadCallback {

    @Override
    public void onSuccess(String result, List<?> list) {
        // Clears the whole table, including any rows added after the query.
        if (!result.equals("false")){
            SyncManager.bookBuyDb.clearOperats();
            Logger2.info("analysis", "上传成功，清空视频操作信息表");
        }
    }

    @Override
    public void onFinish() {

    }
}
