/*
 * Forwards a Volley string response to the nickname screen's mHandler as a what-5 message.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;

import com.android.volley.Response;
import app.util.UrlUtils;

class NickNameUploadCallback implements Response.Listener<String> {
    final ModifyNickNameActivity activity;

    NickNameUploadCallback(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A non-empty body is sent as obj. An empty body sends what 5 with no obj. obtainMessage
        // reuses a pooled Message rather than allocating one.
        if (UrlUtils.isNotEmpty(response)) {
            Message message = activity.mHandler.obtainMessage(5);
            message.obj = response;
            activity.mHandler.sendMessage(message);
        } else {
            activity.mHandler.sendEmptyMessage(5);
        }

    }
}
