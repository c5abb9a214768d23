/*
 * Calls a feature method inside another installed package. It loads that package's code through a
 * package context, creates the feature class with its public no-argument constructor, and looks up
 * a public method by name. The method's two flags choose one of four signatures: with or without a
 * leading Context, and with or without a String argument.
 */
package com.renvotec.biggifi.plugin;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renvotec.biggifi.plugin.beans.Plugin;
import com.renvotec.biggifi.plugin.beans.PluginFeature;
import com.renvotec.biggifi.plugin.beans.PluginFeatureMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginInvoke {
	private Context context;

	public PluginInvoke(Context context) {
		this.context = context;
	}

	public void invoke(Plugin plugin, PluginFeature feature,
			PluginFeatureMethod method, Object parameter)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, SecurityException, NoSuchMethodException,
			IllegalArgumentException, InvocationTargetException,
			PackageManager.NameNotFoundException {
		// CONTEXT_INCLUDE_CODE is what gives this context a class loader for the package's code.
		// An unknown package name throws NameNotFoundException.
		Context targetContext = context.createPackageContext(plugin.getPkgInfo().packageName,
				Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		Class<?> c = targetContext.getClassLoader().loadClass(
				feature.getFeatureName());
		Object pluginActivity = c.newInstance();
		if (method.needContext()) {
			if (method.needParam()) {
				Method target = c.getMethod(method.getMethodName(),
						Context.class, String.class);
				// The caller's context is passed, not the target package's. The parameter must be
				// a String or null, or Method.invoke throws IllegalArgumentException.
				target.invoke(pluginActivity, context, parameter);
			} else {
				Method target = c.getMethod(method.getMethodName(),
						Context.class);
				target.invoke(pluginActivity, context);
			}
		} else {
			if (method.needParam()) {
				Method target = c.getMethod(method.getMethodName(),
						String.class);
				target.invoke(pluginActivity, parameter);
			} else {
				Method target = c.getMethod(method.getMethodName());
				target.invoke(pluginActivity);
			}
		}
	}
}
