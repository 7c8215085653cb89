/*
 * Template for a request task. deliver runs prepare, then createResponse, then queues the result
 * according to its runtime type: ContextRequest and UrlRequest go to the application's request
 * queue, and CallbackRequest goes to a static queue created on first use. A response of any other
 * type, or null, is not queued. Subclasses record failures through setError and clearError.
 */
package request;

import com.obdera.frame.activity.BaseApplication;

public abstract class BaseTask<D> implements Requestable<D> {

	private D data;


	/**
	 * Holds the latest failure. ListenerHandler sets it on error and clears it on success.
	 */
	protected Throwable error;


	protected BaseTask() {

	}


	protected void clearError() {
		this.error = null;
	}


	public void setData(D data) {
		this.data = data;
	}

	public D getData() {
		return data;
	}

	/**
	 * Final, so subclasses customise only the two hooks; prepare runs first so it can reset state
	 * before createResponse builds the new request.
	 */
	public final void deliver() {

		this.prepare();

		this.response = createResponse();

		// A null response fails every instanceof test, so nothing is queued.
		if (response instanceof ContextRequest) {

			BaseApplication.getInstance().getRequestQueue().add((ContextRequest) response);

		} else if (response instanceof UrlRequest) {

			BaseApplication.getInstance().getRequestQueue().add((UrlRequest) response);

		}
		else if (response instanceof CallbackRequest) {
			// Every CallbackRequest goes to one queue, started once and shared.
			synchronized (BaseTask.class) {
				if (callbackQueue == null) {
					// newRequestQueue starts three dispatcher threads, so the first
					// CallbackRequest also starts them.
					callbackQueue = Volley.newRequestQueue();
				}
			}
			callbackQueue.add((CallbackRequest) response);
		}

	}

	protected Deliverable<D> response;

	/**
	 * Static, so a single queue serves CallbackRequests from every BaseTask instance and type
	 * parameter.
	 */
	private static RequestQueue callbackQueue;

	protected final void setError(Throwable error) {
		this.error = error;
	}

	protected abstract void prepare();

	protected abstract Deliverable<D> createResponse();


}
