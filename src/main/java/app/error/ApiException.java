/*
 * Volley error type that can carry an HTTP response in its own final field; only the
 * NetworkResponse constructor sets it.
 */
package app.error;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ApiException extends VolleyError {

    /**
     * Final, so every constructor must assign it exactly once; the other three assign null.
     */
    public final NetworkResponse response;

    public ApiException() {
        response = null;
    }

    public ApiException(String detail) {
        super(detail);
        response = null;
    }

    public ApiException(Throwable throwable) {
        super(throwable);
        response = null;
    }

    public ApiException(NetworkResponse response) {
        this.response = response;
    }
}
