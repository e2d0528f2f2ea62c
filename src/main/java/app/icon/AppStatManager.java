/*
 * Keeps a static, label-sorted list of installed non-system apps as FileInfoBean entries.
 * refreshStats rebuilds it under the apkList lock, then hands a copy to IconSaveTask on
 * TaskExecutor so icons are cached off the caller's thread. getApkList returns copies, so readers
 * never hold the lock while they iterate. The other helpers look up a label or an archive's
 * package name and fall back to "" on failure.
 */
package app.icon;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.files.FileCategory;
import app.files.FileUtils;
import app.res.drawable.ShareApplication;
import app.util2.TaskExecutor;
import app.log.ShareLog;
import app.common.res.base.util.TextFormat;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppStatManager {

	/**
	 * Guarded by its own monitor in both refreshStats and getApkList.
	 */
	private static ArrayList<FileInfoBean> apkList = new ArrayList<FileInfoBean>();

	private static PackageManager pm = ShareApplication.getAppContext().getPackageManager();
	
	/**
	 * Copies under the lock, so a caller never sees a refresh that is half cleared.
	 */
	public static ArrayList<FileInfoBean> getApkList() {
		ArrayList<FileInfoBean> list = null;
		ShareLog.logDebug("AppStatMgr", "getApkList start");
		synchronized (apkList) {
			list = new ArrayList<FileInfoBean>(apkList);
		}
		ShareLog.logDebug("AppStatMgr", "getApkList end");
		return list;
	}

	/**
	 * refresh app list and icons
	 */
	public static void refreshStats() {
		ShareLog.logDebug("AppStatMgr", "stat START");
		List<ApplicationInfo> apps;
		final ArrayList<FileInfoBean> jobList = new ArrayList<FileInfoBean>();
		// The whole rebuild holds the lock. If the package manager returns null, the previous list
		// is kept.
		synchronized (apkList) {
			
			apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			
			if (apps == null) {
				ShareLog.logDebug("AppStatMgr", "stat null");
				return;
			}
			ShareLog.logDebug("AppStatMgr", "stat from pm");
			// Sorting happens before filtering, so the kept apps stay in display-name order.
			Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(pm));
			ShareLog.logDebug("AppStatMgr", "stat sort");
			apkList.clear();
        	FileInfoBean bean = null;
            for (ApplicationInfo appInfo : apps) {
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
					continue;
            	
				bean = buildFileInfo(appInfo);

            	// Duplicates, as judged by FileInfoBean.equals, are dropped.
            	if (bean != null && !apkList.contains(bean)) {
					ShareLog.logDebug("AppStatMgr", "add: " + bean);
                	apkList.add(bean);
                }
			}
			// The copy made inside the lock gives the icon task its own list, which later
			// refreshes cannot change.
			jobList.addAll(apkList);
		}
    	ShareLog.logDebug("AppStatMgr", "stat END: " + jobList);
    	// save icons
    	TaskExecutor.execute(new IconSaveTask("Icons", jobList));
	}
	
	/**
	 * Returns null when the package can no longer be found, has no base path, or its base file has
	 * length 0, which includes a missing file.
	 */
	public static FileInfoBean buildFileInfo(ApplicationInfo appInfo) {
		FileInfoBean bean = new FileInfoBean(FileCategory.APP);
    	
    	CharSequence name = appInfo.loadLabel(pm);
    	bean.setName(TextFormat.clean((String) name));
    	bean.setPackageName(appInfo.packageName);
    	
    	long length = 0;
    	long splitLength = 0;
    	String[] splits = null;
    	String path = null;
    	try {
			ApplicationInfo info = pm.getApplicationInfo(appInfo.packageName, 0);
			path = info.sourceDir;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				splits = info.splitSourceDirs;
			}
    	} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
    		return null;
		}
    	if (path == null) return null; // Must have base apk
    	bean.setPath(path);
    	
    	length += new File(path).length();
    	if (length <= 0) return null;
    	
    	// Only split files that exist are counted. For example, with 3 splits and one missing, idx
    	// ends at 2 and both arrays are trimmed to length 2.
    	if (splits != null && splits.length > 0) {
    		String[] nameArr = new String[splits.length];
    		String[] paths = new String[nameArr.length];
    		File file = null;
    		int idx = 0;
    		for (String split : splits) {
    			if (split == null) continue;
    			file = new File(split);
    			if (file.exists()) {
    				splitLength += file.length(); 
    				paths[idx] = file.getAbsolutePath();
    				nameArr[idx] = FileUtils.stripExtension(file.getName());
    				idx++;
    			}
			}
    		if (idx < nameArr.length) {
    			paths = Arrays.copyOf(paths, idx);
    			nameArr = Arrays.copyOf(nameArr, idx);
    		}
			bean.setSplitNames(nameArr);
			bean.setSplitFilePaths(paths);
    		bean.setBaseLength(splitLength);
    	}

    	// For example, a 20 MB base plus 5 MB of splits is shown as about 25 MB.
    	bean.setSizeText(TextFormat.formatSize(length + splitLength));
    	return bean;
    }
	

    /**
     * Get the label of the given app, falling back to the package name with
     * dots replaced. Must not throw.
     */
	public static String getAppLabel(ApplicationInfo aPackInfo) {
		// Any lookup failure leaves res as "". The fallback then gives, for example,
		// "com_example_app" for "com.example.app", and "" if that also throws.
		String res = "";
		if (aPackInfo == null) return res;
		try {
			PackageManager pm = ShareApplication.getAppContext().getPackageManager();
			aPackInfo = pm.getApplicationInfo(aPackInfo.packageName, 0);
			res = (String) pm.getApplicationLabel(aPackInfo);
		} catch (Throwable throwable) {
		}
		if (TextUtils.isEmpty(res)) {
			try {
				res = aPackInfo.packageName.replaceAll("\\.", "_");
			} catch (Throwable throwable) {
			}
		}
		return res;
	}
	
	
    /**
     * Get package name for app file, not installed yet.
     * 
     * @param aPath = path to apk
     * @return packageName or ""
     */
	public static String getApkPackageName(String aPath) {
		String res = "";
		if (TextUtils.isEmpty(aPath)) return res;
		// Directories and missing paths give "" without asking the package manager.
		if (!new File(aPath).isFile()) return res;
		try {
			PackageManager pm = ShareApplication.getAppContext().getPackageManager();
			PackageInfo aPackInfo = pm.getPackageArchiveInfo(aPath, PackageManager.GET_ACTIVITIES);
			if (null != aPackInfo) {
				ApplicationInfo appInfo = aPackInfo.applicationInfo;
				res = appInfo.packageName;
			}
		} catch (Throwable throwable) {
		}
		return res;
	}
}
