/*
 * Caches device facts in static fields: the CPU count from sysfs, the package install and update
 * times from the PackageManager, and a 300 ms call throttle.
 */
package app.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.res.drawable.ShareApplication;

import java.io.File;

/**
 * 机型信息相关获取和处理
 */

public class DeviceInfo {
	private static int cpuCount;

	private static long installTime;
	private static long updateTime;

	private static long lastThrottleTime;

	public static int getCpuCount() {

		if (cpuCount > 0) {
			return cpuCount;
		}
		int count = 0;
		try {
			File file = new File("/sys/devices/system/cpu/");
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if(f != null){
						String name = f.getName();

						// Matches names such as cpu0 or cpu7, but not cpufreq or cpuidle.
						if (!TextUtils.isEmpty(name) && name.matches("cpu[0-9]+")) {
							count++;
						}
					}
				}
			}
		}catch (Throwable e){}


		// A zero count or read error falls back to 4, so the cache is positive and later calls
		// reuse it.
		cpuCount = count <= 0 ? 4 : count;
		return cpuCount;
	}

	public static long getUpdateTime(){
		if(updateTime <= 0){
			loadPackageTimes();
		}
		return updateTime;
	}

	public static long getInstallTime(){
		if(installTime <= 0){
			loadPackageTimes();
		}
		return installTime;
	}

	public static boolean isThrottled() {
		long now = System.currentTimeMillis();
		// A call within 300 ms of the last unthrottled call is refused without moving the
		// timestamp: calls at 1000, 1200 and 1350 ms give false, true, false.
		if (lastThrottleTime < now && now - lastThrottleTime < 300) {
			//阻止
			return true;
		}
		lastThrottleTime = now;
		return false;
	}

	private static void loadPackageTimes(){
		try{
			Context context = ShareApplication.getAppContext();
			//获取安装包信息
			PackageInfo info = context.getPackageManager().
					getPackageInfo(context.getPackageName(), 0);
			// One load fills both times; on failure both stay 0, so the next getter call retries.
			installTime = info.firstInstallTime;
			updateTime = info.lastUpdateTime;
		}catch(Throwable e){}
	}
}
