package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.List;

final class VideoDownloadClearCallback implements UploadCallback {

    @Override
    public void onSuccess(String result, List<?> list) {
        // Clears the whole table, including any rows added after the query.
        if (!result.equals("false")){
            SyncManager.noteDb.clearDeleteVideo();
            Logger2.info("analysis", "上传成功，清空用户删除下载视频信息表");
        }
    }

    @Override
    public void onFinish() {

    }
}
