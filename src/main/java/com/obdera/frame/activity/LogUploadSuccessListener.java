/*
 * Handles a successful log request by clearing the static uploading flag, emptying the log file
 * and showing a success toast.
 */
package com.obdera.frame.activity;


import com.android.volley.Response;
import com.obdera.frame.widget.ToastUtil;

import java.io.FileWriter;
import java.io.IOException;

import logging.Logs;

/**
 * 日志上传成功对应的监听器
 */
class LogUploadSuccessListener implements Response.Listener<String> {
    final LogUploadThread logThread;

    LogUploadSuccessListener(LogUploadThread logThread) {
        this.logThread = logThread;
    }

    @Override
    public void onResponse(String response) {
        BaseActivity.uploading = false;
        Logs.info(logThread.activity.TAG, "日志上传成功，清空文件");
        if (logThread.logFile.exists()) {
            FileWriter fw;
            try {
                // A FileWriter opened without append truncates the file, so the uploaded entries
                // are not sent again. If writing fails, the content stays for the next upload.
                fw = new FileWriter(logThread.logFile);
                fw.write("");
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ToastUtil.show(logThread.activity.context,
                "日志上传成功");
    }

}
