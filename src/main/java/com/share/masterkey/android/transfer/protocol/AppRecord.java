/*
 * Adds app fields to a MessageRecord. ContentItemsMessage casts any record whose type is "app" to
 * this class and reads its package name, app name and version fields. Until they are set, the
 * version code is 1, the version name is "1.0.0" and the extension is "apk".
 */
package com.share.masterkey.android.transfer.protocol;

import com.share.masterkey.android.transfer.MessageRecord;

public class AppRecord extends MessageRecord {

	String appName;
	long versioncode=1;
	String versionName="1.0.0";
	String extname = "apk";
	String packageName;

	public String getAppName() {
		return appName;
	}
	public String getExtname() {
		return extname;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getVersionName() {
		return versionName;
	}
	public long getVersioncode() {
		return versioncode;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setExtname(String extname) {
		this.extname = extname;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public void setVersioncode(long versioncode) {
		this.versioncode = versioncode;
	}
}
