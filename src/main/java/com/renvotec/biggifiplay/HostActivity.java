/*
 * Runs the host mode screen: it connects the shared ICPHost service, listens for its messages and
 * offers a grid of built-in functions that start by tap or by remote gesture. The current mode
 * lives in the static StateManager.mCurState, and each change is sent to the service as a state
 * notification while it is connected. Remote gesture commands move a focus highlight through
 * FocusIndexManager, and those grid changes are posted through updateItem to handler. Starting a
 * built-in moves the state away from host, which filters incoming messages until onResume calls
 * initHost to restore it.
 */
package com.renvotec.biggifiplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.renvotec.biggifi.app.BiggiFiState;
import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.builtin.jump.BiggiFiJump;
import com.renvotec.biggifiplay.utils.FocusIndexManager;
import com.renvotec.biggifiplay.utils.Utils;

public class HostActivity extends Activity implements ICPHost.ICPMessageListener {
	private static final String TAG = "TabHostContent";
	private static final int MSG_SHOW_PLUGIN = 0;
	private static final int MSG_REQUEST_FOCUS = 1;
	private static final int MSG_CLEAR_FOCUS = 2;
	private static final int MSG_INVOKE_PLUGIN = 3;
	private static final int MSG_INVOKE_BUILTIN = 4;
	private static final int MSG_NET_ERROR = 5;
	private static final int DIALOG_WAITING_CLIENTS = 0;
	private static final int DIALOG_NET_ERROR = 1;
	
	public static final int HOST_MODE = 0;
	public static final int SLAVE_MODE = 1;
	public static final int LOCAL_MODE = 2;
	
