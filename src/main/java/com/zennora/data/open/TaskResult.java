package com.zennora.data.open;

/** Outcome of a send or fetch: success, and the HttpResponse (or the error). */
final class TaskResult {
    final boolean success;
    /**
     * An HttpResponse when success is true, otherwise the error. Check success before casting.
     */
    final Object result;

    TaskResult(boolean success, Object result) {
        this.success = success;
        this.result = result;
    }
}
