/*
 * Describes one HTTP request (a method code, URL, optional body, headers, timeouts, logging flags
 * and an optional callback) and can run it synchronously. execute passes the request to HttpTask,
 * which performs the exchange and returns the raw response. The subclass's parseResponse then
 * turns that response into a typed result. Any throwable from either step is turned into an error
 * result by toResult, so execute returns a result instead of throwing. methodName maps the integer
 * method code to the verb that HttpTask sets on the connection and writes to the log.
 */
package com.zennora.open.crash;

import java.io.IOException;
import java.util.HashMap;

/**
 * 功能描述：Http请求
 */
public abstract class HttpRequest<T> {
    // assign by subclass
    public final int method;
    /**
     * May be null; it is sent only for method codes 1, 2 and 7.
     */
    public final byte[] body;
    public final String url;
    /**
     * Only read when the request is dispatched through ResultDispatcher; execute returns its
     * result directly and never calls it.
     */
    public final ResponseCallback callback;
    // default values
    public int connectTimeout = 30000;
    public int readTimeout = 30000;
    // log
    public boolean logResponseBody = false;
    public boolean logRequestBody = false;

    /**
     * HttpTask copies this map before sending and adds every entry as a request property.
     */
    public final HashMap<String, String> headers = new HashMap<String, String>();

    public HttpRequest(int method, String url, byte[] body) {
        this(method, url, body, null);
    }

    public HttpRequest(int method, String url, byte[] body, ResponseCallback<T> callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    public HttpResult<T> execute() {

        // Delivery stays null because execute only calls HttpTask.execute, never HttpTask.run.
        HttpTask httptask = new HttpTask(this, null);

        HttpResponse response = null;
        HttpResult<T> result = null;

        try {
            response = httptask.execute(this);
            result = parseResponse(response);
        } catch (Throwable e) {
            result = toResult(e);
        }
        return result;

    }

    /**
     * Only reached with 2xx responses; other status codes throw in HttpTask before parsing.
     */
    protected abstract HttpResult<T> parseResponse(HttpResponse resp);

    public HttpResult<T> toResult(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            NetLogger.error(httpException, "#WKNet# HttpException");
            // Keeps the server's status code, so for example a 404 becomes httpError(404, ...)
            // with the error body.
            return HttpResult.httpError(httpException.code, httpException, httpException.errorBody);
        }

        if (e instanceof IOException) {
            NetLogger.error(e, "#WKNet# IOException");
        } else {
            NetLogger.error(e, "#WKNet# Exception");
        }

        // Every non-HTTP failure, including parse errors, is reported with code -1.
        return HttpResult.error(-1, e);
    }

    public String methodName() {
        String method = "GET";
        switch (this.method) {
            case 0:
                method = "GET";
                break;
            case 1:
                method = "POST";
                break;
            case 2:
                method = "PUT";
                break;
            case 3:
                method = "DELETE";
                break;
            case 4:
                method = "HEAD";
                break;
            case 5:
                method = "OPTIONS";
                break;
            case 6:
                method = "TRACE";
                break;
            case 7:
                method = "PATCH";
                break;
            // Any code outside 0–7, for example 9, yields "UNKNOWN", and that name is passed to
            // setRequestMethod.
            default:
                method = "UNKNOWN";
                break;
        }
        return method;
    }
}
