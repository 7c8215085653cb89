/*
 * Volley success listener that forwards the post screen's response to its handler as message 5.
 */
package com.obdera.med.safe.faq.ui;

import com.android.volley.Response;
import android.os.Message;

import app.util.UrlUtils;

class UploadSuccessCallback implements Response.Listener<String> {

    final PostActivity activity;

    UploadSuccessCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A non-empty response rides in msg.obj, while an empty one is sent as a bare message 5
        // with a null obj.
        if (UrlUtils.isNotEmpty(response)) {
            Message msg = this.activity.handler.obtainMessage(5);
            msg.obj = response;
            this.activity.handler.sendMessage(msg);
        } else
            this.activity.handler.sendEmptyMessage(5);
    }
}
