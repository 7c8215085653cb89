/*
 * Executor that runs each command by posting it to the given Handler, so commands run on that
 * handler's looper thread in posting order. ExecutorDelivery builds it with a reference to itself.
 */
package request;

import android.os.Handler;

import java.util.concurrent.Executor;

class HandlerExecutor implements Executor {

    final ExecutorDelivery outer;
    final Handler handler;

    HandlerExecutor(ExecutorDelivery outer, final Handler handler) {
        this.outer = outer;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // Handler.post returns false if the looper is exiting; that result is ignored, so the
        // command is then dropped.
        handler.post(command);
    }
}
