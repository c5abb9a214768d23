/*
 * Stand-in for the Tap for Tap ad SDK's entry point. It contacts no ad server.
 */
package com.tapfortap;

import android.content.Context;

public class TapForTap {
	public static String appId;

	public static void setDefaultAppId(String id) {
		appId = id;
	}

	public static void checkIn(Context context) {
	}
}
