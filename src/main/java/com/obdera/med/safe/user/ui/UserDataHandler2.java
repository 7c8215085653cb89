/*
 * Handles UserDataActivity's avatar-upload messages. Code 5, carrying the server time, builds
 * signed parameters and starts an AttachmentUploadTask on the saved avatar file. Code 4, carrying
 * the uploaded image's address, stores it in the profile and refreshes the avatar. Code -1 reports
 * a failure.
 */
package com.obdera.med.safe.user.ui;

import com.obdera.med.safe.R;
import android.os.Handler;
import android.os.Message;

import com.obdera.med.safe.account.remote.AttachmentUploadTask;
import com.obdera.med.safe.app.config.PageExtra;
import com.obdera.med.safe.database2.CycleDao;

import app.util.DateUtils;
import app.util.FileUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

class UserDataHandler2 extends Handler {
    final UserDataActivity activity;
    UserDataHandler2(UserDataActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message aMessage) {
        switch (aMessage.what) {
            case 5:
                // A null obj means the time request returned nothing, so no upload starts.
                if (aMessage.obj != null) {
                    String serviceTime = (String) aMessage.obj;
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("origin", "FAQ");
                    paramsMap.put("time", serviceTime);
                    // The 16-character secure code is computed by md5Hex from a fixed prefix,
                    // "FAQ" and the server time. The server time also goes in the parameters.
                    paramsMap.put("securecode", activity.md5Hex("SALT_PLACEHOLDER" + "FAQ" + serviceTime, 16));
                    String secondParam = PageExtra.getUserId();
                    LinkedList<String> filePathArr = new LinkedList<>();
                    filePathArr.add(activity.avatarPath);
                    // The task gets the activity's handler, so its results come back as messages
                    // here.
                    activity.avatarLoader = new AttachmentUploadTask(activity.mHandler, filePathArr, secondParam, activity.context);
                    activity.avatarLoader.execute(paramsMap);
                } else {
                    DateUtils.formatDateTime(new Date());
                }
                break;
            case -1:
                activity.dismissAvatarDialog();
                activity.showMessage(activity.context, R.drawable.toast_info,
                        "上传头像失败");
                break;
            case 4:
                String cropPath = (String) aMessage.obj;
                // Only an address containing "http" is saved. It goes into the profile's city
                // field, the same field ModifyNickNameActivity reads as the avatar URL.
                if (cropPath.contains("http")) {
                    activity.userEntity.setCity(cropPath);
                    new CycleDao(activity.context).saveUserProfile(activity.userEntity);
                    activity.avatarCachePath = activity.getImagePath(cropPath);
                    // Renames the uploaded local file to the cache path for the new URL, then
                    // sends that URL to the server together with the current nickname.
                    FileUtils.renameFile(activity.avatarPath, activity.avatarCachePath);
                    activity.networkHelper.updateNickname(cropPath, activity.userEntity.getNickname());
                }
                // Runs for any obj. loadAvatar falls back to the default image when the value is
                // empty or a placeholder.
                activity.loadAvatar(cropPath);
                break;
        }
    }
}
