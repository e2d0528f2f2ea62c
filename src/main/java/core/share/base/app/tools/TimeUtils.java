package core.share.base.app.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as stored in preferences.
 */
public class TimeUtils {
    /** Today, e.g. "2026-12-13". */
    public static String getCurrentDate() {
        // Locale.US keeps the digits ASCII; the day is taken in the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
