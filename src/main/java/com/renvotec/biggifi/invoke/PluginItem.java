/*
 * One entry to display: the logo, the texts and the click handler for a single plugin feature
 * method.
 */
package com.renvotec.biggifi.invoke;

import android.graphics.drawable.Drawable;
import android.view.View;

class PluginItem {
	public Drawable mLogo;
	public String mDescription;
	public String mSubTitle;
	public View.OnClickListener mClickListener;
}
