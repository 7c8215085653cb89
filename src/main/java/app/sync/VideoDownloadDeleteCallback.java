/*
 * Keeps the rows given at construction. When an upload reports any result but "false", it deletes
 * them from noteDb with deleteVideos and logs the number deleted.
 */
package app.sync;

import app.analysis.upload.UploadCallback;
import app.analysis.util.Logger2;

import java.util.ArrayList;
import java.util.List;

final class VideoDownloadDeleteCallback implements UploadCallback {
    final ArrayList records;

    VideoDownloadDeleteCallback(ArrayList records) {
        this.records = records;
    }

    @Override
    public void onSuccess(String result, List<?> list) {
        if (!result.equals("false")) {
            // Deletes the stored records field rather than the list handed to onSuccess.
            SyncManager.noteDb.deleteVideos(records);
            Logger2.info("analysis", "上传成功，删除" + records.size() + "条用户删除下载视频信息");
        }
    }

    @Override
    public void onFinish() {

    }
}
