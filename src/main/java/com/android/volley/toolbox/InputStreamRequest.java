/*
 * A Volley request that hands its listener the whole response body as an in-memory stream. The
 * body is fully downloaded before parseNetworkResponse wraps it, so reading the stream does no
 * network work. Cache headers are parsed as for other Volley requests.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Request whose result is the response body as a stream, for the XML parsers that read it.
 */
public class InputStreamRequest extends Request<InputStream> {

    private final Response.Listener<InputStream> listener;
    /**
     * Returned live by getParams, so fields added after construction and before dispatch go into a
     * POST body; a GET sends none of them.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public InputStreamRequest(int method, String url, Response.Listener<InputStream> listener,
             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public InputStreamRequest(String url, Response.Listener<InputStream> listener,
             Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    /**
     * The form fields of a POST; callers fill the map before the request is queued.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        return Response.success((InputStream) new ByteArrayInputStream(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(InputStream response) {
        // Volley calls this on its delivery thread, by default the main thread, once parsing has
        // succeeded.
        listener.onResponse(response);
    }
}
