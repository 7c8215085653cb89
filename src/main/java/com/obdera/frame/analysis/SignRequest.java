/*
 * Volley request that SignTask creates for the signature check. It decodes the body and runs it
 * through the "NO_TYPE" parser from ParserFactory with the manager's context. The resulting string
 * is returned with Volley cache headers. Its form parameters are the common ones the task's
 * ApiRequestBuilder builds for REQUEST_CHECKSIGN.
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
import app.request.RequestType;

import java.util.Map;

class SignRequest extends ContextRequest<String> {

    final SignTask owner;

    SignRequest(SignTask task, int method, Context context, String url, Response.ErrorListener errorListener, Response.Listener listener) {
        super(method, context, url, errorListener, listener);
        this.owner = task;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            // Any exception here, including a failed cast when the parser returns something other
            // than a String, becomes an error response with an empty VolleyError.
            jsonString = (String) ParserFactory.getInstance().getParser("NO_TYPE").parse(owner.manager.context, null, decodeBody(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError());
        }
        return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return owner.cacheHelper.buildCommonParams(RequestType.REQUEST_CHECKSIGN);
    }
}
