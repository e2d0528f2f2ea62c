/*
 * Carries a failed HTTP answer as an IOException, so callers that catch I/O errors also catch it;
 * for status 404 the message reads "HTTP 404".
 */
package com.zennora.open.crash;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** A non-2xx answer, with its status, error body and headers. */
public class HttpException extends IOException {
    public final int code;
    public final String errorBody;
    public final Map<String, List<String>> headers;

    public HttpException(int code, String errorBody, Map<String, List<String>> headers) {
        super("HTTP " + code);
        this.code = code;
        this.errorBody = errorBody;
        this.headers = headers;
    }
}
