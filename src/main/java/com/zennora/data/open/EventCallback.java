/*
 * Receives the TaskResult of one batch send from the sender's tracker.
 */
package com.zennora.data.open;

interface EventCallback {
    void onSendResult(TaskResult result);
}
