/*
 * Volley success listener that passes the response string to ReplyHandler as message 5, where it
 * serves as the commit time.
 */
package com.obdera.med.safe.faq.ui;

import com.android.volley.Response;
import android.os.Message;

import app.util.UrlUtils;

class ReplyUploadSuccessCallback implements Response.Listener<String> {

    final ReplyActivity activity;

    ReplyUploadSuccessCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // An empty response goes as a bare message 5, so ReplyHandler formats the current local
        // time instead.
        if (UrlUtils.isNotEmpty(response)) {
            Message msg = this.activity.handler.obtainMessage(5);
            msg.obj = response;
            this.activity.handler.sendMessage(msg);
        } else
            this.activity.handler.sendEmptyMessage(5);
    }
}
