/*
 * Runnable that appends one tag and message to saveLog.txt via LogWriter.writeLog while holding
 * LogWriter.saveLock, so save-log writes never overlap.
 */
package com.zennora.data.open;

final class SaveLogTask implements Runnable {

	final String tag;
	final String msg;

	/**
	 * 构造函数
	 * 
	 * @param tag
	 * @param msg
	 */
	SaveLogTask(String tag, String msg) {
		this.tag = tag;
		this.msg = msg;
	}

	@Override
	public final void run() {
		synchronized (LogWriter.saveLock) {
			LogWriter.writeLog("saveLog.txt", tag, msg);
		}
	}

}
