/*
 * Runnable that appends one tag and message to sendLog.txt via LogWriter.writeLog while holding
 * LogWriter.sendLock, so send-log writes never overlap.
 */
package com.zennora.data.open;

final class SendLogTask implements Runnable {

	final String tag;
	final String msg;

	/**
	 * 构造函数
	 * 
	 * @param tag
	 * @param msg
	 */
	SendLogTask(String tag, String msg) {
		this.tag = tag;
		this.msg = msg;
	}

	@Override
	public final void run() {
		synchronized (LogWriter.sendLock) {
			LogWriter.writeLog("sendLog.txt", tag, msg);
		}
	}
}
