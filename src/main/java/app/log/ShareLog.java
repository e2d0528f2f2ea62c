/*
 * Wraps android.util.Log so every call does nothing unless the static enabled flag, false by
 * default, is set. Each level adds its own prefix to the tag.
 */
package app.log;

import android.util.Log;

public class ShareLog {
	public static boolean enabled;

	public static void logWarn(String tag, String info){
		if(enabled){
			// String.valueOf turns a null message into the text null instead of passing null to
			// Log.
			Log.w("Share_w_" + tag, String.valueOf(info));
		}
	}
	
	public static void logError(String tag, String info){
		if(enabled){
			Log.e("Share_e_" + tag, String.valueOf(info));
		}
	}
	
	public static void logWarn(String tag, Throwable tr ){
		if(enabled){
			Log.w("Share_w_" + tag, tr);
		}
	}
	
	public static void logError(String tag, Throwable tr){
		if(enabled){
			// The stack trace is flattened into the message text instead of being passed as a
			// throwable.
			Log.e("Share_e_" + tag, String.valueOf(Log.getStackTraceString(tr)));
		}
	}
	
	public static void logError(Throwable tr){
		if(enabled){
			Log.e("Share_e_", String.valueOf(Log.getStackTraceString(tr)));
		}
	}
	
	public static void logDebug(String tag, String msg) {
		if(enabled){
			// Debug output is written at info priority, so it differs from logInfo only by the
			// Share_d_ prefix.
			Log.i("Share_d_" + tag, String.valueOf(msg));
		}
	}
	
	public static void logDebug(String msg) {
		if(enabled){
			Log.i("Share_d_", String.valueOf(msg));
		}
	}
	
	public static void logWarn(String tag, String msg, Throwable tr) {
		if(enabled){
			Log.w("Share_w_" + tag, String.valueOf(msg), tr);
		}
	}
	
	public static void logError(String tag, String msg, Throwable tr) {
		if(enabled){
			Log.e("Share_e_" + tag, msg, tr);
		}
	}
	
	public static void logInfo(String tag, String info) {
		if (enabled) {
			Log.i("Share_i_" + tag, String.valueOf(info));
		}
	}
	
	public static void logWarn(String msg){
		if(enabled){
			Log.w("Share_w_", String.valueOf(msg));
		}
	}
}
