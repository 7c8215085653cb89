package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.List;

final class UserDownloadClearCallback implements UploadCallback {

    @Override
    public void onSuccess(String result, List<?> list) {
        // Clears the whole table, so rows written during the upload are dropped too.
        if (!result.equals("false")){
            SyncManager.examDb.clearDownloadVideo();
            Logger2.info("analysis", "上传成功，清空用户下载信息表");
        }
    }

    @Override
    public void onFinish() {

    }
}
