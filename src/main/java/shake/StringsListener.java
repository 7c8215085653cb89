package shake;

/**
 * Callback that receives any number of strings in one call.
 */
public interface StringsListener {
	void receive(String... args);
}
