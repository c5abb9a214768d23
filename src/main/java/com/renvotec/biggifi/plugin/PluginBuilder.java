package com.renvotec.biggifi.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvotec.biggifi.plugin.beans.Plugin;
import com.renvotec.biggifi.plugin.beans.PluginFeature;
import com.renvotec.biggifi.plugin.beans.PluginFeatureMethod;

import java.util.List;

/**
 * Gives each plugin its package context and its feature: the META_CLASS class with the
 * methods listed in META_METHODS (comma separated: host, slave, local).
 */
public class PluginBuilder {
	public static final String META_METHODS = "biggifi.plugin.methods";
	private Context mContext;

	public PluginBuilder(Context context) {
		mContext = context;
	}

	public List<Plugin> buildPluginsDescrition(List<Plugin> plugins)
			throws PackageManager.NameNotFoundException {
		for (Plugin plugin : plugins) {
			Bundle meta = plugin.getPkgInfo().applicationInfo.metaData;
			plugin.setContext(mContext.createPackageContext(plugin.getPkgInfo().packageName,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY));
			PluginFeature feature = new PluginFeature(meta.getString(PluginSearch.META_CLASS));
			// BiggiFiInterface: every method takes a Context, slave also a String
			for (String name : TextUtils.split(meta.getString(META_METHODS, "").trim(), "\\s*,\\s*")) {
				feature.getMethods().add(new PluginFeatureMethod(name, true, name.equals("slave")));
			}
			plugin.getFeatures().add(feature);
		}
		return plugins;
	}
}
