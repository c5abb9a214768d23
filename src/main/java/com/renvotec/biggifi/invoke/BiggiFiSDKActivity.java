/*
 * Activity that starts and connects to the ICP service through a shared host object, registers
 * itself for the service's messages, and loads plugins on a worker thread. When loading finishes
 * or fails, the worker waits one second and then sends a plugin-update command to the service.
 * Incoming messages are only logged by command type. The service connection is dropped when the
 * activity is destroyed.
 */
package com.renvotec.biggifi.invoke;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class BiggiFiSDKActivity extends Activity implements ICPHost.ICPMessageListener {

	ICPHost mHost;
	private static final String TAG = "BiggiFiSDKActivity";
	PluginAppLoader mPluginLoader;

	public BiggiFiSDKActivity() {
		// The host is obtained at construction, so every lifecycle method below can use it.
		mHost = ICPHost.getInstance(this);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_mode_ui);
		// Init ICP Manager
		mHost.startService();
		mHost.connectService();
		// The listener is registered only after the service is started and connected.
		mHost.registerMessageListener(this);
		// The loader must exist before the thread that uses it starts.
		mPluginLoader = new PluginAppLoader(this);
		GetPluginThread thread = new GetPluginThread();
		thread.start();
	}

	/**
	 * Loads plugins off the UI thread. Each loading error is printed and swallowed, so the update
	 * command below is still sent.
	 */
	class GetPluginThread extends Thread {

		@Override
		public void run() {
			try {
				mPluginLoader.loadPlugins();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			// Sleeping one second delays the update command after loading. The command goes out
			// even if loading failed.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "send plugin update command to service");
			ICPMessage msg = new ICPMessage(ICPCmd.CMD_PLUGIN_UPDATE);
			mHost.sendMessage(msg);
		}

	}

	@Override
	public void messageReceived(ICPMessage msg) {
		// Commands without a case here are ignored.
		switch (msg.mCmd) {
		case ICPCmd.CMD_ACCEL:
			Log.d(TAG, "receive accel cmd");
			break;
		case ICPCmd.CMD_GESTURE_UP:
			Log.d(TAG, "receive  gesture up cmd");
			break;
		case ICPCmd.CMD_GESTURE_DOWN:
			Log.d(TAG, "receive  gesture down cmd");
			break;
		case ICPCmd.CMD_GESTURE_LEFT:
			Log.d(TAG, "receive  gesture left cmd");
			break;
		case ICPCmd.CMD_GESTURE_RIGHT:
			Log.d(TAG, "receive  gesture right cmd");
			break;
		case ICPCmd.CMD_GESTURE_ENTER:
			Log.d(TAG, "receive gesture enter cmd");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the connect made in onCreate.
		mHost.disconnectService();
	}

}
