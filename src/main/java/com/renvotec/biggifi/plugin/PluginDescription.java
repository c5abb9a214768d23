package com.renvotec.biggifi.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.renvotec.biggifi.plugin.beans.Plugin;

import java.lang.reflect.Field;

/**
 * Reads a plugin's description into a new T: appName from the app label, iconResId from the
 * app icon, subTitle and description from the META_SUBTITLE and META_DESCRIPTION meta-data.
 */
public class PluginDescription<T extends GenDescript> {
	public static final String META_SUBTITLE = "biggifi.plugin.subtitle";
	public static final String META_DESCRIPTION = "biggifi.plugin.description";
	private Class<T> mClass;

	public PluginDescription(Class<T> c) {
		mClass = c;
	}

	public T getDescription(Context context, Plugin plugin) throws InstantiationException,
			IllegalAccessException, NoSuchFieldException {
		ApplicationInfo app = plugin.getPkgInfo().applicationInfo;
		Bundle meta = app.metaData;
		T des = mClass.newInstance();
		des.iconResId = app.icon;
		des.subTitle = meta.getString(META_SUBTITLE);
		des.description = meta.getString(META_DESCRIPTION);
		Field appName = mClass.getDeclaredField("appName");
		appName.setAccessible(true);
		appName.set(des, app.loadLabel(context.getPackageManager()).toString());
		return des;
	}
}
