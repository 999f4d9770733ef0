/*
 * Unchecked exception carrying an HTTP status. The status is either given directly or taken from a
 * jsoup HttpStatusException or a Retrofit HttpException cause.
 */
package network.errors;

import org.jsoup.HttpStatusException;

import retrofit2.HttpException;

/**
 * A failed request with the HTTP status it ended with (-1 when there was none).
 */
public class StatusCodeException extends RuntimeException {
    private final int statusCode;

    public StatusCodeException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * The cause's message becomes this exception's message. Any other cause type, for example an
     * IOException, gets -1.
     */
    public StatusCodeException(Throwable cause) {
        super(cause.getMessage(), cause);
        if (cause instanceof HttpStatusException) {
            this.statusCode = ((HttpStatusException) cause).getStatusCode();
        } else if (cause instanceof HttpException) {
            this.statusCode = ((HttpException) cause).code();
        } else {
            this.statusCode = -1;
        }
    }

    public int getStatusCode() {
        return statusCode;
    }
}
