/*
 * Holds four transfer-screen prompt flags parsed from JSON. getInstance returns ConfigManager's
 * stored copy or, when none is stored, one built from an empty object, so callers need no null
 * check.
 */
package com.share.config;

import app.core.base.config.ConfigManager;
import app.res.drawable.ShareApplication;

import org.json.JSONObject;

/** Config "transfer": which upgrade and invite prompts the transfer screen shows. */
public class TransferConfig {

    private final boolean upgradeTips;
    private final boolean upgradeDialog;
    private final boolean smallVersionDialog;
    private final boolean inviteDialog;

    /**
     * Each flag is read with optBoolean, so a missing key reads false. This is what makes the
     * empty-object fallback switch every prompt off.
     */
    public TransferConfig(JSONObject json) {
        upgradeTips = json.optBoolean("upgrade_tips");
        upgradeDialog = json.optBoolean("upgrade_dialog");
        smallVersionDialog = json.optBoolean("small_version_dialog");
        inviteDialog = json.optBoolean("invite_dialog");
    }

    /** The stored config; with none stored, every prompt is off. */
    public static TransferConfig getInstance() {
        TransferConfig config = ConfigManager.getInstance(ShareApplication.getAppContext()).getConfig(TransferConfig.class);
        return config != null ? config : new TransferConfig(new JSONObject());
    }

    public boolean isUpgradeTipsEnabled() {
        return upgradeTips;
    }

    public boolean isUpgradeDialogEnabled() {
        return upgradeDialog;
    }

    public boolean isSmallVersionDialogEnabled() {
        return smallVersionDialog;
    }

    public boolean isInviteDialogEnabled() {
        return inviteDialog;
    }
}
