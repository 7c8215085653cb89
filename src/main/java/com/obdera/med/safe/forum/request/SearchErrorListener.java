/*
 * On a failed search request, sends message -1 with the page id in arg2 to the searcher's
 * listener, which must not be null. -1 marks a network failure, apart from the -2 used for an
 * empty result.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.os.Message;


class SearchErrorListener implements Response.ErrorListener {

    final TopicSearcher searcher;
    final int pid;


    SearchErrorListener(TopicSearcher searcher, int pid) {
        this.searcher = searcher;
        this.pid = pid;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Message msg = new Message();
        msg.what = -1;
        msg.arg2 = pid;
        searcher.listener.deliver(msg);
    }
}
