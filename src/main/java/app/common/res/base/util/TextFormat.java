package app.common.res.base.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/** Sizes, file names and app labels as the screens show them. */
public final class TextFormat {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private TextFormat() {
    }

    /** Bytes in the largest unit that keeps the number at least 1, e.g. 1536 gives "1.50 KB". */
    public static String formatSize(long bytes) {
        // Below 1024 the size is whole bytes with no decimals, e.g. 512 gives "512 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes;
        int unit = 0;
        // Stops at TB, so 2^50 bytes shows as "1024.00 TB".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f %s", size, UNITS[unit]);
    }

    /** A number of megabytes with one decimal, e.g. 5.0. */
    public static String formatMegabytes(double megabytes) {
        return String.format(Locale.US, "%.1f", megabytes);
    }

    /** The part of a path after its last '/'. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no '/', -1 + 1 is 0, so the whole string comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** An app label without surrounding white space; null stays null. */
    public static String clean(String label) {
        return label == null ? null : label.trim();
    }

    /** Free bytes on the external storage. */
    public static long getFreeSpace() {
        // Reads the primary external storage, not the app's internal data partition.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
