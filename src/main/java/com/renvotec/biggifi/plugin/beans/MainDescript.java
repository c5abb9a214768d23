/*
 * Plugin description that adds the app's label to the inherited icon, subtitle and description.
 */
package com.renvotec.biggifi.plugin.beans;

import com.renvotec.biggifi.plugin.GenDescript;

public class MainDescript extends GenDescript {
	
	/** The plugin app's label. */
	protected String appName;

	public String getAppName() {
		return appName;
	}
}
