/*
 * Forwards a Volley string response to the article activity's handler as a what-5 message.
 */
package com.obdera.med.safe.user.ui;

import android.os.Message;

import com.android.volley.Response;
import app.util.UrlUtils;

class ArticleUploadCallback implements Response.Listener<String> {
    final ArticleActivity activity;

    ArticleUploadCallback(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A non-empty body is sent as obj. An empty body sends what 5 with no obj, which is the
        // same message the error callback sends.
        if (UrlUtils.isNotEmpty(response)) {
            Message message = activity.handler.obtainMessage(5);
            message.obj = response;
            activity.handler.sendMessage(message);
        } else {
            activity.handler.sendEmptyMessage(5);
        }

    }
}
