package com.zennora.data.open;

import com.zennora.open.crash.HttpRequest;
import com.zennora.open.crash.HttpResponse;
import com.zennora.open.crash.HttpResult;

/** One POST of a batch to a collection URL; any 2xx answer counts as received. */
final class EventSender extends HttpRequest<HttpResponse> {

    EventSender(String url, byte[] body) {
        super(1, url, body);
        headers.put("Content-Type", "text/plain; charset=utf-8");
    }

    @Override
    protected HttpResult<HttpResponse> parseResponse(HttpResponse resp) {
        // Every answer that arrives is passed on as success, together with its status code.
        return HttpResult.success(resp.code, resp);
    }

    /** Sends one batch on the sender's thread and hands the result to its callback. */
    static final class SendTracker implements Runnable {
        private final EventSender request;
        EventCallback callback;

        SendTracker(EventSender request) {
            this.request = request;
        }

        @Override
        public void run() {
            HttpResult<HttpResponse> result = request.execute();
            // The callback gets the response on success and the error otherwise. With no callback,
            // the result is dropped.
            Object value = result.success ? result.data : result.error;
            if (callback != null) {
                callback.onSendResult(new TaskResult(result.success, value));
            }
        }
    }
}
