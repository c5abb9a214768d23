package com.renvotec.biggifiplay.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	/**
	 * State of the Wi-Fi connection; DISCONNECTED when the device has no Wi-Fi network.
	 */
	public static NetworkInfo.State isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
	}
}
