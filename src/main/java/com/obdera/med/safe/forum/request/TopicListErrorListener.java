/*
 * Volley error callback for TopicListRequest. It keeps the type, page and code given when the
 * request was made, and reports failure through deliverTopics with a null result.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicListErrorListener implements Response.ErrorListener {
    final TopicListRequest owner;
    final int requestType;
    final int page;
    final int requestCode;

    TopicListErrorListener(TopicListRequest topicListRequest, int type, int page, int requestCode) {
        owner = topicListRequest;
        this.requestType = type;
        this.page = page;
        this.requestCode = requestCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null result makes deliverTopics send what 104 with arg2 set to the type; arg1 stays 0
        // on this path.
        owner.deliverTopics(requestType, page, requestCode, null);
    }
}
