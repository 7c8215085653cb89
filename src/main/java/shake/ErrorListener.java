package shake;

/**
 * Single-method callback that receives an error code string.
 */
public interface ErrorListener {

	void onError(String code);

}
