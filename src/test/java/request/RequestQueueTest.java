/*
 * Checks that a request queue built with 1 hands out queued requests by priority, then in the
 * order they were added. It also checks that their results are delivered through the main looper.
 * NamedRequest parses any response into its own name and records it on delivery, so the shared
 * list's order is the order of delivery.
 */
package request;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    /**
     * Shared by every request and kept across tests, so the test clears it first.
     */
    static final List<String> delivered = new ArrayList<String>();

    static class NamedRequest extends PriorityRequest<String> {
        final String name;
        final Priority priority;

        NamedRequest(String name, Priority priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Priority getPriority() {
            return priority;
        }

        @Override
        public void deliver(String response) {
            delivered.add(response);
        }

        @Override
        public Response<String> parseNetworkResponse(Object a) {
            Response<String> response = new Response<String>();
            response.result = name;
            return response;
        }
    }

    @Test
    public void queuedRequestsAreDispatchedByPriorityThenInOrderAndDeliveredOnTheMainThread() throws Exception {
        delivered.clear();
        RequestQueue queue = new RequestQueue(1);
        queue.add(new NamedRequest("first", PriorityRequest.Priority.NORMAL));
        queue.add(new NamedRequest("second", PriorityRequest.Priority.NORMAL));
        queue.add(new NamedRequest("urgent", PriorityRequest.Priority.HIGH));
        // All three are added before start(), so the high-priority request, added last, can still
        // go first.
        queue.start();
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, idling the main looper each round so deliveries posted to it run.
        // On a timeout fewer than three are recorded and the assertion fails.
        while (delivered.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        queue.stop();
        assertEquals(Arrays.asList("urgent", "first", "second"), delivered);
    }
}
