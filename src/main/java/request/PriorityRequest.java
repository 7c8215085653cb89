package request;

import android.os.SystemClock;
import logging.Logs;

/**
 * Base class for Requests.
 */
public abstract class PriorityRequest<T> implements Comparable<PriorityRequest<T>> {

    /**
     * Request sequence number used for FIFO ordering where two requests
     * have the same priority.
     */
    private Integer sequence;

    /**
     * Whether or not this request has been canceled.
     */
    private boolean canceled = false;

    // A cheap variant of request tracing used to dump slow requests.
    private long startTime = 0;

    /**
     * 添加到请求队列时设置的序号, 同优先级按此排序
     * @param sequence
     */
    public final void setSequence(int sequence) {
        // Assigned before the request is queued, so compareTo always has a sequence to compare.
        this.sequence = sequence;
    }

    public void cancel() {
        this.canceled = true;
    }

    @Override
    public String toString() {
        return "[ ] ClassName=" + this.getClass().getName()
                + " Priority=" + getPriority()
                + "  Sequence=" + sequence;
    }

    /**
     * Our comparator sorts from high to low priority, and secondarily by
     * sequence number to provide FIFO ordering.
     */
    @Override
    public int compareTo(PriorityRequest<T> other) {
        // Example: HIGH against NORMAL gives 1 - 2 = -1, so HIGH sorts first.
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }

    /**
     * The tag is not used; it logs the time since markStart.
     */
    void logTime(String tag) {
        long now = SystemClock.elapsedRealtime();
        Logs.debugFormat("Query", "%d ms: %s", now - startTime, toString());
    }

    public void markStart(String tag) {
        // Only the first call sets the time, so re-queuing keeps the original start.
        if (startTime == 0)
            startTime = SystemClock.elapsedRealtime();
    }

    public abstract void deliver(T response);

    public abstract Response<T> parseNetworkResponse(Object a);

    /**
     * Priority values.  Requests will be processed from higher priorities to
     * lower priorities, in FIFO order.
     */
    public enum Priority {
        /**
         * The order of these constants is the order compareTo ranks them in; reordering changes
         * queue order.
         */
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }


}
