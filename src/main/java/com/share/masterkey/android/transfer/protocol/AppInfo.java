/*
 * Holds the app details a peer reports and derives from them which package the peer runs and how
 * it relates to the running app. getPackageName maps the type code to a package, and isInstalled
 * compares that package with the running app's package. isOutdated, only when the packages match,
 * compares the reported build number with the running version code. The dynamic info is optional
 * and is set after construction.
 */
package com.share.masterkey.android.transfer.protocol;

import org.json.JSONObject;

import common.app.env.AppEnv;
import app.res.drawable.ShareApplication;

public class AppInfo {
	
	private String userName;
	private String typeCode;
	private String buildNumber;
	private int source;
	private String fallbackPackage;
	private String channelCode;
	private boolean preinstalled;
	private JSONObject dynamicInfo=null;
	
	public AppInfo(String userName, int source, String fallbackPackage, String channelCode, String typeCode, String buildNumber, boolean preinstalled) {
        this.userName = userName;
        this.source = source;
        this.fallbackPackage = fallbackPackage;
        this.channelCode = channelCode;
        this.typeCode = typeCode;
        this.buildNumber = buildNumber;
        this.preinstalled = preinstalled;
    }
	
	public String getUserName() {
        return this.userName;
    }
	
	// Maps the type code to the package it stands for
	public String getPackageName() {
        if ("1".equals(this.typeCode)) {
            return "com.zennora.fastshare";
        }
        if ("3".equals(this.typeCode)) {
            return "com.halo.wifikey.wifilocating";
        }
        if ("4".equals(this.typeCode)) {
            return "com.zennora.fastshare.lite";
        }
        // Any other code reaches here. For example, code "5" from a peer that is not preinstalled
        // and not on channel "4030398" returns fallbackPackage, while the same peer marked
        // preinstalled returns the empty string.
        if ("2".equals(this.typeCode) || this.isUpdatable()) {
            return this.fallbackPackage;
        }
        return "";
    }
	
	public String getBuildNumber(){
		return this.buildNumber;
	}
	
	public int getSource(){
		return this.source;
	}
	
	public boolean isInstalled(){
		if (!this.getPackageName().equals(ShareApplication.getAppContext().getPackageName()))
        {
            return false;
        }
		return true;
	}
	
	public boolean isUpdatable(){
		if (this.preinstalled) {
            return false;
        }
        if ("4030398".equals(this.channelCode)) {
            return false;
        }
        return true;
	}
	
	public boolean isOutdated(){
		if (this.isInstalled()) {
			long packet=0;
			try{
				// A build number that fails to parse leaves packet at 0, which counts as outdated
				// whenever the running version code is positive.
				packet = Long.parseLong(this.getBuildNumber());
			} catch (Exception e) {
            }
            if (packet < AppEnv.getVersionCode() || packet == 4030938) {
                return true;
            }
        }
        return false;
	}
	
	public boolean hasDynamicInfo(){
		// Needs both a set object and a "dynamic_app" key in it.
		return this.dynamicInfo!=null && this.dynamicInfo.has("dynamic_app");
	}
	
	public void setDynamicInfo(JSONObject dynamicInfo){
		this.dynamicInfo=dynamicInfo;
	}

}
