package app.common.res.base.util;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams and cursors, null-safe, ignoring the error of closing. */
public final class IoUtils {

    private IoUtils() {
    }

    public static void close(Closeable closeable) {
        // Same as closeQuietly.
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only an IOException is dropped; other exceptions still reach the caller.
            closeable.close();
        } catch (IOException e) {
        }
    }
}
