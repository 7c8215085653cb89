package request;

/**
 * Builds this package's RequestQueue, not the library's, with three dispatchers and main-looper
 * delivery, already started; each call makes a new queue with its own threads.
 */
public abstract class Volley {

	/**
	 * 创建并启动一个含3个分发线程的请求队列
	 *
	 * @return
	 */
	public static RequestQueue newRequestQueue() {

		RequestQueue requestQueue = new RequestQueue(3);

		requestQueue.start();

		return requestQueue;
	}

}
