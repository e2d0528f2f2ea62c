/*
 * Receives the HttpResult of one request, whether it succeeded or failed.
 */
package com.zennora.open.crash;

public interface ResponseCallback<T> {
    void onResult(HttpResult<T> result);
}
