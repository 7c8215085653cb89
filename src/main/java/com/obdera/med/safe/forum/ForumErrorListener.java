/*
 * Turns any Volley request failure into a message with what 101 for the loader's callback, the
 * same code a failed parse yields; without a callback, nothing is sent.
 */
package com.obdera.med.safe.forum;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.os.Message;


class ForumErrorListener implements Response.ErrorListener {
    ForumLoader loader;

    ForumErrorListener(ForumLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loader.callback != null) {
            Message msg = new Message();
            msg.what = 101;
            loader.callback.deliver(msg);
        }
    }
}
