/*
 * Handles a failed log request by clearing the shared static uploading flag, so a later shake can
 * start another upload, and by telling the user to shake again.
 */
package com.obdera.frame.activity;


import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.obdera.frame.widget.ToastUtil;

/**
 * 日志上传失败对应的监听器
 */
class LogUploadErrorListener implements Response.ErrorListener {

    final LogUploadThread logThread;

    LogUploadErrorListener(LogUploadThread logThread) {
        this.logThread = logThread;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BaseActivity.uploading = false;
        ToastUtil.show(logThread.activity.context,
                "日志上传失败，请再次摇一摇进行上传");
    }

}
