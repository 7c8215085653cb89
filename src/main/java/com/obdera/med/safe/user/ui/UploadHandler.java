/*
 * Drives image upload and reply posting for the article screen, keyed by msg.what. What 5 signs a
 * form with the time, checks each picked file against a size limit and starts an ImageUploadTask
 * that reports to activity.handler. What 3 takes the uploaded URL, stores it as the signature and
 * posts the reply. What 4 shows the obj string as a long toast.
 */
package com.obdera.med.safe.user.ui;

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

class UploadHandler extends Handler {
    final ArticleActivity activity;
    /**
     * Replaced by a new task on each what-5 message that passes the size check.
     */
    private ImageUploadTask uploadTask;

    UploadHandler(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                String uploadUrl = (String) msg.obj;
                // Only a string containing "http" counts as a successful upload. Anything else
                // shows a failure toast, and no reply is posted.
                if (uploadUrl.contains("http")) {
                    activity.signature = uploadUrl;
                    activity.postReply(activity.replyContent);
                } else {
                    Toast.makeText(activity, "上传图片失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                String msgObj = (String) msg.obj;
                Toast.makeText(activity, msgObj, Toast.LENGTH_LONG).show();
                break;
            case 5:
                String time = msg.obj != null ? (String) msg.obj : DateUtils.formatDateTime(new Date());
                String site = "1813FAQ";

                Map<String, String> postMap = new HashMap<String, String>();
                postMap.put("origin", "FAQ");
                postMap.put("time", time);
                String md5Key = site + time;
                String securecode = activity.md5(md5Key, 16);
                postMap.put("securecode", securecode);
                // 5242880 is 5 × 1024 × 1024 bytes. Because the check is >=, a file of exactly
                // that size already fails.
                long maxSize = 5242880L;
                boolean isSatisfySize = true;
                int exceedSizePhoneNum = 1;
                // With a null or empty path list, nothing is uploaded and no toast is shown.
                if (activity.uploadPaths != null && activity.uploadPaths.size() != 0) {
                    for (int i = 0; i < activity.uploadPaths.size(); i++) {
                        String filePath = activity.uploadPaths.get(i);
                        File file = new File(filePath);
                        // Files that do not exist pass this check. The scan stops at the first
                        // file that is too large: with sizes 1 MB, 6 MB and 7 MB it stops at i =
                        // 1, and the toast names picture 2.
                        if (file.exists() && (file.length() >= maxSize)) {
                            isSatisfySize = false;
                            exceedSizePhoneNum = i + 1;
                            break;
                        }
                    }
                    if (isSatisfySize) {
                        String userId = PageExtra.getUserId();
                        uploadTask = new ImageUploadTask(activity, activity.handler, activity.uploadPaths, userId);
                        uploadTask.execute(postMap);
                    } else {
                        Toast.makeText(activity, "第" + exceedSizePhoneNum + "图片过大，请换张图片", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
