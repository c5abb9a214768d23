/*
 * Shows the BiggiFi name stored under "biggifi_name" in the "biggifi_play" preferences and lets
 * the user rename it through a dialog. onCreate fills in the name at once, wires the back arrow to
 * finish and wires the list row to the rename dialog. A confirmed rename writes the preference and
 * then refreshes the text view, so the screen shows what was just saved. Statistics calls are made
 * in onResume and onPause.
 */
package com.renvotec.biggifiplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

/**
 * Settings screen, opened from local, host and client mode. It shows the BiggiFi name that host
 * mode announces (reply to 133) and renames it with the same dialog as the first run.
 */
public class SettingActivity extends Activity {
	private TextView mNameTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_ui);

		mNameTv = (TextView)findViewById(R.id.text1);
		// Must come after the mNameTv lookup, since showName writes into that view.
		showName();

		ImageView backBtn = (ImageView)findViewById(R.id.back);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View nameItem = findViewById(R.id.list_container);
		nameItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nameBiggiFi();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the StatService.onPause call in onPause, so each visible stretch of this
		// screen is bracketed.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void showName() {
		SharedPreferences preference = getSharedPreferences("biggifi_play", MODE_PRIVATE);
		// Shows "BiggiFi" until a name has been stored.
		mNameTv.setText(preference.getString("biggifi_name", "BiggiFi"));
	}

	/**
	 * Same dialog as ModeSelectionActivity's first run: an empty entry stores the default
	 * "BiggiFi".
	 */
	private void nameBiggiFi() {
		final SharedPreferences preference = getSharedPreferences("biggifi_play", MODE_PRIVATE);
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
		// Inflated without a parent because setView below places it in the dialog.
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.name_dialog, null);
		final EditText nameEt = (EditText)textEntryView.findViewById(R.id.name_et);

		nameEt.setHint("BiggiFi");
		dlgBuilder.setTitle("Name BiggiFi");
		dlgBuilder.setView(textEntryView);
		dlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				SharedPreferences.Editor edit = preference.edit();
				String name = nameEt.getText().toString();

				// An empty entry, e.g. OK pressed while only the hint shows, stores "BiggiFi", so
				// the view never shows an empty name.
				if (name.equals("") != true) {
					edit.putString("biggifi_name", name);
				} else {
					edit.putString("biggifi_name", "BiggiFi");
				}
				// commit writes the change before showName reads the preference back.
				edit.commit();
				showName();
			}
		});
		dlgBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel leaves the stored name as it was.
				dialog.cancel();
			}
		});
		dlgBuilder.show();
	}
}
