package com.renvotec.biggifi.plugin.beans;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An installed plugin app: its package, its package context (set by PluginBuilder) and its features.
 */
public class Plugin {
	private PackageInfo pkgInfo;
	private Context context;
	private List<PluginFeature> features = new ArrayList<PluginFeature>();

	public Plugin(PackageInfo pkgInfo) {
		this.pkgInfo = pkgInfo;
	}

	public PackageInfo getPkgInfo() {
		return pkgInfo;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<PluginFeature> getFeatures() {
		return features;
	}
}
