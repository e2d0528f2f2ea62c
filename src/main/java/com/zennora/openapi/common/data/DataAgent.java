package com.zennora.openapi.common.data;

import java.util.Map;

/** Event sink that WKConfig hands to WKCommon; it forwards to WKData. */
public interface DataAgent {
    void onEvent(String event);

    void onEvent(String event, Map<String, String> params);

    /**
     * Duration as WKData.onEvent takes it.
     */
    void onEvent(String event, Map<String, String> params, long duration);

    /**
     * The page methods take the page name in the parameter called event.
     */
    void onPageStart(String event);

    void onPageEnd(String event);
}
