/*
 * Entry screen that starts the shared host service, picks a layout by screen height, and sends
 * three image buttons to LocalActivity, HostActivity and ClientActivity, logging each tap as a
 * StatService event. Each resume resets the back-press count, then runs either the first-launch
 * help and naming flow or an update check. The static mNotifiUpdate flag outlives this instance,
 * so the update check runs once until the user exits with two back presses, which clears the flag
 * and stops the host service. The "biggifi_play" preferences carry first_time, help, device_name
 * and biggifi_name between launches.
 */
package com.renvotec.biggifiplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.update.UpdateManager;

public class ModeSelectionActivity extends Activity {
	private static final String TAG = "ModeSelectionActivity";

	static final int LOCAL_MODE = 0;
	static final int HOST_MODE = 1;
	static final int CLIENT_MODE = 2;


	/**
	 * Back presses counted since the last resume; reaching 2 exits.
	 */
	private int mQuitCnt = 0;
	private ICPHost mHost = null;
	/**
	 * Static so a recreated activity does not repeat the update check; only the exit path in
	 * onKeyDown sets it back to false.
	 */
	private static boolean mNotifiUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host service is started here and stopped only on the double-back exit, so it keeps
		// running while the mode activities are on top.
		mHost = ICPHost.getInstance(getApplicationContext());
		mHost.startService();
		{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Screens of 600 pixels or less in height get the compact layout, e.g. 600 selects
			// mode_selection_landscape while 720 selects mode_selection_h_landscape.
			if (dm.heightPixels <= 600) {
				setContentView(R.layout.mode_selection_landscape);
			} else {
				setContentView(R.layout.mode_selection_h_landscape);

			}
		}

		ImageView localModeBtn = (ImageView) findViewById(R.id.local_mode);
		localModeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatService.onEvent(ModeSelectionActivity.this, "id_local", "Local Mode", 1);
				Intent intent = new Intent();
				intent.setClass(ModeSelectionActivity.this, LocalActivity.class);
				startActivity(intent);
			}
		});

		ImageView hostModeBtn = (ImageView) findViewById(R.id.host_mode);
		hostModeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatService.onEvent(ModeSelectionActivity.this, "id_host", "Host Mode", 1);
				Intent intent = new Intent();
				intent.setClass(ModeSelectionActivity.this, HostActivity.class);
				startActivity(intent);
			}
		});

		ImageView clientModeBtn = (ImageView) findViewById(R.id.client_mode);
		clientModeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatService.onEvent(ModeSelectionActivity.this, "id_client", "Client Mode", 1);
				Intent intent = new Intent();
				intent.setClass(ModeSelectionActivity.this, ClientActivity.class);
				startActivity(intent);		
			}
		});
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		
		StatService.onResume(this);
		// Resetting here means a single back press before leaving and returning does not count
		// toward exit.
		mQuitCnt = 0;

		SharedPreferences preference = getSharedPreferences("biggifi_play", MODE_PRIVATE);
		//check if first time be called
		boolean bFirstTime = preference.getBoolean("first_time", true);

		// While first_time is still true the update check is skipped, so it first runs on the
		// resume after showHelp clears first_time.
		if (bFirstTime)
			showHelp();
		else if (mNotifiUpdate != true) {
			mNotifiUpdate = true;
			UpdateManager mgr = new UpdateManager(this);
			mgr.checkUpdate();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		StatService.onPause(this);
	}

	/**
	 * Runs in two passes across resumes: the first pass opens HelpActivity and sets help, leaving
	 * first_time true; the next resume takes the else branch, fills device_name, offers naming and
	 * clears first_time.
	 */
	private void showHelp() {
		final SharedPreferences preference = getSharedPreferences("biggifi_play", MODE_PRIVATE);
		boolean bShowHelp = preference.getBoolean("help", false);
		String biggiFiName = preference.getString("biggifi_name", "BiggiFi");
		String deviceName = preference.getString("device_name", "none");

		if (bShowHelp == false) {
			Intent intent = new Intent();

			intent.setClass(this, HelpActivity.class);
			startActivity(intent);

			SharedPreferences.Editor edit = preference.edit();
			edit.putBoolean("help", true);
			edit.commit();
		} else {
			//ask user to name biggifi, it should be defaults to device's name
			if (deviceName.equals("none") == true) {
				// The device name defaults to the model's first word, e.g. a model of "Nexus 7"
				// stores "Nexus".
				String[] split = Build.MODEL.split(" ");
				if (split != null) {
					SharedPreferences.Editor edit = preference.edit();
					edit.putString("device_name", split[0]);
					edit.commit();
				}
			}

			if (biggiFiName.equals("BiggiFi") == true) {
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.name_dialog, null);

				final EditText nameEt = (EditText)textEntryView.findViewById(R.id.name_et);

				nameEt.setHint("BiggiFi");
				dlgBuilder.setTitle("Name BiggiFi");
				dlgBuilder.setView(textEntryView);
				dlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						SharedPreferences.Editor edit = preference.edit();
						String name = nameEt.getText().toString();

						// An empty entry stores the default "BiggiFi" again rather than an empty
						// name.
						if (name.equals("") != true) {
							edit.putString("biggifi_name", name);
						} else {
							edit.putString("biggifi_name", "BiggiFi");
						}
						edit.commit();
					}
				});
				dlgBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				dlgBuilder.show();
			}

			// first_time is cleared as soon as the dialog is shown, without waiting for OK, so
			// naming is offered only once even when cancelled.
			SharedPreferences.Editor edit = preference.edit();
			edit.putBoolean("first_time", false);
			edit.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Presses are not timed, so the second press exits no matter how long after the first
			// it comes.
			mQuitCnt++;

			if (mQuitCnt >= 2) {
				mHost.stopService();

				mNotifiUpdate = false;
				finish();
			} else
				Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();

			// Returning true consumes the key, so the first press only shows the toast and the
			// activity stays open.
			return true;
		}

		return super.onKeyDown(keyCode, event);	
	}
}
