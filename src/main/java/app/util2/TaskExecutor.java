/*
 * Runs NamedTask work on one shared, lazily built thread pool and posts Runnables to the main
 * thread through a Handler on the main Looper.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import app.log.DeviceInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 支持有命名的TaskExecutor
 */
public final class TaskExecutor {

	private static class NamedThreadPool extends ThreadPoolExecutor {
		private String name;
		public NamedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
		}
		@Override
		public void execute(Runnable command){
			super.execute(command);
		}
		private NamedThreadPool withName(String name){
			this.name = "Executor_" + name;
			return this;
		}
	}
	public abstract static class NamedTask implements Runnable {
		private String name;

		public NamedTask(String name){
			this.name = name;
		}
		@Override
		public String toString(){
			// Thread.currentThread is whichever thread calls toString, which is the worker only
			// when called from inside run.
			return this.name + "[" + Thread.currentThread().toString() + "]";
		}
	}

	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static volatile ThreadPoolExecutor executor;

	public static void execute(NamedTask task) {
		initExecutor();
		executor.execute(task);
	}

	private static void initExecutor() {
		// The volatile field lets this unlocked fast path see a fully built pool, and the locked
		// recheck stops two threads each creating one.
		if (executor != null) return;

		synchronized (TaskExecutor.class) {
			if (executor == null) {
				// Core and maximum size both equal the CPU count and the queue holds 30. With
				// DiscardPolicy, a task arriving when all threads are busy and the queue is full
				// is silently dropped: with 4 CPUs, the 35th concurrent task is lost.
				executor = new NamedThreadPool(
						DeviceInfo.getCpuCount(),
						DeviceInfo.getCpuCount(),
						3,
						TimeUnit.SECONDS,
						new ArrayBlockingQueue<Runnable>(30),
						new ThreadPoolExecutor.DiscardPolicy()
				).withName("Heavy");
			}
		}
	}

	public static void post(Runnable task) {
		if (task != null) mainHandler.post(task);
	}

	public static void postDelayed(Runnable task, long delayed) {
		if (task != null){
			// A delay of zero or less posts at once; a null task is ignored.
			if(delayed>0){
				mainHandler.postDelayed(task, delayed);
			}else{
				mainHandler.post(task);
			}
		}
	}
}
