/*
 * Volley request whose URL, parameters and listener come from protected fields that subclasses
 * set, rather than from the constructor.
 */
package request;


import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import java.util.Map;

public abstract class UrlRequest<T> extends Request<T> implements Deliverable<T> {

    protected Response.Listener listener;
    protected Map<String, String> headers;
    protected String url;

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The map in headers is returned as the request parameters; null means none.
        return headers;
    }

    @Override
    public String getUrl() {
        return url;
    }

    protected UrlRequest() {
        // Method 0 with a null URL and no error listener; getUrl is overridden to return the url
        // field.
        super(0, null, null);
    }
}
