// Stand-in for the platform's device-id library (not available here): returns ANDROID_ID.
package platform.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
