/*
 * Asynchronous file logger: logEvent, logSave and logSend return at once while enabled is false,
 * and otherwise hand a task to a static cached thread pool. Each task class takes its own static
 * lock and calls writeLog, which appends a timestamped line to that task's file in the wifilog
 * folder on external storage. Because the three files use separate locks, they can be written in
 * parallel, while writes to any one file are serialized.
 */
package com.zennora.data.open;

import android.content.Context;
import android.os.Environment;

import com.zennora.openapi.common.utils.IMEIUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogWriter {
	
	// IMEI号
	private String imei; 
	// 公共上下文
	private Context mContext;
	// 是否写日志
	private static Boolean enabled = false;
	// 日志存放目录
	static String logDir = Environment.getExternalStorageDirectory()
			.getPath() + File.separator + "wifilog";
	private static SimpleDateFormat fileTimeFormat = new SimpleDateFormat(
			"yyyy_MM_dd_HH_mm_ss");
	// 用于给每条日志添加时间戳前缀
	static SimpleDateFormat logTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	// 用于处理日志IO的线程池
	private static ExecutorService executor = Executors
			.newCachedThreadPool();
	// 事件日志锁
	public static volatile Object eventLock = new Object();
	// 保存日志锁
	public static volatile Object saveLock = new Object();
	// 发送日志锁
	public static volatile Object sendLock = new Object();


	/**
	 * 构造函数
	 * 
	 * @param mContext
	 */
	public LogWriter(Context mContext) {
		this.mContext = mContext;
		this.imei = IMEIUtil.getImei(mContext);
		// Replaces the static pool that all log calls share, so tasks queued after this
		// constructor runs go to the new pool.
		executor = Executors.newCachedThreadPool();
	}

	/**
	 * 事件日志输出
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void logEvent(String tag, String msg) {
		// When logging is disabled, the message is dropped before any task is created or queued.
		if (!enabled) {
			return;
		}
		executor.execute(new EventLogTask(tag, msg));
	}

	public static void logSave(String tag, String msg) {
		if (!enabled) {
			return;
		}
		executor.execute(new SaveLogTask(tag, msg));
	}

	public static void logSend(String tag, String msg) {
		if (!enabled) {
			return;
		}
		executor.execute(new SendLogTask(tag, msg));
	}

	// 在日志目录下的指定文件末尾追加一条带时间戳的日志
	static void writeLog(String fileName, String tag, String msg) {
		Date ds = new Date();
		String fmsg = logTimeFormat.format(ds) + "    " + tag + "    " + msg;
		File path = new File(logDir);
		// The wifilog directory is created on the first write; if mkdirs fails, opening the file
		// throws an IOException that the catch below ignores.
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(path, fileName);
		// Append mode keeps earlier entries in the file; both writers are closed even when a write fails.
		try (FileWriter fw = new FileWriter(file, true); BufferedWriter bw = new BufferedWriter(fw)) {
			bw.write(fmsg);
			bw.newLine();
		} catch (IOException e) {
			// 写入失败时忽略
		}
	}
}
