/*
 * Runs on TaskExecutor after refreshStats and walks its own copy of the bean list. For each bean
 * with a path, it writes a new icon file only when the cached one is missing or cannot be decoded.
 */
package app.icon;

import android.text.TextUtils;

import app.res.drawable.ShareApplication;
import app.util2.TaskExecutor;
import app.log.ShareLog;

import com.share.masterkey.android.select.model.FileInfoBean;

import java.io.File;
import java.util.ArrayList;

final class IconSaveTask extends TaskExecutor.NamedTask {
	
	final ArrayList<FileInfoBean> beans;
	
	IconSaveTask(String name, ArrayList<FileInfoBean> beans) {
		super(name);
		this.beans = beans;
	}
	
	@Override
	public void run() {
		ShareLog.logDebug("AppStatMgr", "stat saveIconStart");
		File iconFile = null;
		for (FileInfoBean bean : beans) {
			if (bean == null || TextUtils.isEmpty(bean.getPath()))
				continue;
			// The try wraps each bean separately, so one bad APK does not stop the rest of the
			// list.
			try {
				iconFile = AppIconCache.getIconFile(bean.getPath());
				// Skips files that decode; a bean whose icon fails to load makes drawableToBitmap
				// return null, and saveIcon then returns false.
				if (!AppIconCache.isValidIcon(iconFile)) {
					AppIconCache.saveIcon(AppIconCache.drawableToBitmap(AppIconCache.loadApkIcon(
							ShareApplication.getAppContext(), bean.getPath())), bean.getPath());
				}
			} catch (Throwable t) {}
		}
		ShareLog.logDebug("AppStatMgr", "stat saveIconEnd");
	}
}
