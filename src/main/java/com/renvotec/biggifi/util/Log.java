package com.renvotec.biggifi.util;

/**
 * Logging used across BiggiFi. On Android it goes to android.util.Log; in a plain Java program
 * (the desktop receiver), where the Android classes are absent, it prints to standard output.
 */
public class Log {
	private static final boolean ANDROID = hasAndroid();

	private static boolean hasAndroid() {
		try {
			Class.forName("android.os.Build");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static void d(String tag, String msg) {
		if (ANDROID) android.util.Log.d(tag, msg);
		else System.out.println("D/" + tag + ": " + msg);
	}

	public static void i(String tag, String msg) {
		if (ANDROID) android.util.Log.i(tag, msg);
		else System.out.println("I/" + tag + ": " + msg);
	}

	public static void w(String tag, String msg) {
		if (ANDROID) android.util.Log.w(tag, msg);
		else System.out.println("W/" + tag + ": " + msg);
	}

	public static void e(String tag, String msg) {
		if (ANDROID) android.util.Log.e(tag, msg);
		else System.out.println("E/" + tag + ": " + msg);
	}
}
