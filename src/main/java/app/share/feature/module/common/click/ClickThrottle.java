package app.share.feature.module.common.click;

/**
 * The view-click throttle of ui.view.ClickListener: a click within 300 ms of the last one let through is dropped. It
 * keeps its own time, apart from DeviceInfo.isThrottled(), which the dialog listeners these clicks reach check again.
 */
public final class ClickThrottle {

    private static long lastClickTime;

    private ClickThrottle() {
    }

    public static synchronized boolean isThrottled() {
        long now = System.currentTimeMillis();
        // A click in the same millisecond as the last one let through, or earlier, passes and
        // resets the time.
        if (lastClickTime < now && now - lastClickTime < 300) {
            return true;
        }
        // Only clicks let through move the window; dropped clicks do not extend it.
        lastClickTime = now;
        return false;
    }
}
