/*
 * Finds the installed plugins, builds their descriptions and sorts every feature method into one
 * of three lists by its method name: "host", "slave" or "local". loadPlugins drives the work:
 * searchPlugins runs PluginSearch and then PluginBuilder, and each plugin's MainDescript and icon
 * are read once. One PluginItem is then made for each feature method. The three lists are cleared
 * at the start of each loadPlugins call, so a reload replaces earlier results. The getters hand
 * out the same list objects that loadPlugins refills.
 */
package com.renvotec.biggifiplay.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.renvotec.biggifi.plugin.PluginBuilder;
import com.renvotec.biggifi.plugin.PluginDescription;
import com.renvotec.biggifi.plugin.PluginSearch;
import com.renvotec.biggifi.plugin.beans.MainDescript;
import com.renvotec.biggifi.plugin.beans.Plugin;
import com.renvotec.biggifi.plugin.beans.PluginFeature;
import com.renvotec.biggifi.plugin.beans.PluginFeatureMethod;
import com.renvotec.biggifi.plugin.beans.PluginInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class PluginAppLoader {

    /**
     * Held weakly so the loader does not keep the context alive; get() can then yield null, and
     * that null is passed on to the search and description calls.
     */
    WeakReference<Context> mContextRef;
    public List<PluginItem> mHostPluginItems = new ArrayList<PluginItem>();
    public List<PluginItem> mSlavePluginItems = new ArrayList<PluginItem>();
    public List<PluginItem> mLocalPluginItems = new ArrayList<PluginItem>();

    public PluginAppLoader(Context context) {
        mContextRef = new WeakReference<Context>(context);
    }

    /**
     * Searches first and then builds descriptions; every checked exception from either step
     * reaches the caller of loadPlugins.
     */
    private List<Plugin> searchPlugins() throws PackageManager.NameNotFoundException, IOException, XmlPullParserException, ClassNotFoundException, IllegalAccessException, InstantiationException, IllegalArgumentException, SecurityException, NoSuchFieldException {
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

    public void loadPlugins() throws ClassNotFoundException, IllegalAccessException, InstantiationException, PackageManager.NameNotFoundException, IllegalArgumentException, SecurityException, NoSuchFieldException, IOException, XmlPullParserException {
        Context context = mContextRef.get();
        List<Plugin> plugins = searchPlugins();

        // 清空已有的数据
        mHostPluginItems.clear();
        mSlavePluginItems.clear();
        mLocalPluginItems.clear();

        // Clearing runs only after searchPlugins returns, so a failed search leaves the previous
        // lists intact.
        for (Plugin plug : plugins) {
            // A single PluginInfo per plugin is shared by all items made from that plugin.
            PluginInfo info = new PluginInfo();
            info.setPkgName(plug.getPkgInfo().packageName);

            PluginDescription<MainDescript> pdes = new PluginDescription<MainDescript>(MainDescript.class);
            MainDescript des = pdes.getDescription(context, plug);
            info.setAppName(des.getAppName());
            List<PluginFeature> features = plug.getFeatures();

            // The icon id belongs to the plugin package, so it is resolved through the plugin's
            // own context; one Drawable is shared by all of that plugin's items.
            Drawable d = plug.getContext().getResources().getDrawable(des.getIconResId());
            for (PluginFeature pf : features) {
                for (PluginFeatureMethod fm : pf.getMethods()) {
                    String methodName = fm.getMethodName();

                    PluginItem item = new PluginItem();
                    item.mDescription = des.getDescription();
                    item.mSubTitle = des.getSubTitle();
                    item.mLogo = d;
                    item.mPlugin = plug;
                    item.mFeature = pf;
                    item.mMethod = fm;
                    item.mPluginInfo = info;
                    // The name match is exact and case-sensitive; an item whose method name is
                    // none of the three is built but added to no list.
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
