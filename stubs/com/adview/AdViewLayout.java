/*
 * Stand-in for the AdView SDK's banner layout: an empty layout that shows no ads.
 */
package com.adview;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdViewLayout extends RelativeLayout {
	public AdViewLayout(Context context, String sdkKey) {
		super(context);
	}
}
