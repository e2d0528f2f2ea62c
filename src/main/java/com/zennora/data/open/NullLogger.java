package com.zennora.data.open;

/** Release mode: drops every line. */
final class NullLogger extends Logger.BaseLogger {
    /**
     * The body is empty. prepare() still formats each message before it reaches here.
     */
    @Override
    protected void println(int priority, String tag, String msg, Throwable tr) {
    }
}
