package tracking;

import com.zennora.data.open.WKData;

/** The app's page events (BaseFragment's resume/pause), handed on to the analytics SDK. */
public final class PageTracker {
    /**
     * Passes the page name straight to the SDK, with no check here.
     */
    public static void onPageStart(String page) {
        WKData.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        WKData.onPageEnd(page);
    }
}
