package request;

/**
 * Method-less marker interface implemented by BaseTask.
 */
public interface Requestable<D> {

}
