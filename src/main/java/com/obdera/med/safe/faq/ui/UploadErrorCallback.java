/*
 * Volley error listener for the post screen that turns any failure into an empty message 5 on that
 * activity's handler, so the flow continues without a server value.
 */
package com.obdera.med.safe.faq.ui;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class UploadErrorCallback implements Response.ErrorListener {

    final PostActivity activity;

    UploadErrorCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.handler.sendEmptyMessage(5);
    }
}
