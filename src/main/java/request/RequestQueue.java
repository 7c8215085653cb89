/*
 * Priority queue served by a fixed number of dispatcher threads. add stamps a sequence number and
 * start time before queuing; requests are ordered by PriorityRequest.compareTo, and each
 * dispatcher takes, parses and hands results to the delivery. The default delivery posts results
 * to the main looper. start first stops any current dispatchers, and queued requests remain for
 * the new ones.
 */
package request;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列的分发和执行
 */
public class RequestQueue {

	// 每个请求(Request)都有一个请求号的序列号代表，因此它们可以以正确的顺序传送。
	private AtomicInteger sequenceGenerator = new AtomicInteger();

	/**
	 * 等待队列
	 */
	private final PriorityBlockingQueue<PriorityRequest> queue = new PriorityBlockingQueue<PriorityRequest>();

	/**
	 * Slots stay null until start fills them, so stop before start does nothing.
	 */
	private RequestDispatcher[] dispatchers;

	private final ResponseDelivery delivery;

	public RequestQueue(int threadPoolSize) {
		// A main-looper Handler means listeners receive results on the main thread.
		this(threadPoolSize, new ExecutorDelivery(new Handler(Looper.getMainLooper())));

	}
	
	public RequestQueue(int threadPoolSize, ResponseDelivery delivery) {
		
		// A size of 0 creates no dispatchers, so queued requests are never taken; a negative size
		// throws NegativeArraySizeException.
		dispatchers = new RequestDispatcher[threadPoolSize];
		
		this.delivery = delivery;
	}

	public PriorityRequest add(PriorityRequest request) {

		// Must precede queue.add, because compareTo subtracts sequence numbers. For example, two
		// NORMAL requests numbered 4 and 5 compare as 4-5=-1, so the earlier one is taken first.
		request.setSequence(nextSequence());
		// markStart sets the time only once, so adding the same request again keeps its first
		// start time.
		request.markStart("start");

		// 等待加入队列
		queue.add(request);

		return request;
	}

	public void start() {

		// quit interrupts the old threads; one already processing a request may finish it first.
		stop();

		for (int i = 0; i < dispatchers.length; i++) {

			RequestDispatcher dispatcher = new RequestDispatcher(queue,
					delivery);

			dispatchers[i] = dispatcher;

			dispatcher.start();

		}
	}
	
	public void stop() {
		for (int i = 0; i < dispatchers.length; i++) {
			
			if(dispatchers[i]!=null){
				dispatchers[i].quit();
			}
		}
	}
	
	
	public int nextSequence() {
		// Atomic and starting at 1, so concurrent adds get distinct, increasing numbers.
		return sequenceGenerator.incrementAndGet();
	}
}
