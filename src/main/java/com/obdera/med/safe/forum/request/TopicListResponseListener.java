/*
 * Volley success callback for FaqTopicRequest. It parses the reply as a reply page, using the from
 * and time values of the request map and the owner's tab name, then passes the result to
 * deliverTopics with the type, page and code of its request.
 */
package com.obdera.med.safe.forum.request;

import java.io.InputStream;
import java.util.Map;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

class TopicListResponseListener implements Response.Listener<InputStream> {
    final FaqTopicRequest owner;
    final Map params;
    final int requestType;
    final int page;
    final int requestCode;

    TopicListResponseListener(FaqTopicRequest faqTopicRequest, Map map, int requestType, int page,
            int requestCode) {
        owner = faqTopicRequest;
        params = map;
        this.requestType = requestType;
        this.page = page;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(InputStream response) {
        // from and time are cast to String, so the map must hold String values, or nothing, for
        // those keys; any other type throws ClassCastException before deliverTopics runs.
        ResponseData result = ForumXmlParser.getInstance().parseReplyPage(owner.context, response, 0,
                (String) params.get("from"), (String) params.get("time"), owner.tabName);
        owner.deliverTopics(requestType, page, requestCode, result);
    }
}
