package app.error;

import android.content.Context;

import app.res.StringRes;

public class ErrorHelper {

    public static String getErrorMessage(Object object, Context context) {
        if (object instanceof ServerDownException) {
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
        return oject instanceof ConnectionException || oject instanceof ServerException;
    }

    private static String getServerErrorMessage(Object object, Context context) {
        ApiException apie = (ApiException) object;
        ErrorResponse response = apie.response;

        if (response != null) {
            // only these status codes show the exception's own message
            switch (response.statusCode) {
                case 401:
                case 404:
                case 422:
                    return apie.getMessage();
                default:
                    return context.getResources().getString(StringRes.generic_server_down);
            }
        }

        return context.getResources().getString(StringRes.generic_error);
    }

    private static boolean isNetworkError(Object object) {
        return object instanceof NoInternetException || object instanceof NetworkFailureException;
    }
}
