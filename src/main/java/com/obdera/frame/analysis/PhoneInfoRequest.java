/*
 * Volley request that PhoneInfoTask uses to post the phone info. The decoded body goes through the
 * "NO_TYPE" parser from ParserFactory with the uploader's context, and the parsed string comes
 * back with cache headers from HttpHeaderParser. The form parameters come from the task's
 * ApiRequestBuilder for the task's own request type.
 */
package com.obdera.frame.analysis;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.NetworkResponse;
import com.android.volley.AuthFailureError;
import android.content.Context;

import request.ContextRequest;
import app.data.parser.ParserFactory;

import java.util.Map;

class PhoneInfoRequest extends ContextRequest<String> {

    final PhoneInfoTask owner;

    PhoneInfoRequest(PhoneInfoTask task, int method, Context context, String url, Response.ErrorListener errorListener, Response.Listener listener) {
        super(method, context, url, errorListener, listener);
        this.owner = task;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            // Any exception here, including a failed cast when the parser returns something other
            // than a String, becomes an error response with an empty VolleyError.
            jsonString = (String) ParserFactory.getInstance().getParser("NO_TYPE").parse(owner.uploader.context, null, decodeBody(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError());
        }
        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return owner.cacheHelper.buildCommonParams(owner.requestType);
    }
}
