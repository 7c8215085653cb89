package request;

import android.content.Context;
import app.error.ApiResult;
import app.error.BaseRequest;
import app.error.ErrorResponse;

/**
 * Request that remembers a response listener and decodes response bytes as text.
 */
public abstract class ContextRequest<T> extends BaseRequest<T> implements
		Deliverable<T> {




	/**
	 * Constructor which defaults to <code>GET</code> as the method.
	 *
	 * @param url
	 *            URL of the request to make
	 */
	public ContextRequest(Context context, String url,
			ApiResult.ErrorListener errorListener,
			app.error.ApiResult.ResponseListener responseListener) {
		this(0, context, url, errorListener, responseListener);
	}

	public ContextRequest(int method, Context context, String url,
			ApiResult.ErrorListener errorListener,
			app.error.ApiResult.ResponseListener responseListener) {
		super(method, url, errorListener);
		this.listener = responseListener;
	}

	protected app.error.ApiResult.ResponseListener listener;

	@Override
	protected void deliver(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	/**
	 * Returns an empty string when decoding fails, so callers cannot tell a failure from an empty
	 * body.
	 */
	public String decodeBody(ErrorResponse info) {
		String data = "";
		try {
			// The charset comes from the response headers through the library helper.
			data = new String(info.data,
					com.android.volley.toolbox.g.a(info.headers));

		} catch (Exception e) {

			e.printStackTrace();

		}
		return data;
	}
}
