/*
 * Holds the home guide settings parsed from a JSON object: a show flag, a GIF address and that
 * GIF's MD5. getInstance fetches the parsed copy that ConfigManager keeps.
 */
package com.share.config;

import app.core.base.config.ConfigManager;
import app.res.drawable.ShareApplication;

import org.json.JSONObject;

/** Config "lead_dial": the home screen's guide GIF. */
public class GuideConfig {

    private final boolean showGuide;
    private final String gifUrl;
    private final String gifMd5;

    public GuideConfig(JSONObject json) {
        // optBoolean and optString fall back to false and empty text for absent keys, so a partial
        // JSON object never throws here.
        showGuide = json.optBoolean("show_guide");
        gifUrl = json.optString("gif_url");
        gifMd5 = json.optString("gif_md5");
    }

    /** The stored config, null when there is none. */
    public static GuideConfig getInstance() {
        return ConfigManager.getInstance(ShareApplication.getAppContext()).getConfig(GuideConfig.class);
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getGifMd5() {
        return gifMd5;
    }
}
