/*
 * Volley success callback for FavAddRequest: it parses the reply text as XML into the owner's
 * result field, then has the owner deliver it.
 */
package com.obdera.med.safe.forum.request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import com.android.volley.Response;
import logging.Logs;

class FavAddListener implements Response.Listener<String> {
    final FavAddRequest owner;

    FavAddListener(FavAddRequest favAddRequest) {
        owner = favAddRequest;
    }

    @Override
    public void onResponse(String response) {
        Logs.debug("ScanCourseRequest", "response: " + response);
        // If the response is null, result keeps its earlier value, which is null on a fresh
        // request, so deliver sends -1.
        if (response != null) {
            // getBytes uses the platform default charset to turn the text back into bytes for the
            // XML parser.
            InputStream in = new ByteArrayInputStream(response.getBytes());
            owner.result = owner.parseResult(in);
        }
        owner.deliver();
    }
}
