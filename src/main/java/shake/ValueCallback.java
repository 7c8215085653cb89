package shake;

/**
 * Callback for a typed result, text messages and completion; the shown code does not fix the order
 * of these calls.
 */
public interface ValueCallback<T> {

	void onComplete();

	void onResult(T t);

	void onMessage(String message);

}
