package request;

/**
 * Task callback: ListenerHandler calls onSuccess after a response and onFailure with the stored
 * error.
 */
public interface ResponseCallback {

	void onSuccess();

	void onFailure(Throwable error);

}
