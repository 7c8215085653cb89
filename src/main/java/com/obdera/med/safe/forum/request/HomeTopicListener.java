/*
 * Volley success callback for HomeTopicRequest. It parses the stream as a reply page, passing the
 * from and time values from the owner's params, and hands the result to deliverTopics.
 */
package com.obdera.med.safe.forum.request;

import java.io.InputStream;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

class HomeTopicListener implements Response.Listener<InputStream> {
    final HomeTopicRequest owner;

    HomeTopicListener(HomeTopicRequest homeTopicRequest) {
        owner = homeTopicRequest;
    }

    @Override
    public void onResponse(InputStream response) {
        ResponseData result = null;
        // If the owner's context is null, nothing is parsed or delivered, so the handler gets no
        // message for this reply.
        if (owner.context != null) {
            // parse xml
            result = ForumXmlParser.getInstance().parseReplyPage(owner.context, response, 0,
                    owner.params.get("from"), owner.params.get("time"), "");
            owner.deliverTopics(owner.type, result);
        }
    }
}
