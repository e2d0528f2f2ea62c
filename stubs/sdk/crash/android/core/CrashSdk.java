/* Stand-in for the crash-reporting SDK (not available here): init does nothing. */
package sdk.crash.android.core;

import android.content.Context;

public class CrashSdk {
    public static void init(Context context, Object... kits) {
    }
}
