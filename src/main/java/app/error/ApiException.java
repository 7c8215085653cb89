package app.error;

public class ApiException extends Exception {

    public final ErrorResponse response;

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

    public ApiException(ErrorResponse response) {
        this.response = response;
    }
}
