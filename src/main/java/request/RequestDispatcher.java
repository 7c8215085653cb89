package request;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * 从队列中取出请求并执行的线程
 */
public class RequestDispatcher extends Thread {

	/**
	 * Shared with the other dispatchers of the same RequestQueue.
	 */
	private final BlockingQueue<PriorityRequest> queue;

    private final ResponseDelivery delivery;

    /**
     * Used for telling us to die.
     */
    private volatile boolean quitting = false;



	/**
     * Creates a new dispatcher thread.  You must call {@link #start()}
     * in order to begin processing.
     *
     * @param queue   Queue of incoming requests
     * @param delivery Delivery interface to use for posting response
     */
	public RequestDispatcher(BlockingQueue<PriorityRequest> queue,
					  ResponseDelivery delivery) {
		this.queue = queue;
		this.delivery = delivery;
	}

	/**
	 * Interrupt wakes a blocked take so the flag is checked.
	 */
	public void quit() {
		quitting = true;
		interrupt();
	}


	@Override
	public void run() {

		// Background priority keeps request work from competing with the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {

			PriorityRequest request;

			try {
				// Take a request from the queue, blocking until
				// at least one is available.
				request = queue.take();
				// take never returns null, so this check never fires.
				if (request == null)
					continue;

			} catch (InterruptedException e) {
				// We may have been interrupted because it was time to quit.
				if (quitting) {
					return;
				}
				// An interrupt without quit is ignored and the loop waits again.
				continue;
			}
			try {

                // No network data is passed; the request is asked to parse null.
                Response response= request
						.parseNetworkResponse(null);

                request.cancel();

                delivery.postResponse(request,response);

            } catch (Exception e) {
                // A failing request is logged and the thread moves on, so one bad request does not
                // stop the dispatcher.
                e.printStackTrace();

            }
        }
    }

}
