/*
 * Installs fake packages through Robolectric's package manager shadow, each carrying application
 * meta-data, and checks how plugins are found and used. PluginSearch keeps only the package that
 * names a plugin class. The play and invoke PluginAppLoader classes split items by the methods a
 * package lists. PluginInvoke, or an item's click listener, calls the matching FakePlugin method.
 * FakePlugin.calls is static and shared, so clear runs before each test, and
 * BiggiFiSDKActivityTest reads it as well.
 */
package com.renvotec.biggifi.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renvotec.biggifi.api.BiggiFiInterface;
import com.renvotec.biggifi.plugin.PluginInvoke;
import com.renvotec.biggifi.plugin.PluginSearch;
import com.renvotec.biggifi.plugin.beans.Plugin;
import com.renvotec.biggifiplay.plugin.PluginItem;

/** Plugin apps declared by application meta-data, found, read, sorted and called. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

	/** The plugin's class: records each call with its arguments. */
	public static class FakePlugin implements BiggiFiInterface {
		/**
		 * Static, so the test can see calls made on instances that the loaders create.
		 */
		public static List<List<Object>> calls = new ArrayList<List<Object>>();

		public void host(Context c) {
			calls.add(Arrays.<Object>asList("host", c));
		}

		public void slave(Context c, String ip) {
			calls.add(Arrays.<Object>asList("slave", c, ip));
		}

		public void local(Context c) {
			calls.add(Arrays.<Object>asList("local", c));
		}
	}

	Application app = RuntimeEnvironment.getApplication();

	/** Installs a package with the given application meta-data (key, value pairs; none: no meta-data). */
	static void install(String pkg, String... meta) {
		// meta is read two values at a time, so it must have an even length. The label and the
		// default icon give each item an app name and a logo.
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = "Plug App";
		pi.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
		if (meta.length > 0) {
			pi.applicationInfo.metaData = new Bundle();
			for (int i = 0; i < meta.length; i += 2)
				pi.applicationInfo.metaData.putString(meta[i], meta[i + 1]);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	static void installPlugin(String cls, String methods) {
		// Declares every key a full plugin uses. methods is a comma-separated list such as
		// host,slave,local.
		install("com.example.plug", "biggifi.plugin.class", cls, "biggifi.plugin.methods", methods,
				"biggifi.plugin.subtitle", "Sub", "biggifi.plugin.description", "Desc");
	}

	@Before
	public void clear() {
		FakePlugin.calls.clear();
	}

	@Test
	public void playLoaderSortsTheMethodsAndPluginInvokeCallsThem() throws Exception {
		// Each loader list gets exactly one item, whose invoke call lands on that list's method,
		// in the order host, slave, local.
		installPlugin(FakePlugin.class.getName(), "host,slave,local");
		com.renvotec.biggifiplay.plugin.PluginAppLoader loader = new com.renvotec.biggifiplay.plugin.PluginAppLoader(app);
		loader.loadPlugins();
		List<List<PluginItem>> lists = Arrays.asList(loader.getHostPluginItem(), loader.getSlavePluginItem(), loader.getLocalPluginItem());
		for (List<PluginItem> list : lists) {
			assertEquals(1, list.size());
			PluginItem item = list.get(0);
			assertEquals("Sub", item.mSubTitle);
			assertEquals("Desc", item.mDescription);
			assertNotNull(item.mLogo);
			assertEquals("Plug App", item.mPluginInfo.getAppName());
			assertEquals("com.example.plug", item.mPluginInfo.getPkgName());
			// The address is passed for every item, but only slave records it.
			new PluginInvoke(app).invoke(item.mPlugin, item.mFeature, item.mMethod, "127.0.0.1");
		}
		assertEquals(Arrays.asList(Arrays.<Object>asList("host", app), Arrays.<Object>asList("slave", app, "127.0.0.1"),
				Arrays.<Object>asList("local", app)), FakePlugin.calls);
	}

	@Test
	public void onlyDeclaredPackagesArePluginsAndTheirMethodListIsRead() throws Exception {
		// A package that lists methods but no class is skipped, and so is a package with no
		// meta-data. The third package lists its methods with spaces around them and includes a
		// name that isn't a method.
		install("com.example.other", "biggifi.plugin.methods", "host");
		install("com.example.bare");
		install("com.example.plug", "biggifi.plugin.class", FakePlugin.class.getName(), "biggifi.plugin.methods", " local , foo ");
		List<Plugin> found = new PluginSearch().getPlugins(app);
		assertEquals(1, found.size());
		assertEquals("com.example.plug", found.get(0).getPkgInfo().packageName);
		// The invoke package's loader. The spaced list yields only a local item, and because the
		// subtitle key is missing, mSubTitle is left null.
		PluginAppLoader loader = new PluginAppLoader(app);
		loader.loadPlugins();
		assertEquals(0, loader.mHostPluginItems.size());
		assertEquals(0, loader.mSlavePluginItems.size());
		assertEquals(1, loader.mLocalPluginItems.size());
		assertNull(loader.mLocalPluginItems.get(0).mSubTitle);
		assertEquals("Plug App", loader.mPluginsInfo.get(0).getAppName());
		// The item's click calls FakePlugin.local with the application as the context.
		loader.mLocalPluginItems.get(0).mClickListener.onClick(null);
		assertEquals(Arrays.asList(Arrays.<Object>asList("local", app)), FakePlugin.calls);
	}

	@Test
	public void anItemWhoseClassIsMissingLogsTheErrorAndReturns() throws Exception {
		// A class name that doesn't exist still yields a host item; the error appears only when
		// the item is clicked.
		installPlugin("com.example.plug.Missing", "host");
		PluginAppLoader loader = new PluginAppLoader(app);
		loader.loadPlugins();
		// System.err is swapped for a buffer during the click and restored in finally, so the
		// printed ClassNotFoundException can be checked without leaking into later tests.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			loader.mHostPluginItems.get(0).mClickListener.onClick(null);
		} finally {
			System.setErr(err);
		}
		assertTrue(out.toString(), out.toString().contains("ClassNotFoundException: com.example.plug.Missing"));
	}
}
