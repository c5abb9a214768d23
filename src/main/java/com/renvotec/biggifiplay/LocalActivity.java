/*
 * Runs the local mode screen: a grid holding one built-in function that starts on this device in
 * Local mode, plus buttons to return to mode selection and open settings. On every resume the mode
 * is set to BIGGIFI_STATE_LOCAL in the shared StateManager. The new mode is reported to the
 * ICPHost service only if that service is already connected, since this activity neither connects
 * nor listens to it.
 */
package com.renvotec.biggifiplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.renvotec.biggifi.app.BiggiFiState;
import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.builtin.jump.BiggiFiJump;

public class LocalActivity extends Activity {
	private static final String TAG = "LocalActivity";
	
	private GridView mGrid;
	private DisplayMetrics mDm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_mode_ui);
		
		mDm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
		Log.i(TAG, "screen width: " + mDm.widthPixels + "screen height: "+ mDm.heightPixels);
		mGrid = (GridView) findViewById(R.id.local_builtin_grid);
		mGrid.setAdapter(new AppsAdapter());
		
		ImageView modeSelectionBtn = (ImageView)findViewById(R.id.mode_selection);
        modeSelectionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning to mode selection only finishes the activity; no state is sent from
				// here.
				finish();
			}         	
        }); 
        
        ImageView settingBtn = (ImageView)findViewById(R.id.setting);
        settingBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LocalActivity.this, SettingActivity.class);
				startActivity(intent);
			}         	
        });
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		StatService.onResume(this);
		
		// report local mode
		StateManager.mCurState = BiggiFiState.BIGGIFI_STATE_LOCAL;
		// Uses the shared ICPHost instance without connecting it, so nothing is reported while the
		// service is down, though StateManager is still set to local.
		ICPHost mHost = ICPHost.getInstance(getApplicationContext());
		if (mHost.isConnectedService()) {
            ICPMessage msg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY, StateManager.mCurState);
            mHost.sendMessage(msg);
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private class AppsAdapter extends BaseAdapter {
		private Integer[] mThumbIds = { R.drawable.logo_jump };
		
		public AppsAdapter() {}
		
		@Override
		public final int getCount() {
			return mThumbIds.length;
		}
		
		@Override
		public final Object getItem(int position) {
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(LocalActivity.this);
				
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				int length = 0;
				// Cells are squares one third of the shorter screen side, as in host mode: a
				// 720×1280 screen gives 720/3 = 240 px.
				if (mDm.widthPixels > mDm.heightPixels)
					length = mDm.heightPixels;
				else
					length = mDm.widthPixels;
				imageView.setLayoutParams(new GridView.LayoutParams(length/3, length/3));
			} else {
				imageView = (ImageView) convertView;
			}
			
			imageView.setImageResource(mThumbIds[position]);
			// Each tap starts BiggiFiJump with the Mode extra set to Local, and the item position
			// is not used.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "local function call");
					Intent intent = new Intent(LocalActivity.this, BiggiFiJump.class);
					intent.putExtra("Mode", "Local");
					startActivity(intent);
				}         	
	        });
			return imageView;
		}
	}
}
