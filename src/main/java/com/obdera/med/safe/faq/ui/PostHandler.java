/*
 * Bound to PostActivity and handed to ImageUploadTask as its callback, so the upload posts codes 3
 * and 4 back here after code 5 has started it. Messages therefore arrive as 5, then 3 or 4. A 3
 * whose text lacks http counts as a failed upload.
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

/**
 * Runs the post screen's upload and submit steps on the main thread: 5 (the server time arrived)
 * starts the picture upload, 3 (the pictures' markup) submits the topic with it, 4 reports why the
 * upload failed.
 */
class PostHandler extends Handler {

    final PostActivity activity;

    PostHandler(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                String urlAdd = (String) msg.obj;
                if (urlAdd.contains("http")) {
                    this.activity.submitTopic(urlAdd);
                    break;
                }
                Toast.makeText(this.activity, "上传图片失败", Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(this.activity, (String) msg.obj, Toast.LENGTH_LONG).show();
                break;
            case 5:
                // Without a time from the server, the local time is used.
                String commitTime = msg.obj != null ? (String) msg.obj : DateUtils.formatDateTime(new Date());
                Map<String, String> params = new HashMap<String, String>();
                params.put("origin", "FAQ");
                params.put("time", commitTime);
                // The secure code is built from the fixed prefix, the origin and the exact string
                // sent under time, so changing one of them without the others breaks the pair.
                params.put("securecode", this.activity.md5("1813" + "FAQ" + commitTime, 16));
                // pictures of 5 MB or more are refused, counted from one in the toast
                for (int i = 0; i < this.activity.imagePaths.size(); i++) {
                    File f = new File(this.activity.imagePaths.get(i));
                    // 5242880 is 5 × 1024 × 1024. Example: a 6 MB second picture shows the toast
                    // for picture 2 and returns before any upload starts. Files that do not exist
                    // pass this check.
                    if (f.exists() && f.length() >= 5242880L) {
                        Toast.makeText(this.activity, "第" + (i + 1) + "图片过大，请换张图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                this.activity.imageUploadTask = new ImageUploadTask(this.activity, this,
                        this.activity.imagePaths, PageExtra.getUserId());
                this.activity.imageUploadTask.execute(new Map[]{params});
                break;
            default:
                break;
        }
        // Reached after every case except the oversized-picture return.
        super.handleMessage(msg);
    }
}
