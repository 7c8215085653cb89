/*
 * Lazily created singleton that turns a shake.Request into a FactoryRequest. It casts the request
 * to RequestType, builds the URL with ApiRequestBuilder, and wraps it with the listeners and
 * config.
 */
package request;

import com.android.volley.Response;
import android.content.Context;
import app.store.ApiRequestBuilder;
import shake.Request;
import app.request.RequestType;

/**
 * 创建Request 的工厂
 */
public abstract class RequestFactory {


	private static RequestFactory instance;

	protected RequestFactory() {

	}

	/**
	 * Synchronized so that concurrent first calls create only one DefaultRequestFactory.
	 */
	public static synchronized RequestFactory getInstance() {

		if (instance == null) {
			instance = new DefaultRequestFactory();
		}

		return instance;
	}

	public <T> com.android.volley.Request<T> createRequest(Context context, Request request,Response.ErrorListener errorListener,Response.Listener responseListener,RequestConfig config
		) {

		// The cast happens outside the try, so a request that is not a RequestType throws
		// ClassCastException to the caller.
		RequestType requestType = (RequestType) request;

		FactoryRequest factoryRequest=null;
		try {


			ApiRequestBuilder builder = new ApiRequestBuilder(context);

			String url = builder.buildRequestUrl(requestType);

			// The same context serves both as the Volley request context and as the parser
			// context.
			factoryRequest= new FactoryRequest(this,context,url,errorListener,responseListener,requestType,context,config);
		} catch (Exception e) {
			// Failure while building the URL or request is printed, and the caller gets null.
			e.printStackTrace();
		}

        return (com.android.volley.Request<T>)factoryRequest;
    }



}
