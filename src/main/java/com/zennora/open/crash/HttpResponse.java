/*
 * Holds a successful HTTP answer: the status code, the raw body bytes and the response headers,
 * each header name mapped to its list of values.
 */
package com.zennora.open.crash;

import java.util.List;
import java.util.Map;

/** A 2xx answer: status, body and headers. */
public class HttpResponse {
    public final int code;
    public final byte[] data;
    public final Map<String, List<String>> headers;

    public HttpResponse(int code, byte[] data, Map<String, List<String>> headers) {
        this.code = code;
        this.data = data;
        this.headers = headers;
    }
}
