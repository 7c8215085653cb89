/*
 * Main-thread Handler that drives the reply screen's upload and submit steps by message code. Code
 * 5 comes from the Volley callbacks with a time string or nothing; it builds signed params and
 * starts ImageUploadTask over pendingImagePaths. Code 3 carries a string that, if it looks like a
 * URL, becomes contentSuffix before the reply text is submitted. Code 4 shows an error string, and
 * all codes end in the base handleMessage.
 */
package com.obdera.med.safe.faq.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.util.DateUtils;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.forum.request.ImageUploadTask;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class ReplyHandler extends Handler {

    final ReplyActivity activity;

    ReplyHandler(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // Counted as a URL if it contains "http" anywhere; otherwise a failure toast is
                // shown and nothing is submitted.
                String urlAdd = (String) msg.obj;
                if (urlAdd.contains("http")) {
                    this.activity.contentSuffix = urlAdd;
                    this.activity.submitReply(this.activity.text);
                    break;
                }
                // The literal 1 is Toast.LENGTH_LONG; the 0 used further down is LENGTH_SHORT.
                Toast.makeText(this.activity, "上传图片失败", 1).show();
                break;
            case 4:
                String error = (String) msg.obj;
                Toast.makeText(this.activity, error, 1).show();
                break;
            case 5:
                // A null obj comes from an empty or failed time request, and the local clock
                // formatted by DateUtils is used instead.
                String commitTime = msg.obj != null ? (String) msg.obj : DateUtils.formatDateTime(new Date());
                Map<String, String> params = new HashMap<String, String>();
                params.put("origin", "FAQ");
                params.put("time", commitTime);
                // The secure code hashes the same time string put into params, so the two values
                // must stay in step.
                params.put("securecode", this.activity.md5Hex("1813" + "FAQ" + commitTime, 16));
                // With no pending images nothing is uploaded and no reply is submitted from this
                // branch.
                if (this.activity.pendingImagePaths == null || this.activity.pendingImagePaths.size() == 0)
                    break;
                boolean flag = true;
                // The index is 1-based for the toast: if the second path is too large, index
                // becomes 2.
                int index = 1;
                // images of 5 MB or more are rejected
                for (int i = 0; i < this.activity.pendingImagePaths.size(); i++) {
                    File imageFile = new File(this.activity.pendingImagePaths.get(i));
                    // Files that do not exist pass this size check.
                    if (imageFile.exists() && imageFile.length() >= 5242880L) {
                        flag = false;
                        index = i + 1;
                        break;
                    }
                }
                if (flag) {
                    String userId = PageExtra.getUserId();
                    // The task is kept on submitTask and gets the activity's handler, the paths
                    // and the user id.
                    this.activity.submitTask = new ImageUploadTask(this.activity, this.activity.handler, this.activity.pendingImagePaths, userId);
                    this.activity.submitTask.execute(new Map[]{params});
                    break;
                }
                Toast.makeText(this.activity, "第" + index + "图片过大，请换张图片", 0).show();
                break;
        }

        // Every message, handled or not, is passed on to Handler's default handleMessage.
        super.handleMessage(msg);
    }
}
