package request;

/**
 * Holder for one mutable result that the delivery runnable passes to request.deliver.
 */
public class Response<T> {

    /**            result: 返回值            */
    public T result;

}
