/*
 * Volley POST request that sends one log text to a fixed statistics endpoint and hands the raw
 * response body to the listener as a string. The form fields, including an MD5 pkey over device
 * id, app key and a fresh time, are built only when Volley calls getParams, not at construction.
 */
package app.store;

import android.content.Context;

import app.analysis.util.Md5Util;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.UrlUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import java.util.HashMap;
import java.util.Map;
import logging.Logs;

/**
 * This class represents a request that posts log content to the server.
 */
public class LogRequest extends Request<String> {

    private Response.Listener<String> listener;

    private String url = "http://stats.example/analysisApi/log/insertLog.shtm";

    private String content;

    private Context context;

    public LogRequest(Context mContext, String mContent, Response.ErrorListener errorListener, Response.Listener<String> listener) {
        // The empty address passed to Volley is overridden by getUrl, which returns the fixed url
        // field.
        super(Method.POST, "", errorListener);
        this.context = mContext;
        this.content = mContent;
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener, a successful response is ignored.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset taken from the response headers; any exception
            // during decoding or header parsing becomes a ParseError.
            String data = response != null ? new String(response.data, HttpHeaderParser.parseCharset(response.headers))
                : "";
            return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        String deviceid = DeviceUtils.getDeviceId(context);
        String appkey = DeviceUtils.getAppKey(context);
        String time = DateUtils.currentDateTime();
        // The signature order is device id, app key, time, then a constant; content and version
        // name are not covered.
        String pkey = Md5Util.md5(deviceid + appkey + time + "YOUR_SIGN_SALT");
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("pkey", pkey);
        fields.put("deviceid", deviceid);
        fields.put("versionname", DeviceUtils.getVersionName(context));
        fields.put("appkey", appkey);
        fields.put("content", content);
        fields.put("time", time);
        // Logs the address with all fields appended. The request itself posts the same fields as a
        // form body.
        Logs.info("ak47", UrlUtils.buildUrl(url, fields));
        return fields;
    }
}
