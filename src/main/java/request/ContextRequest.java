/*
 * Base Volley Request that gives parsed results to a response listener and offers a body decoder
 * that respects the response charset. The context parameter is taken by both constructors, but the
 * shown code does not store it.
 */
package request;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import android.content.Context;

public abstract class ContextRequest<T> extends Request<T> implements
		Deliverable<T> {




	/**
	 * Constructor which defaults to <code>GET</code> as the method.
	 *
	 * @param url
	 *            URL of the request to make
	 */
	public ContextRequest(Context context, String url,
			Response.ErrorListener errorListener,
			Response.Listener responseListener) {
		this(0, context, url, errorListener, responseListener);
	}

	public ContextRequest(int method, Context context, String url,
			Response.ErrorListener errorListener,
			Response.Listener responseListener) {
		// The error listener goes to Volley's Request, which calls it on failures; only the
		// success listener is kept here.
		super(method, url, errorListener);
		this.listener = responseListener;
	}

	protected Response.Listener listener;

	/**
	 * Volley calls this with the parsed result; without a listener the result is dropped.
	 */
	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	/**
	 * Decodes raw bytes using the charset from the Content-Type header; Volley's parseCharset
	 * falls back to ISO-8859-1 when none is given.
	 */
	public String decodeBody(NetworkResponse info) {
		String data = "";
		try {
			data = new String(info.data,
					HttpHeaderParser.parseCharset(info.headers));

		} catch (Exception e) {

			// If decoding throws, such as for an unsupported charset name, the caller gets an
			// empty string instead.
			e.printStackTrace();

		}
		return data;
	}
}
