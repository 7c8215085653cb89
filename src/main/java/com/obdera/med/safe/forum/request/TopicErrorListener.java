/*
 * Reports a failed topic request as message -2. This differs from the -1 that TopicLoader sends
 * when a reply arrives but cannot be parsed, and nothing is sent without a listener.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.os.Message;


class TopicErrorListener implements Response.ErrorListener {

    final TopicLoader loader;


    TopicErrorListener(TopicLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loader.listener != null) {
            Message msg = new Message();
            msg.what = -2;
            loader.listener.deliver(msg);
        }
    }
}
