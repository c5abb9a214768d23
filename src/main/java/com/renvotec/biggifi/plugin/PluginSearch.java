package com.renvotec.biggifi.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renvotec.biggifi.plugin.beans.Plugin;
import com.renvotec.biggifi.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the installed BiggiFi plugin apps: the packages whose application meta-data names a
 * plugin class under META_CLASS.
 */
public class PluginSearch {
	private static final String TAG = "PluginSearch";
	/** Full name of the class implementing BiggiFiInterface; marks the package as a plugin. */
	public static final String META_CLASS = "biggifi.plugin.class";

	public List<Plugin> getPlugins(Context context) {
		List<Plugin> plugins = new ArrayList<Plugin>();
		List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(
				PackageManager.GET_META_DATA);
		for (PackageInfo pkg : pkgs) {
			Bundle meta = pkg.applicationInfo.metaData;
			if (meta != null && meta.getString(META_CLASS) != null) {
				Log.d(TAG, "found plugin:" + pkg.packageName);
				plugins.add(new Plugin(pkg));
			}
		}
		return plugins;
	}
}
