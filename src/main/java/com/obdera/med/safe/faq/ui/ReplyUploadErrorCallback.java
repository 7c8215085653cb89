/*
 * Volley error listener for the reply screen. On any failure it still sends message 5 with no
 * time, so ReplyHandler falls back to the local clock and starts the upload.
 */
package com.obdera.med.safe.faq.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ReplyUploadErrorCallback implements Response.ErrorListener {

    final ReplyActivity activity;

    ReplyUploadErrorCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.handler.sendEmptyMessage(5);
    }
}
