/*
 * Caches app icons as PNG files under the app's external "dat0" directory, with file names built
 * from the APK path. IconSaveTask chains the helpers: getIconFile, then isValidIcon, and only when
 * that fails, loadApkIcon, drawableToBitmap and saveIcon. saveIcon skips writing when external
 * storage has less than 10 MB free.
 */
package app.icon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.res.drawable.ShareApplication;
import app.log.ShareLog;
import app.common.res.base.util.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AppIconCache {
	
	private static String tag = "ApkIconCache";
	
	/**
	 * Draws at the drawable's intrinsic size, using RGB_565 for opaque drawables and ARGB_8888 to
	 * keep alpha. Drawables without an intrinsic size give a size of -1, which createBitmap
	 * rejects by throwing.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) return null;
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() == PixelFormat.OPAQUE ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	private static int getFreeSpaceMb() {
		@SuppressWarnings("deprecation")
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Uses doubles so that blocks times block size cannot overflow an int; for example
		// 1,000,000 blocks of 4096 bytes gives 3906 MB.
		return (int)((double)stat.getAvailableBlocks() * (double)stat.getBlockSize() / 1024 / 1024);
	}

	public static File getIconFile(String apkPath) {
        ShareLog.logDebug(tag, "getIconFile: " + apkPath);
        String iconName = toIconFileName(apkPath);
        ShareLog.logDebug(tag, "getIconFile iconName: " + iconName);
		String iconDir = getIconDir();
		File iconPath = new File(iconDir, iconName);
        ShareLog.logDebug(tag, "getIconFile iconPath: " + iconPath.getAbsolutePath());
		return iconPath;
	} 
	
	/**
	 * Uses a fixed path when getExternalFilesDir returns null. The mkdirs result is not checked.
	 */
	private static String getIconDir() {
		File extFileDir = ShareApplication.getAppContext().getExternalFilesDir("dat0");
		if (extFileDir == null) {
			extFileDir = new File("/sdcard/Android/data/" + ShareApplication.getAppContext().getPackageName() + "/files/dat0");
		}
		extFileDir.mkdirs();
		return extFileDir.getAbsolutePath();
	}
	
	/**
	 * For example "/data/app/x/base.apk" becomes "_data_app_x_base.apk.dat". An empty path gives
	 * "", so getIconFile then points at the directory itself.
	 */
	private static String toIconFileName(String s) {
		if (TextUtils.isEmpty(s)) return "";
		return s.replace(File.separator, "_") + ".dat"; 
	}
	
	/**
	 * Decodes bounds only, so no pixels are allocated; the file counts as an icon when both
	 * dimensions are positive.
	 */
	public static boolean isValidIcon(File file) {
		boolean isValid = false;
		if (file != null && file.isFile() && file.canRead()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			if (options.outHeight > 0 && options.outWidth > 0)
				isValid = true;
		}
		return isValid;
	}
	
    /**
     * Returns true only after the PNG is written and flushed; PNG ignores the quality value. Any
     * failure is logged and gives false, and the stream is closed either way.
     */
    public static boolean saveIcon(Bitmap bitmap, String apkPath) {
    	if (bitmap == null) 
    		return false;
        if (10 > getFreeSpaceMb()) { 
        	ShareLog.logWarn(tag, "Low free space on sd, do not cache"); 
            return false; 
        }
        File file = getIconFile(apkPath);
    	FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			
			ShareLog.logInfo(tag, "Image saved to sd: " + file.getAbsolutePath());
			return true;
		} catch (FileNotFoundException e) {
			ShareLog.logWarn(tag, "FileNotFoundException");
		} catch (Throwable e) {
			ShareLog.logWarn(tag, "IOException");
		} finally {
			IoUtils.close(fos);
		}
    	return false;
    }
    
    /**
     * Points sourceDir and publicSourceDir at the archive so that loadIcon reads its resources
     * from that file. Returns null when the archive cannot be parsed or loading runs out of
     * memory.
     */
    public static Drawable loadApkIcon(final Context context, String apkFilePath) {
        PackageManager pacMan = context.getPackageManager();
        PackageInfo packageInfo = pacMan.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);

        if (packageInfo != null) {
            final ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = apkFilePath;
            appInfo.publicSourceDir = apkFilePath; 
            try { 
            	return appInfo.loadIcon(pacMan); 
            } catch (OutOfMemoryError e) { 
            	ShareLog.logError(tag, e.toString()); 
            } 
        }
        return null; 
	}

}
