/*
 * Plain holder for one plugin feature method, filled field by field by PluginAppLoader with
 * description text, icon and the plugin, feature, method and package info objects.
 */
package com.renvotec.biggifiplay.plugin;

import android.graphics.drawable.Drawable;

import com.renvotec.biggifi.plugin.beans.Plugin;
import com.renvotec.biggifi.plugin.beans.PluginFeature;
import com.renvotec.biggifi.plugin.beans.PluginFeatureMethod;
import com.renvotec.biggifi.plugin.beans.PluginInfo;

public class PluginItem {
    public String mDescription;
    public String mSubTitle;
    public Drawable mLogo;
    public Plugin mPlugin;
    public PluginFeature mFeature;
    public PluginFeatureMethod mMethod;
    public PluginInfo mPluginInfo;

}
