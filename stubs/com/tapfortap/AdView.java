/*
 * Stand-in for the Tap for Tap ad banner: an empty view that shows no ads. loadAds reports to its
 * listener that no ad was received.
 */
package com.tapfortap;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public interface AdViewListener {
		void didReceiveAd();

		void didFailToReceiveAd(String reason);
	}

	private AdViewListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	public void loadAds() {
		if (listener != null)
			listener.didFailToReceiveAd("no ads in this build");
	}
}
