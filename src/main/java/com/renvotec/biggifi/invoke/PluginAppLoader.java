/*
 * Finds installed plugins and reads each plugin's main description. It turns every method of every
 * plugin feature into a clickable item, filed under the host, slave or local list by the method's
 * name. loadPlugins clears all four lists first, so each call replaces the previous result. It
 * fills them on whatever thread calls it, without locking. The context is held weakly, so the
 * loader does not keep its activity alive.
 */
package com.renvotec.biggifi.invoke;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.renvotec.biggifi.plugin.PluginBuilder;
import com.renvotec.biggifi.plugin.PluginDescription;
import com.renvotec.biggifi.plugin.PluginInvoke;
import com.renvotec.biggifi.plugin.PluginSearch;
import com.renvotec.biggifi.plugin.beans.MainDescript;
import com.renvotec.biggifi.plugin.beans.Plugin;
import com.renvotec.biggifi.plugin.beans.PluginFeature;
import com.renvotec.biggifi.plugin.beans.PluginFeatureMethod;
import com.renvotec.biggifi.plugin.beans.PluginInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class PluginAppLoader {

	/**
	 * Items whose feature method is named "host"; the next two lists hold "slave" and "local".
	 */
	public List<PluginItem> mHostPluginItems;
	public List<PluginItem> mSlavePluginItems;
	public List<PluginItem> mLocalPluginItems;
	/**
	 * One name entry for each found plugin, in search order, including plugins that yield no
	 * items.
	 */
	public List<PluginInfo> mPluginsInfo;
	/**
	 * get() may return null once the context has been collected, and every user of the context
	 * reads it through here.
	 */
	WeakReference<Context> mContextRef;

	public PluginAppLoader(Context context) {
		mHostPluginItems = new ArrayList<PluginItem>();
		mSlavePluginItems = new ArrayList<PluginItem>();
		mLocalPluginItems = new ArrayList<PluginItem>();
		mPluginsInfo = new ArrayList<PluginInfo>();
		mContextRef = new WeakReference<Context>(context);
	}

	/**
	 * Lists the installed plugins, then passes them to the builder with the context. The list
	 * returned is the builder's output, not the raw search result.
	 */
	private List<Plugin> searchPlugins() throws PackageManager.NameNotFoundException,
			IOException, XmlPullParserException, ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			IllegalArgumentException, SecurityException, NoSuchFieldException {
		Context context = mContextRef.get();
		PluginSearch psearch = new PluginSearch();
		List<Plugin> plugins = psearch.getPlugins(context);
		PluginBuilder pbuilder = new PluginBuilder(context);
		return pbuilder.buildPluginsDescrition(plugins);
	}

	public List<PluginItem> getHostPluginItem() {
		return mHostPluginItems;
	}

	public List<PluginItem> getSlavePluginItem() {
		return mSlavePluginItems;
	}

	public List<PluginItem> getLocalPluginItem() {
		return mLocalPluginItems;
	}

	public void loadPlugins() throws ClassNotFoundException,
			IllegalAccessException, InstantiationException,
			PackageManager.NameNotFoundException, IllegalArgumentException, SecurityException,
			NoSuchFieldException, IOException, XmlPullParserException {
		Context context = mContextRef.get();
		// The search runs before the lists are cleared, so if it throws, the previous items stay
		// in place.
		List<Plugin> plugins = searchPlugins();
		mHostPluginItems.clear();
		mSlavePluginItems.clear();
		mLocalPluginItems.clear();
		mPluginsInfo.clear();
		if (plugins.size() > 0) {
			for (final Plugin plug : plugins) {
				MainDescript des;
				PluginInfo info = new PluginInfo();
				info.setPkgName(plug.getPkgInfo().packageName);
				PluginDescription<MainDescript> pdes = new PluginDescription<MainDescript>(
						MainDescript.class);
				// The description supplies the app name, the icon resource and the texts shared by
				// all of this plugin's items.
				des = pdes.getDescription(context, plug);
				info.setAppName(des.getAppName());
				mPluginsInfo.add(info);
				final List<PluginFeature> features = plug.getFeatures();
				// The icon is resolved from the plugin's own resources, not the host's, once per
				// plugin. Every item of that plugin shares the same drawable.
				Drawable d = plug.getContext().getResources()
						.getDrawable(des.getIconResId());
				for (final PluginFeature pf : features) {
					final List<PluginFeatureMethod> fms = pf.getMethods();
					for (final PluginFeatureMethod fm : fms) {
						// Items of one plugin differ only in their click target. The description,
						// subtitle and logo are the same for all of them.
						PluginItem item = new PluginItem();
						item.mDescription = des.getDescription();
						item.mSubTitle = des.getSubTitle();
						item.mLogo = d;
						// The listener captures this plugin, feature and method. It reads the
						// context again at click time rather than holding the one from loading.
						View.OnClickListener pluginItemClickListener = new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Context context = mContextRef.get();
								PluginInvoke pi = new PluginInvoke(context);
								try {
									// No parameter is passed, so a target method that expects one
									// receives null. Any failure is printed and the click does
									// nothing.
									pi.invoke(plug, pf, fm, null);
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (InstantiationException e) {
									e.printStackTrace();
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								}
							}
						};
						item.mClickListener = pluginItemClickListener;
						String methodName = fm.getMethodName();
						// A method whose name is not one of the three still gets an item built,
						// but that item is added to no list.
						if (methodName.equals("host")) {
							mHostPluginItems.add(item);
						} else if (methodName.equals("slave")) {
							mSlavePluginItems.add(item);
						} else if (methodName.equals("local")) {
							mLocalPluginItems.add(item);
						}
					}
				}
			}
		}
	}

}
