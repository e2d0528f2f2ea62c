/*
 * Wraps the outcome of one request for a ResponseCallback; callers check success first, then read
 * either data or the error fields.
 */
package com.zennora.open.crash;

/** Outcome of a request: the parsed data on success, else the code, error and error body. */
public class HttpResult<T> {
    public final boolean success;
    public final int code;
    public final T data;
    public final Throwable error;
    public final String errorBody;

    /**
     * Private so results come only from the three factories, which keep data null on failure and
     * both error fields null on success.
     */
    private HttpResult(boolean success, int code, T data, Throwable error, String errorBody) {
        this.success = success;
        this.code = code;
        this.data = data;
        this.error = error;
        this.errorBody = errorBody;
    }

    public static <T> HttpResult<T> success(int code, T data) {
        return new HttpResult<T>(true, code, data, null, null);
    }

    /**
     * Used for an answer that came back with an error status and so keeps its body; error() is for
     * failures that have no body.
     */
    public static <T> HttpResult<T> httpError(int code, Throwable error, String errorBody) {
        return new HttpResult<T>(false, code, null, error, errorBody);
    }

    public static <T> HttpResult<T> error(int code, Throwable error) {
        return new HttpResult<T>(false, code, null, error, null);
    }
}
