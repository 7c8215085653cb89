/*
 * Volley request built by RequestFactory. It parses the body with a parser looked up by the
 * request type's name, and four types share the "NO_TYPE" parser. The parser receives the stored
 * context, the config and the decoded body. Any parse failure becomes an ApiException error
 * response; a success carries Volley cache metadata from the headers. RequestFactory passes the
 * same context to both context parameters.
 */
package request;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;
import com.android.volley.NetworkResponse;
import android.content.Context;
import app.data.parser.ParserFactory;
import app.error.ApiException;
import app.request.RequestType;

class FactoryRequest extends ContextRequest {
	
	final RequestType requestType;
	

	final RequestConfig config;

	FactoryRequest(RequestFactory factory, Context context, String url,
				   Response.ErrorListener errorListener, Response.Listener responseListener,
				   RequestType requestType, Context parserContext, RequestConfig config) {
		super(context, url, errorListener, responseListener);

		this.factory = factory;
		this.requestType = requestType;
		this.context = parserContext;
		this.config = config;
	}

	final RequestFactory factory;

	private final Context context;

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {

		Object data;

		try {

			String typeName = requestType.name();

			// For example, REQUEST_TOKEN looks up the "NO_TYPE" parser, while any other type looks
			// up its own constant name.
			if (requestType == RequestType.REQUEST_FEEDBACK
					|| requestType == RequestType.REQUEST_TOKEN
					|| requestType == RequestType.REQUEST_MEMBERLEVEL
					|| requestType == RequestType.REQUEST_USEITME) {
				typeName = "NO_TYPE";
			}

			// decodeBody yields an empty string when decoding fails, and that string still goes to
			// the parser.
			data = ParserFactory.getInstance().getParser(typeName)
					.parse(context, config, decodeBody(response));

		} catch (Exception e) {

			e.printStackTrace();

			// Any exception from the lookup or parse is printed and turned into an ApiException,
			// so Volley routes it to the error listener.
			return Response.error(new ApiException());
		}

		// parseCacheHeaders builds a Volley cache entry from the response headers so the result
		// can be cached.
		return Response.success(data,
				HttpHeaderParser.parseCacheHeaders(response));
	}

}
