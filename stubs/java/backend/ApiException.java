// Stand-in for the app's REST backend (app/api/SiteApi.java): an error a handler raises, sent as the app's error JSON.
package backend;

/** Thrown by a handler to answer with an HTTP error status and the {"errors":[{code,message}]} body. */
public final class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int status;

    public ApiException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static ApiException badRequest(String message) {
        return new ApiException(400, message);
    }

    public static ApiException unauthorized() {
        return new ApiException(401, "Unauthorized");
    }

    public static ApiException notFound(String message) {
        return new ApiException(404, message);
    }
}
