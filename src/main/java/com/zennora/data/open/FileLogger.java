package com.zennora.data.open;

/** Debug mode: every line to the event log file (LogWriter, when it writes). */
final class FileLogger extends Logger.BaseLogger {
    private final String name;

    FileLogger(String name) {
        this.name = name;
    }

    @Override
    protected void println(int priority, String tag, String msg, Throwable tr) {
        // Only the message reaches the file; priority, tag and throwable are dropped.
        LogWriter.logEvent(name, msg);
    }
}