	private ICPHost mHost = null;
	private GridView mGrid;
	/**
	 * Static, so it outlives this activity instance; each exit path sets it back to false so the
	 * next host session waits for clients again.
	 */
	private static boolean mClientsConnected = false;
	private FocusIndexManager mFocusIndex;
	private LinearLayout mWitingLayout;
	private DisplayMetrics mDm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_host_mode_ui);
		
		mDm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDm);

		// ICPHost is a shared instance: the service is connected only if it is not already, and
		// this activity is registered to receive messageReceived calls.
		mHost = ICPHost.getInstance(getApplicationContext());
		if (!mHost.isConnectedService()) {
			mHost.connectService(ICPHost.HOST_TYPE_BIGGIFIPLAY);
		}
        mHost.registerMessageListener(this);
		
		mGrid = (GridView) findViewById(R.id.builtin_grid);
		mGrid.setAdapter(new AppsAdapter());
		// Focus indices range over the grid's items, so the manager must be built after the
		// adapter is set.
		mFocusIndex = new FocusIndexManager(mGrid.getAdapter().getCount(), 3);

		mWitingLayout = (LinearLayout) findViewById(R.id.waiting_connection_ly);
		
		ImageView modeSelectionBtn = (ImageView)findViewById(R.id.mode_selection);
        modeSelectionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// back to mode selection
				StateManager.mCurState = BiggiFiState.BIGGIFI_STATE_IDLE;
		        // The idle state is sent before disconnecting, because sending is only attempted
		        // while the service is still connected.
		        if (mHost.isConnectedService()) {
		            ICPMessage msg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY, StateManager.mCurState);
		            mHost.sendMessage(msg);
		        }
		        if (mHost.isConnectedService()) {
		            mHost.disconnectService();
		        }
		        
				mClientsConnected = false;
				finish();
			}         	
        }); 
        
        ImageView settingBtn = (ImageView)findViewById(R.id.setting);
        settingBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HostActivity.this, SettingActivity.class);
				startActivity(intent);
			}         	
        });
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_WAITING_CLIENTS:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Waiting for clients to connect...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			dialog = progressDialog;
			break;
			
		case DIALOG_NET_ERROR:
			AlertDialog alertDialog = new AlertDialog.Builder(this)
	        	.setIcon(R.drawable.alert_dialog_waring_icon)
				.setTitle(R.string.wifi_error)
				.setPositiveButton(R.string.alert_dialog_retry,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Retry checks Wi-Fi again: if it is still down, MSG_NET_ERROR shows this
						// dialog again, and if it is connected, initHost runs.
						NetworkInfo.State netState = Utils.isWifiConnected(HostActivity.this);
						if (netState != NetworkInfo.State.CONNECTED)
							handler.sendEmptyMessage(MSG_NET_ERROR);
						else{
							initHost();
						}
					}
				})
				.setNegativeButton(R.string.alert_dialog_cancel,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
				})
				.create();
			dialog = alertDialog;
			break;
		}
		
		return dialog;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		StatService.onResume(this);
		
		// Every resume rechecks Wi-Fi, so coming back from settings or a built-in either raises
		// the error dialog or re-enters host state.
		if (Utils.isWifiConnected(this) != NetworkInfo.State.CONNECTED)
			handler.sendEmptyMessage(MSG_NET_ERROR);
		else
			initHost();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private void initHost(){
		// The old state is kept so the listener is re-registered only when returning from a
		// built-in started by invokeBuiltin. If the service is not connected, the state still
		// becomes host but nothing is sent.
		int oldState = StateManager.mCurState;
		StateManager.mCurState = BiggiFiState.BIGGIFI_STATE_HOST;
		if (mHost.isConnectedService()) {
            ICPMessage msg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY, StateManager.mCurState);
            mHost.sendMessage(msg);
            // re-register after returning from an invoked function
            if(oldState == BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN)
            	mHost.registerMessageListener(this);
        }
		Log.i(TAG, "<onResume>StateManager.mCurState: "+ StateManager.mCurState );
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		// Back leaves host mode. The idle state is sent first while the service is still
    		// connected, then the service is disconnected, and the key still reaches the
    		// superclass.
    		StateManager.mCurState = BiggiFiState.BIGGIFI_STATE_IDLE;
    		if (mHost.isConnectedService()) {
                ICPMessage msg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY, StateManager.mCurState);
                mHost.sendMessage(msg);
            }
            if (mHost.isConnectedService()) {
                mHost.disconnectService();
            }
            mClientsConnected = false;
    		break;
    	default:
    		break;
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void messageReceived(ICPMessage msg) {
		Log.d(TAG, "host get message, cmd:" + msg.mCmd);
		// outside host mode only commands 114 and 214 are handled
		if (StateManager.mCurState != BiggiFiState.BIGGIFI_STATE_HOST) {
			// While a built-in runs, gestures, name requests and client notifications are
			// therefore dropped, though builtin info requests are still answered.
			if (msg.mCmd != ICPCmd.CMD_PLUGIN_INFO_REQ && msg.mCmd != ICPCmd.CMD_BUILTIN_INFO_REQ)
				return;
		}
		
		switch (msg.mCmd) {
			case ICPCmd.CMD_CONNECTED_STATE:
				// When mVal is 0, the service is told the current mode again.
				if (msg.mVal == 0) {
		            ICPMessage respMsg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY, StateManager.mCurState);
		            mHost.sendMessage(respMsg);
		        }
				break;
			case ICPCmd.CMD_BIGGIFI_NAME_REQ:
				// reply with "<biggifi name>:<device name>"
				ICPMessage resp = new ICPMessage(ICPCmd.CMD_BIGGIFI_NAME_RSP);
	      	  	SharedPreferences preference = getSharedPreferences("biggifi_play", MODE_PRIVATE);
	      	  	// Missing preferences fall back to defaults, so with nothing stored the reply is
	      	  	// BiggiFi:none; the colon is appended even when a value is null.
	      	  	String biggifiNameVal = preference.getString("biggifi_name", "BiggiFi");
	      	  	String deviceNameVal = preference.getString("device_name", "none");
	      	  	
	      	  	StringBuilder nameBuilder = new StringBuilder();
	      	  	if (biggifiNameVal != null) 
	      	  		nameBuilder.append(biggifiNameVal);
	      	  	nameBuilder.append(":");
	      	  	if (deviceNameVal != null)
	      	  		nameBuilder.append(deviceNameVal);	      	  	
	          	resp.mStrVal = nameBuilder.toString();
	          	
	          	mHost.sendMessage(resp);
				break;
			case ICPCmd.CMD_SLAVES_CONNECTED_NOTIFY:
				int num = msg.mVal;
				// Only the first notification with a positive count hides the waiting layout;
				// later ones and counts of zero change nothing.
				if (num > 0 && mClientsConnected == false) {
					mWitingLayout.setVisibility(View.INVISIBLE);
					mClientsConnected = true;
				}
				break;
			case ICPCmd.CMD_BUILTIN_INFO_REQ:
				ICPMessage infoMsg = new ICPMessage(ICPCmd.CMD_BUILTIN_INFO_RSP);
				infoMsg.mStrVal = "BiggiFi Jump";
				mHost.sendMessage(infoMsg);
				break;
			case ICPCmd.CMD_GESTURE_UP:
				// Each gesture first clears the highlight at the current index and then requests
				// it at the index the manager moves to. If the new index is negative, updateItem
				// sends nothing, so the old highlight is cleared and none is shown.
				updateItem(MSG_CLEAR_FOCUS,mFocusIndex.curIndex());
				updateItem(MSG_REQUEST_FOCUS,mFocusIndex.upIndex());
				break;
			case ICPCmd.CMD_GESTURE_DOWN:
				updateItem(MSG_CLEAR_FOCUS,mFocusIndex.curIndex());
				updateItem(MSG_REQUEST_FOCUS,mFocusIndex.downIndex());
				break;
			case ICPCmd.CMD_GESTURE_LEFT:
				updateItem(MSG_CLEAR_FOCUS,mFocusIndex.curIndex());
				updateItem(MSG_REQUEST_FOCUS,mFocusIndex.leftIndex());
				break;
			case ICPCmd.CMD_GESTURE_RIGHT:
				updateItem(MSG_CLEAR_FOCUS,mFocusIndex.curIndex());
				updateItem(MSG_REQUEST_FOCUS,mFocusIndex.rightIndex());
				break;
			case ICPCmd.CMD_GESTURE_ENTER:
				Log.d(TAG,"Receive gesture enter cmd");
				// The index 1 only has to pass updateItem's non-negative check; handler ignores
				// arg1 for MSG_INVOKE_BUILTIN.
				updateItem(MSG_INVOKE_BUILTIN, 1);
				break;
			case ICPCmd.CMD_ACCEL:
				Log.d(TAG,"receive accel cmd");
				break;
		}
	}
	/**
	 * Created with the activity, so it handles messages on the activity's main thread, where grid
	 * highlighting and dialogs are done; arg1 carries a grid child index for the focus messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int index = msg.arg1;
			switch(msg.what) {
			case MSG_SHOW_PLUGIN:
				break;
			case MSG_REQUEST_FOCUS:
				Log.d(TAG, "request index:" + index);
				mGrid.getChildAt(index).setBackgroundColor(Color.YELLOW);
				break;	
			case MSG_CLEAR_FOCUS:
				Log.d(TAG, "clear index:" + index);
				mGrid.getChildAt(index).setBackgroundColor(Color.TRANSPARENT);
				break;
			case MSG_NET_ERROR:
				showDialog(DIALOG_NET_ERROR);
				break;
			}
			
			// MSG_INVOKE_BUILTIN is handled after the switch, which has no case for it.
			if(msg.what == MSG_INVOKE_BUILTIN)
				invokeBuiltin();
		}
	};
	
	private void updateItem(int what,int index) {
		Message uimsg = new Message();
		// A negative index sends no message, leaving the grid untouched for that step.
		if (index >= 0) {
			uimsg.what = what;
			uimsg.arg1 = index;
			handler.sendMessage(uimsg);
		}
	}
	
	/**
	 * After BiggiFiJump starts in Host mode, the state becomes BIGGIFI_STATE_HOST_BUILTIN, so
	 * messageReceived filters messages until onResume runs initHost.
	 */
	public void invokeBuiltin() {
		Log.i(TAG, "host function call");
		Intent intent = new Intent(this, BiggiFiJump.class);
		intent.putExtra("Mode", "Host");
		startActivity(intent);
		
		StateManager.mCurState = BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN;        
        if (mHost.isConnectedService()) {
            ICPMessage msg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY, StateManager.mCurState);
            mHost.sendMessage(msg);
        }
	}
	
	/**
	 * Lists a single built-in, the Jump logo, and uses its position as both item and id.
	 */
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
				imageView = new ImageView(HostActivity.this);
				
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Each cell is a square one third of the shorter screen side: on a 1080×1920
				// screen that is 1080/3 = 360 px.
				int length = 0;
				if (mDm.widthPixels > mDm.heightPixels)
					length = mDm.heightPixels;
				else
					length = mDm.widthPixels;
				imageView.setLayoutParams(new GridView.LayoutParams(length/3, length/3));
				imageView.setId(position+100);
			} else {
				imageView = (ImageView) convertView;
			}
			
			// The image and click listener are set on every call, so a reused view still gets the
			// current position's icon; any click starts the built-in.
			imageView.setImageResource(mThumbIds[position]);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					invokeBuiltin();
				}         	
	        });
			return imageView;
		}
	}
}
