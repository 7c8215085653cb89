/*
 * Forwards a Volley string response, the server time, to the UserDataActivity's handler as message
 * code 5, which UserDataHandler2 turns into the avatar upload.
 */
package com.obdera.med.safe.user.ui;

import com.android.volley.Response;
import android.os.Message;

import app.util.UrlUtils;

class AvatarUploadCallback implements Response.Listener<String> {
    final UserDataActivity activity;

    AvatarUploadCallback(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String serviceTime) {
        // An empty response still posts code 5, but with a null obj, so UserDataHandler2 starts no
        // upload.
        if (UrlUtils.isNotEmpty(serviceTime)) {
            Message aMsg = activity.mHandler.obtainMessage(5);
            aMsg.obj = serviceTime;
            activity.mHandler.sendMessage(aMsg);
        } else {
            activity.mHandler.sendEmptyMessage(5);
        }
    }
}
