/*
 * Parses a topic response through the loader and always calls deliverResult. A blank body leaves
 * loader.result unchanged.
 */
package com.obdera.med.safe.forum.request;

import com.android.volley.Response;
import java.io.ByteArrayInputStream;


import app.util.UrlUtils;

class TopicSuccessListener implements Response.Listener<String> {

    final TopicLoader loader;


    TopicSuccessListener(TopicLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(String response) {
        if (!UrlUtils.isBlank(response)) {
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(response.getBytes());
            // The topic id is passed as the index, so topic 42 gets page index 42.
            loader.result = loader.parseTopic(byteInputStream, String.valueOf(loader.topicId));

        }
        loader.deliverResult();
    }
}
