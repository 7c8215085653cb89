/*
 * Runs the avatar upload steps for the nickname screen on the handler's thread, keyed by msg.what.
 * What 5 builds a signed form (origin, time, securecode) and starts an AttachmentUploadTask for
 * the single avatar file, which reports to activity.mHandler. What 4 dismisses progress and takes
 * the returned string; if it looks like a URL, it saves it to the stored profile and renames the
 * local avatar file to a path built from it, then loads the avatar. What -1 shows the upload
 * failure toast.
 */
package com.obdera.med.safe.user.ui;

import android.os.Handler;
import android.os.Message;

import app.util.DateUtils;
import app.util.FileUtils;
import com.obdera.med.safe.R;
import com.obdera.med.safe.account.remote.AttachmentUploadTask;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.cache.CalendarDao;
import com.obdera.med.safe.user.entity.UserProfile;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class AvatarUploadHandler extends Handler {
    final ModifyNickNameActivity activity;

    AvatarUploadHandler(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                activity.dismissProgress();
                String signature = (String) msg.obj;
                // A string counts as a server URL only if it contains "http". Anything else skips
                // the profile save and the rename, but is still passed to loadAvatar below.
                if (signature.contains("http")) {
                    UserProfile userEntity = new CalendarDao(activity).getUserInfo();
                    userEntity.setCity(signature);
                    activity.avatarLoader.saveUserProfile(userEntity);
                    activity.cropCachePath = activity.buildAvatarCachePath(signature);
                    FileUtils.renameFile(activity.avatarPath,
                            activity.cropCachePath);
                }
                activity.loadAvatar(signature);
                break;
            case -1:
                activity.dismissProgress();
                activity.showToast(activity.context, R.drawable.icon_prompt_fail, "上传头像失败");
                break;
            // A non-null obj must be a String and is used as the time unchanged. A null obj falls
            // back to the current time formatted by DateUtils.
            case 5:
                // 用户头像保存
                String time = msg.obj != null ? (String) msg.obj : DateUtils.formatDateTime(new Date());
                String site = "1813FAQ";

                Map<String, String> postMap = new HashMap<String, String>();
                postMap.put("origin", "FAQ");
                postMap.put("time", time);
                String md5Key = site + time;
                // The digest input is the fixed site string followed by the time, for example
                // "1813FAQ" + t. The same t is sent as the time field.
                String securecode = activity.md5Digest(md5Key, 16);
                postMap.put("securecode", securecode);

                String userId = PageExtra.getUserId();
                LinkedList<String> paths = new LinkedList<String>();
                paths.add(activity.avatarFilePath);
                activity.uploadTask = new AttachmentUploadTask(activity.mHandler, paths, userId, activity.activityContext);
                activity.uploadTask.execute(postMap);
                break;
            default:
                break;
        }
    }
}
