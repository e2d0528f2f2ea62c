/*
 * Callback for an immediate send of a single event. It writes a success or failure line naming the
 * event through LogWriter.logSend, always passing an empty string as the first argument.
 */
package com.zennora.data.open;

final class SendResultListener implements EventCallback {
    final EventSender.SendTracker dispatcher;
    final Event event;

    SendResultListener(EventSender.SendTracker dispatcher, Event event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public final void onSendResult(TaskResult result) {
        if (result.success) {
            LogWriter.logSend("", "event = " + this.event + " send immediately success.");
        } else {
            LogWriter.logSend("", "event = " + this.event + " send immediately fail.");
        }
    }
}
