/*
 * Hands a Runnable to an implementation, which decides where it runs.
 */
package com.obdera.med.safe.callback;

public interface TaskRunner {
    void execute(Runnable task);
}
