/*
 * Turns a failed Volley request into a what-5 message with no obj on the article activity's
 * handler, and drops the error details.
 */
package com.obdera.med.safe.user.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ArticleErrorCallback implements Response.ErrorListener {
    final ArticleActivity activity;

    ArticleErrorCallback(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.sendEmptyMessage(5);
    }
}
