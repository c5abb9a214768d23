package com.renvotec.biggifi.plugin.beans;

/**
 * A plugin app as the ICP service lists it: its name and package.
 */
public class PluginInfo {
	private String appName;
	private String pkgName;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
}
