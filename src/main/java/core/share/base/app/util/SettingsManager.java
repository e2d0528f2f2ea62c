package core.share.base.app.util;

/**
 * Whether this device lets a hotspot that is already on stay on while the share flow runs. That
 * knowledge came from remote settings that are not available, so it is off unless set.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    /**
     * Volatile so that a write from another thread is seen by isAvailable; false until set.
     */
    volatile boolean available;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return available;
    }
}
