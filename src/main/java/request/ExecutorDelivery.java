package request;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 把结果传递到主线程
 */
public class ExecutorDelivery implements ResponseDelivery {
	/**
	 * Used for posting responses, typically to the main thread.
	 */
	private final Executor executor;

	/**
	 * Creates a new response delivery interface.
	 * 
	 * @param handler
	 *            {@link Handler} to post responses on
	 */
	public ExecutorDelivery(final Handler handler) {


		// The default RequestQueue passes a main-looper handler, so deliveries run on the UI
		// thread.
		executor = new HandlerExecutor(this, handler);
	}

	@Override
	public void postResponse(PriorityRequest request, Response response) {
		postResponse(request, response, null);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void postResponse(PriorityRequest request, Response response,
							 Runnable runnable) {

		// The request is marked canceled before delivery, but deliver runs all the same.
		request.cancel();

		executor.execute(new DeliveryRunnable(request, response, runnable));
	}

	/**
	 * A Runnable used for delivering responses to a listener on the main thread
	 * .
	 */
	private class DeliveryRunnable implements Runnable {

		private final PriorityRequest request;
		
		private final Response response;
		
		private final Runnable runnable;

		public DeliveryRunnable(PriorityRequest request,
								Response response, Runnable runnable) {
			this.request = request;
			this.response = response;
			this.runnable = runnable;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {

			
			
			// 回调监听
			request.deliver(response.result);

			// The optional runnable runs after the listener and before the timing log.
			if (runnable != null) {
				runnable.run();
			}

			// Logs only when Logs.enabled is set.
			request.logTime("done");
		}

	}

}
