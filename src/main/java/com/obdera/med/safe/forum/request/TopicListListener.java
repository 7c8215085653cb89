/*
 * Volley success callback for TopicListRequest. It parses the reply stream with the ForumXmlParser
 * method that matches the request type, then passes the result to deliverTopics with the type,
 * page and code fixed when the request was made.
 */
package com.obdera.med.safe.forum.request;

import java.io.InputStream;

import com.android.volley.Response;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

class TopicListListener implements Response.Listener<InputStream> {
    final TopicListRequest owner;
    final int requestType;
    final int page;
    final int requestCode;
    final String from;
    final String time;

    /**
     * Reads from and time once, when the listener is built, so the owner's params must already
     * hold this request's map. If the caller passed a null map, this throws NullPointerException.
     */
    TopicListListener(TopicListRequest topicListRequest, int type, int page, int requestCode) {
        owner = topicListRequest;
        this.requestType = type;
        this.page = page;
        this.requestCode = requestCode;
        this.from = topicListRequest.params.get("from");
        this.time = topicListRequest.params.get("time");
    }

    @Override
    public void onResponse(InputStream response) {
        ResponseData result = null;

        // the parser depends on the request type; other types give no result
        switch (requestType) {
            case 107:
                // Uses from and time as captured from owner.params when the request was made.
                result = ForumXmlParser.getInstance().parseReplyPage(owner.context, response, 0,
                        from, time, "");
                break;
            case 110:
                // Type 110 uses parseTopicList and 111 uses parseReplyList; deliverTopics checks
                // both resulting lists the same way.
                result = ForumXmlParser.getInstance().parseTopicList(owner.context, response);
                break;
            case 111:
                result = ForumXmlParser.getInstance().parseReplyList(owner.context, response);
                break;
            default:
                break;
        }
        // Called even when result is null; for example, a type of 112 falls to default and
        // deliverTopics reports it as 104.
        owner.deliverTopics(requestType, page, requestCode, result);
    }
}
