package com.renvotec.biggifi.plugin.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A plugin class, named by its full class name, and the methods it offers.
 */
public class PluginFeature {
	private String featureName;
	private List<PluginFeatureMethod> methods = new ArrayList<PluginFeatureMethod>();

	public PluginFeature(String featureName) {
		this.featureName = featureName;
	}

	public String getFeatureName() {
		return featureName;
	}

	public List<PluginFeatureMethod> getMethods() {
		return methods;
	}
}
