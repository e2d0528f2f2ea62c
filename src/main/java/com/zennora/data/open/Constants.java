package com.zennora.data.open;

/**
 * Global constants with default values for common settings.
 */
public final class Constants {
    /**
     * This field is not final, so callers may change the default at runtime.
     */
    public static int maxCacheSize = 10000;
}
