/*
 * A Volley POST request whose reply body is parsed as XML into a ResponseData.
 * parseNetworkResponse parses the bytes and wraps the data with cache headers from the response;
 * deliverResponse then hands that data to the listener. Headers start as an empty map, and
 * getParams returns the params map as the form fields.
 */
package com.obdera.med.safe.forum.request;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.date.XmlStreamParser;

public class ResultRequest extends Request<ResponseData> {
	private Response.Listener<ResponseData> listener;
	/**
	 * The constructor replaces this null with an empty map, so getHeaders never returns null.
	 */
	private Map<String, String> headers = null;
	private Map<String, String> params = new HashMap<String, String>();

	public ResultRequest(String url, Response.Listener<ResponseData> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
		headers = new HashMap<String, String>();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	/**
	 * The form fields of the POST; callers fill the map before the request is queued.
	 */
	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<ResponseData> parseNetworkResponse(NetworkResponse response) {

		ResponseData data = null;
		// If the response is null, no parsing is done and data stays null.
		if (response != null) {
			InputStream in = new ByteArrayInputStream(response.data);
			data = parseResult(in);
		}
		// A failed parse gives null data, yet it is still sent as a success: the listener receives
		// null and the error listener is not called.
		return Response.success(data,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(ResponseData response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	/**
	 * Parses with ResultXmlHandler into a new ResponseData; it returns that object only when
	 * parseXml gives 100, otherwise null.
	 */
	public ResponseData parseResult(InputStream in) {
		ResponseData result = new ResponseData(200);
		if (in != null) {
			XmlStreamParser parse = new XmlStreamParser();
			parse.setInputStream(in);
			XmlContentHandler handler = new ResultXmlHandler(this, result,
					result);
			final int status = parse.parseXml(handler);
			if (status == 100) {
				return result;
			}
		}
		return null;
	}
}
