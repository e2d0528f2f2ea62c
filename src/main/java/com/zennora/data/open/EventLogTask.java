/*
 * Runnable that appends one tag and message to eventLog.txt via LogWriter.writeLog, holding
 * LogWriter.eventLock so event tasks write one at a time.
 */
package com.zennora.data.open;

final class EventLogTask implements Runnable {

	final String tag;
	final String msg;

	/**
	 * 构造函数
	 * 
	 * @param tag
	 * @param msg
	 */
	EventLogTask(String tag, String msg) {
		this.tag = tag;
		this.msg = msg;
	}

	@Override
	public final void run() {
		synchronized (LogWriter.eventLock) {
			LogWriter.writeLog("eventLog.txt", tag, msg);
		}
	}
}
