/*
 * Moves request outcomes onto the Android main thread. deliverResult and deliverError wrap the
 * result in a DeliveryTask that is posted through a Handler on the main looper, where the
 * request's callback receives it. Errors become HttpResult.error, coded with the HttpException
 * status or -1.
 */
package com.zennora.open.crash;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 功能描述：结果返回
 */
final class ResultDispatcher {
    // Callbacks are delivered on the main thread.
    private final Executor  executor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting to the main looper runs tasks in the order they are posted.
            handler.post(command);
        }
    };

    public void deliverResult(HttpRequest request, HttpResult result) {
        executor.execute(new DeliveryTask(request, result));
    }

    public void deliverError(HttpRequest request, Throwable t) {
        int code = -1;
        if (t instanceof HttpException) {
            code = ((HttpException) t).code;
        }

        executor.execute(new DeliveryTask(request, HttpResult.error(code, t)));
    }

    static class DeliveryTask implements Runnable {
        private final HttpRequest request;
        private final HttpResult  result;

        DeliveryTask(HttpRequest request, HttpResult result) {
            this.request = request;
            this.result = result;
        }

        @Override
        public void run() {
            ResponseCallback callback = request.callback;
            // Requests without a callback have their result dropped.
            if (callback != null) {
                callback.onResult(result);
            }

        }
    }
}
