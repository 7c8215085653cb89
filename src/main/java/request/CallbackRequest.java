/*
 * PriorityRequest whose deliver hands the result to a raw Volley listener set by subclasses; a
 * null listener drops the result.
 */
package request;

import com.android.volley.Response;


public abstract class CallbackRequest<T> extends PriorityRequest<T> implements Deliverable<T> {

	

	/**
	 * 请求监听
	 */
	protected Response.Listener listener;

	@Override
	public void deliver(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
