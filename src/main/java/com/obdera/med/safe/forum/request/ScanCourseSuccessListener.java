/*
 * Parses a post-list response into request.result and then calls request.deliver.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.Response;
import java.io.ByteArrayInputStream;


import logging.Logs;
import app.util.UrlUtils;

import com.obdera.med.safe.parser.ForumXmlParser;

/**
 * describe: 帖子列表请求成功时的回调监听
 */
class ScanCourseSuccessListener implements Response.Listener<String> {

    final PostListRequest request;


    ScanCourseSuccessListener(PostListRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(String response) {
        Logs.debug("ScanCourseRequest", "response: " + response);
        // A blank body skips parsing and leaves request.result as it was, but deliver still runs,
        // so the caller hears back either way.
        if (!UrlUtils.isBlank(response)) {
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(response.getBytes());
            request.result = ForumXmlParser.getInstance().parsePostList(request.context, byteInputStream, String.valueOf(request.topicId));
        }
        request.deliver();
    }
}
