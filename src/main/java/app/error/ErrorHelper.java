/*
 * Turns any error object into a user-facing string from resources by testing its runtime type in a
 * fixed order: timeouts, then server and auth failures, then connectivity failures, then a generic
 * fallback. An object that matches more than one test gets the first test's message. Null and
 * non-Volley objects fail every instanceof check and get the generic text.
 */
package app.error;

import android.content.Context;

import app.res.StringRes;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ErrorHelper {

    public static String getErrorMessage(Object object, Context context) {
        if (object instanceof TimeoutError) {
            return context.getResources().getString(StringRes.generic_server_down);
        } else if (isServerError(object)) {
            return getServerErrorMessage(object, context);
        } else if (isNetworkError(object)) {
            return context.getResources().getString(StringRes.no_internet);
        } else {
            return context.getResources().getString(StringRes.generic_error);
        }
    }

    private static boolean isServerError(Object oject) {
        return oject instanceof ServerError || oject instanceof AuthFailureError;
    }

    private static String getServerErrorMessage(Object object, Context context) {
        // The cast cannot fail: only ServerError and AuthFailureError objects reach this method,
        // and both extend VolleyError.
        VolleyError apie = (VolleyError) object;
        NetworkResponse response = apie.networkResponse;

        if (response != null) {
            // only these status codes show the exception's own message
            switch (response.statusCode) {
                case 401:
                case 404:
                case 422:
                    // getMessage returns the detail message the error was built with, or null when
                    // it has none.
                    return apie.getMessage();
                // Example: status 500 or 503 lands here and shows the server-down text.
                default:
                    return context.getResources().getString(StringRes.generic_server_down);
            }
        }

        // With no response attached the status is unknown, so the generic text is used.
        return context.getResources().getString(StringRes.generic_error);
    }

    private static boolean isNetworkError(Object object) {
        return object instanceof NoConnectionError || object instanceof NetworkError;
    }
}
