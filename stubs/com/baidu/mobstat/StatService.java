/*
 * Stand-in for Baidu Mobile Statistics' StatService (analytics). No data is sent anywhere: it keeps
 * the page it was last told about and the events it was given, so a run can read them.
 */
package com.baidu.mobstat;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class StatService {
	public static String resumed;
	public static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
		resumed = context.getClass().getSimpleName();
	}

	public static void onPause(Context context) {
		resumed = null;
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
		events.add(eventId + ":" + label);
	}
}
