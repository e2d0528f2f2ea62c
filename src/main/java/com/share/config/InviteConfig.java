package com.share.config;

import org.json.JSONObject;

/** Config "invite_share": whether the invite entry and tips show. */
public class InviteConfig {

    private final boolean enabled;

    public InviteConfig(JSONObject json) {
        // A missing key reads as false, so the entry stays hidden.
        enabled = json.optBoolean("enabled");
    }

    public boolean isEnabled() {
        return enabled;
    }
}
