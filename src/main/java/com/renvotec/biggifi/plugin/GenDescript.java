/*
 * Read-only holder of a plugin's icon resource id, subtitle and description, with protected fields
 * for subclasses.
 */
package com.renvotec.biggifi.plugin;

public class GenDescript {
	protected int iconResId;
	protected String subTitle;
	protected String description;

	public int getIconResId() {
		return iconResId;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getDescription() {
		return description;
	}
}
