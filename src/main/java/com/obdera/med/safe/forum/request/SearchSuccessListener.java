/*
 * Parses a search response and reports it to the searcher's listener. what carries the number of
 * topics found and obj the list, or what is -2 with an empty list when the reply failed or held no
 * topics. arg2 always carries the page id.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.Response;
import android.os.Message;


import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.parser.ForumXmlParser;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

class SearchSuccessListener implements Response.Listener<InputStream> {

    final TopicSearcher searcher;
    final String keywords;
    final int pid;


    SearchSuccessListener(TopicSearcher searcher, String keywords, int pid) {
        this.searcher = searcher;
        this.keywords = keywords;
        this.pid = pid;
    }

    @Override
    public void onResponse(InputStream inputStream) {
        // 解析输入流
        ForumXmlParser xmlParser = ForumXmlParser.getInstance();
        // The keywords are URL-encoded before they reach the parser.
        ResponseData responseData = xmlParser.parseTopicReplies(inputStream, 0, URLEncoder.encode(keywords));

        Message msg = new Message();
        if (responseData == null || responseData.getStatus() != 1) {
            msg.obj = new ArrayList<>();
            msg.what = -2;
            msg.arg2 = pid;
            searcher.listener.deliver(msg);
        } else {
            try {
                ArrayList topics = (ArrayList) responseData.getData();

                int size = topics.size();
                if (size == 0) {
                    msg.what = -2;
                    msg.arg2 = pid;
                    msg.obj = new ArrayList<>();
                    searcher.listener.deliver(msg);
                } else {
                    // For example, 10 topics in this reply and a total of 35 give what 10, arg1 35
                    // and the list in obj.
                    msg.what = topics.size();
                    msg.obj = responseData.getData();
                    msg.arg2 = pid;
                    msg.arg1 = responseData.getNums();
                    searcher.listener.deliver(msg);
                }
            } catch (Exception e) {
                // If the data is not an ArrayList, the method ends here and no message is
                // delivered, so the caller gets no callback.
                e.printStackTrace();
            }
        }
    }
}
