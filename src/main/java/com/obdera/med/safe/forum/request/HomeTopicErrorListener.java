/*
 * Volley error callback for HomeTopicRequest. It reports failure by calling deliverTopics with the
 * owner's current type and a null result, which becomes what 104.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeTopicErrorListener implements Response.ErrorListener {
    final HomeTopicRequest owner;

    HomeTopicErrorListener(HomeTopicRequest homeTopicRequest) {
        owner = homeTopicRequest;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.deliverTopics(owner.type, null);
    }
}
