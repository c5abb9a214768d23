/*
 * Runs the slave (client) side of the play screen: each resume checks Wi-Fi, reports the slave
 * state to the service through ICPHost, then shows either the host list or the sync view, chosen
 * by the static mCurViewState. A scan through ICPSlave.scanHost reports back to mScanCallback,
 * which parses the hosts, gives duplicate names distinct labels and posts MSG_UPDATE_HOST_LIST to
 * handler. Tapping a host connects mSlave and asks for the host's state. mMsgReceivelistener reads
 * the reply and posts handler messages that switch views or show dialogs. Tapping the grid icon
 * sends a gesture-enter command and starts BiggiFiJump.
 */
package com.renvotec.biggifiplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvotec.biggifi.app.BiggiFiState;
import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.icp.ICPSlave;
import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.builtin.jump.BiggiFiJump;
import com.renvotec.biggifiplay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ClientActivity extends Activity {
	private static final String TAG = "ClientActivity";

	static final int DIALOG_NET_ERROR = 0;
	private static final int MSG_NET_ERROR = 13;
	
	static final int VIEW_STATE_UNKNOWN = -1;
	static final int VIEW_STATE_HOST_LIST = 0;
	static final int VIEW_STATE_BIGGIFIPLAY_SYNC = 1;
	static final int VIEW_STATE_PLUGIN_SYNC = 2;
	static final int VIEW_STATE_BUILTIN_SYNC = 3;
	
	// MSG value
	private static final int MSG_UPDATE_HOST_LIST = 0;
	private static final int MSG_UPDATE_BIGGIFIPLAY_SYNC = 1;
	private static final int MSG_UPDATE_PLUGIN_SYNC = 2;
	private static final int MSG_HOST_STATE_UNFIT = 3;
	private static final int MSG_SLAVE_HAVE_UNFIT_PLUGIN = 4;
	private static final int MSG_OPEN_HOSTLIST_VIEW = 5;
	private static final int MSG_OPEN_BIGGIFIPLAY_SYNC_VIEW = 6;
	private static final int MSG_OPEN_PLUGIN_SYNC_VIEW = 7;
	private static final int MSG_UNKNOWN_PLUGIN = 8;
	private static final int MSG_HOST_STATE_EXIT = 9;
	private static final int MSG_INVOKE_PLUGIN = 10;
	private static final int MSG_INVOKE_BUILTIN = 11;
	private static final int MSG_OPEN_BUILTIN_SYNC_VIEW = 12;

	// Client
	private static int mCurViewState = VIEW_STATE_UNKNOWN;
	/**
	 * Static, so the connection and the current view state outlive a recreated instance of this
	 * activity, and initClient can reopen the matching view.
	 */
	private static ICPSlave mSlave = new ICPSlave();
	
	/**
	 * mHostsInfo and mHostsName are parallel lists: index i of mHostsName labels
	 * mHostsInfo.get(i). scanFinished rebuilds both together, and onItemClick depends on the
	 * positions matching.
	 */
	private static List<HostInfo> mHostsInfo = new ArrayList<HostInfo>();
	private static List<String> mHostsName = new ArrayList<String>();
	/**
	 * Holds the IPs that have already produced an "unfit" dialog for an unrecognised command. It
	 * is cleared on every state response and, being non-static, starts empty with each new
	 * instance.
	 */
	private List<String> mInvalidHost = new ArrayList<String>();
	private static String mSelectIP = null;
	
	/**
	 * Lets invokeBuiltin start BiggiFiJump only once; initClient resets it, so coming back to this
	 * activity allows another launch.
	 */
	private static boolean mHaveLoadBuiltin = false;
	
	private ListView mHostsList;
	private GridView mGrid;
	private Button mScanBtn;

	private ProgressDialog mScanProgress;
	
	private DisplayMetrics mDm;
	/**
	 * Static, so the disconnect hint toast appears at most once per process.
	 */
	private static boolean mHaveNotifyDisconnect = false;
	/**
	 * Updated in onResume and by the retry button; hostsList starts an automatic scan only when it
	 * is true.
	 */
	private boolean mNetConnected = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		mScanProgress = new ProgressDialog(this);
		
		mDm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDm);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		StatService.onResume(this);
		
		// Any state other than CONNECTED posts MSG_NET_ERROR, which opens the DIALOG_NET_ERROR
		// managed dialog; initClient still runs afterwards.
		NetworkInfo.State netState = Utils.isWifiConnected(this);
		if(netState != NetworkInfo.State.CONNECTED){
			// show alarm dialog
			handler.sendEmptyMessage(MSG_NET_ERROR);
			mNetConnected = false;
		} else {
			mNetConnected = true;
		}
		
		initClient();
	}
	
	private void initClient(){
		mHaveLoadBuiltin = false;
		// The message listener drops everything unless this state is SLAVE or SLAVE_BUILTIN, so
		// resetting it here also undoes the SLAVE_BUILTIN set by invokeBuiltin.
		StateManager.mCurState = BiggiFiState.BIGGIFI_STATE_SLAVE;
		
		// Send message to service to tell current state
		ICPHost mHost = ICPHost.getInstance(getApplicationContext());
		// The service is told of the state only if ICPHost is already bound; otherwise no
		// notification is sent.
		if(mHost.isConnectedService()){
			ICPMessage msg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY, StateManager.mCurState);
			mHost.sendMessage(msg);
		}
		
		Log.d(TAG, "current view state:" + mCurViewState);
		// Unknown or host-list state rebuilds the list and scans. Any other state, including
		// BUILTIN_SYNC after returning from BiggiFiJump, reopens the sync view on the kept
		// connection.
		if(mCurViewState == VIEW_STATE_UNKNOWN || mCurViewState == VIEW_STATE_HOST_LIST){
			hostsList();
		} else {
			// a new activity (after rotation, say) takes over the kept connection's messages
			mSlave.setMessageReceivedListener(mMsgReceivelistener);
			biggifiplaySync();
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		StatService.onPause(this);
		
		// Cancels the scan progress so it does not stay up while the activity is not in the
		// foreground.
		if(mScanProgress.isShowing()){
			mScanProgress.cancel();
		}
	}
	
	/**
	 * Shows msg as the dialog title; the OK button only dismisses it, and type does not change
	 * what is shown.
	 */
	public void showDialog(int type, String msg){
		AlertDialog dialog = new AlertDialog.Builder(ClientActivity.this)
							.setIcon(R.drawable.alert_dialog_waring_icon)
							.setTitle(msg)
							.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {}
							})
							.create();
		dialog.show();
	}

	private void hostsList(){
		Log.i(TAG, "hosts list ui");
		// The state is set before the layout, because onKeyDown and the message listener branch on
		// it.
		mCurViewState = VIEW_STATE_HOST_LIST;
		setContentView(R.layout.hosts_list);
		
		mHostsList = (ListView)findViewById(R.id.list_view);
		mHostsList.setItemsCanFocus(false);
		mHostsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mHostsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "host name:" + mHostsName.get(position) 
							+ ", ip:" + mHostsInfo.get(position).ip + " was clicked");
				
				// The listener is registered before connecting, so the reply to the state request
				// below reaches this activity. Any earlier connection is dropped first, so only
				// one host is connected at a time.
				mSlave.setMessageReceivedListener(mMsgReceivelistener);
				mSelectIP = mHostsInfo.get(position).ip;
				if(mSlave.isConnected()){
					mSlave.disconnect();
				}
				mSlave.connect(mSelectIP);
				
				// ask the host for its state
				ICPMessage icpMsg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_REQ);
				mSlave.sendMessage(icpMsg);
			}
		});
		
		ImageView modeSelectionBtn = (ImageView)findViewById(R.id.mode_selection);
		modeSelectionBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		
		ImageView settingBtn = (ImageView)findViewById(R.id.setting);
		settingBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ClientActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
		
		mScanBtn = (Button)findViewById(R.id.rescan_btn);
		mScanBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The button stays disabled until MSG_UPDATE_HOST_LIST re-enables it, even if the
				// progress dialog is cancelled first.
				mScanBtn.setEnabled(false);
				mSlave.scanHost();
				loadProgressDialog("Please wait while scanning...");
			}
		});
		
		// Scans automatically only with Wi-Fi; otherwise the list stays empty until the retry
		// button in the network dialog succeeds.
		if(mNetConnected){
			mSlave.setHostScanCallback(mScanCallback);
			mSlave.scanHost();

			mScanBtn.setEnabled(false);
			loadProgressDialog("Please wait while scanning...");
		}
	}
	
	private void biggifiplaySync(){
		mCurViewState = VIEW_STATE_BIGGIFIPLAY_SYNC;
		setContentView(R.layout.client_mode_ui);
		
		// load all builtin and icon
		mGrid = (GridView)findViewById(R.id.builtin_grid);
		// The grid shows one tile per entry in AppsAdapter.mThumbIds.
		mGrid.setAdapter(new AppsAdapter());
		
		// Add UI logic
		ImageView modeSelectionBtn = (ImageView)findViewById(R.id.mode_selection);
		modeSelectionBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		
		ImageView settingBtn = (ImageView)findViewById(R.id.setting);
		settingBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ClientActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});	
		
		// Shown only on the first sync view; back from this view disconnects and returns to the
		// host list.
		if(!mHaveNotifyDisconnect){
			Toast.makeText(this, "Press back key to disconnect.", Toast.LENGTH_LONG).show();
			mHaveNotifyDisconnect = true;
		}
	}
	
	public void invokeBuiltin(){
		Log.i(TAG, "Load builtin!!!");
		
		// Starts BiggiFiJump with the mode and the selected host IP, then reports SLAVE_BUILTIN to
		// the service. Later calls do nothing until initClient resets the flag.
		if(!mHaveLoadBuiltin){
			mHaveLoadBuiltin = true;
			
			Intent intent = new Intent(this, BiggiFiJump.class);
			intent.putExtra("Mode", "Slave");
			intent.putExtra("IP", mSelectIP);
			startActivity(intent);
			// When this activity resumes, this state sends initClient to the sync view rather than
			// the host list.
			mCurViewState = VIEW_STATE_BUILTIN_SYNC;
			StateManager.mCurState = BiggiFiState.BIGGIFI_STATE_SLAVE_BUILTIN;
			// Send message to service to tell current state
			ICPHost mHost = ICPHost.getInstance(getApplicationContext());
			if(mHost.isConnectedService()){
				ICPMessage msg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY, 
						StateManager.mCurState);
				
				mHost.sendMessage(msg);
			}
		}
	}
	
	private class AppsAdapter extends BaseAdapter {
        public AppsAdapter() {
        }

        /**
         * One tile per drawable in mThumbIds.
         */
        public final int getCount() {
            return mThumbIds.length;
        }

        public final Object getItem(int position) {
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(final int position, View convertView,
                final ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(ClientActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tiles are a third of the shorter screen side. For example, 1080x1920 gives len
                // 1080 and 360x360 px tiles, the same in either orientation.
                int len = 0;
                if(mDm.widthPixels > mDm.heightPixels){
                	len = mDm.heightPixels;
                } else {
                	len = mDm.widthPixels;
                }
                imageView.setLayoutParams(new GridView.LayoutParams(len/3, len/3));
                // Recycled views keep the id they were given when created.
                imageView.setId(position + 100);
            } else {
                imageView = (ImageView) convertView;
            }
            
            imageView.setImageResource(mThumbIds[position]);
            // Reconnects to the last chosen host if the link dropped, then sends CMD_GESTURE_ENTER
            // before launching the builtin. If the link cannot be made, it only logs.
            imageView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Log.i(TAG, "start BiggiFi Jump");
					if(!mSlave.isConnected() && mSelectIP != null){
						mSlave.connect(mSelectIP);
					}
					if(mSlave.isConnected()){
						ICPMessage icpMsg = new ICPMessage(ICPCmd.CMD_GESTURE_ENTER);
						mSlave.sendMessage(icpMsg);
						
						invokeBuiltin();
					} else {
						Log.e(TAG, "Can not connect service");
					}
				}
            });
            return imageView;
        }

        private Integer[] mThumbIds = { R.drawable.logo_jump };
    }
	
	private void loadProgressDialog(String msg){
		mScanProgress.setMessage(msg);
		mScanProgress.setIndeterminate(true);
		// Cancelling hides the dialog but does not stop the scan.
		mScanProgress.setCancelable(true);
		
		mScanProgress.show();
	}
	
	// Handle biggifi play slave message
    ICPSlave.ICPMessageListener mMsgReceivelistener = new ICPSlave.ICPMessageListener(){
		@Override
		public void messageReceived(ICPMessage msg) {
			Log.d(TAG, "biggifi play slave receive cmd:" + msg.mCmd);
			
			// Replies arriving while StateManager is in a non-slave state are ignored entirely.
			if(StateManager.mCurState != BiggiFiState.BIGGIFI_STATE_SLAVE 
				&& StateManager.mCurState != BiggiFiState.BIGGIFI_STATE_SLAVE_BUILTIN){
				return ;
			}
			
			switch(msg.mCmd){
				case ICPCmd.CMD_PLUGIN_UPDATE:
					Log.d(TAG, "update plugin cmd");
					break;
				case ICPCmd.CMD_PLUGIN_SYNC_RSP:
					String val = msg.mStrVal;
					Log.d(TAG, "plugin sync rsp:" + val);
					break;
				case ICPCmd.CMD_PLUGIN_INFO_RSP:
					break;
				case ICPCmd.CMD_BIGGIFIPLAY_STATE_RSP:
					// host state response
					mInvalidHost.clear();
					int state = msg.mVal;
					Log.d(TAG, "host state:" + state + ", salve id:" + mSlave.getId());
					// From the host list, HOST or HOST_BUILTIN opens the sync view, and
					// HOST_BUILTIN also asks for builtin info, whose "BiggiFi Jump" reply starts
					// the builtin. Any other state shows the "not in host mode" dialog.
					if(mCurViewState == VIEW_STATE_HOST_LIST){
						if(state == BiggiFiState.BIGGIFI_STATE_HOST || state == BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN){
							handler.sendEmptyMessage(MSG_OPEN_BIGGIFIPLAY_SYNC_VIEW);
							if(state == BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN){
								ICPMessage icpMsg = new ICPMessage(ICPCmd.CMD_BUILTIN_INFO_REQ);
								mSlave.sendMessage(icpMsg);
							}
						} else {
							handler.sendEmptyMessage(MSG_HOST_STATE_UNFIT);
						}
					} else if(mCurViewState == VIEW_STATE_BIGGIFIPLAY_SYNC) {
							if(state == BiggiFiState.BIGGIFI_STATE_HOST){
								// Do nothing
							} else if(state == BiggiFiState.BIGGIFI_STATE_HOST_BUILTIN){
								ICPMessage icpMsg = new ICPMessage(ICPCmd.CMD_BUILTIN_INFO_REQ);
								mSlave.sendMessage(icpMsg);
							} else {
								Log.d(TAG, "host have exited host mode");
								handler.sendEmptyMessage(MSG_HOST_STATE_EXIT);
								mSlave.disconnect();								
							}
					} else if(mCurViewState == VIEW_STATE_PLUGIN_SYNC){
						if(state == BiggiFiState.BIGGIFI_STATE_HOST){
							mCurViewState = VIEW_STATE_BIGGIFIPLAY_SYNC;
							Log.d(TAG, "should close slave control plugin");
						} else if(state != BiggiFiState.BIGGIFI_STATE_HOST_PLUGIN){
							Log.w(TAG, "host have exited host mode");
							mSlave.disconnect();
							handler.sendEmptyMessage(MSG_HOST_STATE_EXIT);
						}
					} else {
						Log.w(TAG, "Unknow view state:" + mCurViewState);
					}
					break;
				case ICPCmd.CMD_PLUGIN_NUMBER:
					int val1 = msg.mVal;
					Log.d(TAG, "plugin number cmd, number:" + val1);
					break;
				case ICPCmd.CMD_BUILTIN_INFO_RSP:
					String info = msg.mStrVal;
					Log.d(TAG, "msg info:" + info);
					// "nonehost" reports the host unfit, and "BiggiFi Jump" posts the view message
					// that runs invokeBuiltin; any other string is ignored.
					if(info.equals("nonehost")){
						handler.sendEmptyMessage(MSG_HOST_STATE_UNFIT);
					} else if(info.equals("unknown")){
						// unknown builtin is ignored
					} else if(info.equals("BiggiFi Jump")){
						handler.sendEmptyMessage(MSG_OPEN_BUILTIN_SYNC_VIEW);
					}
					break;
				case ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY:
					// A host-side state change is not acted on directly; it is answered with a
					// state request, so it is handled by the STATE_RSP branch.
					ICPMessage icpMsg = new ICPMessage(ICPCmd.CMD_BIGGIFIPLAY_STATE_REQ);
					mSlave.sendMessage(icpMsg);
					break;
				default:
					Log.w(TAG, "unknown command:" + msg.mCmd);
					
					// While on the host list, an unrecognised command marks the selected IP and
					// shows one unfit dialog per IP. For example, two unknown commands from the
					// same host give a single dialog until the next state reply clears the list.
					if(mCurViewState == VIEW_STATE_HOST_LIST){
						boolean invalid = false;
						int size = mInvalidHost.size();
						for(int i = 0; i < size; i++){
							String ip = mInvalidHost.get(i);
							if(ip.equals(mSelectIP)){
								invalid = true;
								break;
							}
						}
						
						if(!invalid){
							mInvalidHost.add(new String(mSelectIP));
							handler.sendEmptyMessage(MSG_HOST_STATE_UNFIT);
						}
					}
					
					break;
			}
		}
	};
	
	/**
	 * One parsed scan entry; its ip is what a tap on the list connects to.
	 */
	class HostInfo {
		String ip;
		String biggifiName;
		String deviceName;
	}
	
	ICPSlave.HostScanCallback mScanCallback = new ICPSlave.HostScanCallback() {
		@Override
		public void scanFinished(List<String> hosts) {
			Log.d(TAG, "Scan finished, host number:" + hosts.size());

			mHostsInfo.clear();
			mHostsName.clear();
			
			for(int i = 0; i < hosts.size(); i++){
				HostInfo host = new HostInfo();
				// Entries must split into exactly three parts in the order
				// biggifiName:deviceName:ip; any other shape is skipped.
				String[] array = hosts.get(i).split(":");

				if(array.length == 3){
					host.biggifiName = array[0];						
					host.deviceName = array[1];
					host.ip = array[2];
					mHostsInfo.add(host);
					
					mHostsName.add(host.biggifiName);
					
					Log.d(TAG, "host name:" + host.biggifiName
							+ ", device name:" + host.deviceName
							+ ", ip:"+ host.ip);
				}
			}
			
			// To get the host has same name
			Log.d(TAG, "try to find out all same name");
			// Collects each name that occurs more than once, listing it once, by comparing every
			// pair.
			List<String> fullNameLists = new ArrayList<String>();  
			for(int i = 0; i < mHostsName.size(); i++){
				String name1 = mHostsName.get(i);
				for(int j = i+1; j < mHostsName.size(); j++){
					String name2 = mHostsName.get(j);
					if(name1.equals(name2) && !fullNameLists.contains(name2)){
						fullNameLists.add(name1);
					}
				}
			}
			
			Log.d(TAG, "add device name to same name");
			// Every host with a repeated name is relabelled. For example, names [TV, TV, Pad] give
			// fullNameLists [TV] and labels "TV(dev1)", "TV(dev2)", "Pad", where dev1 and dev2 are
			// their deviceNames.
			for(int i = 0; i < fullNameLists.size(); i++){
				String name1 = fullNameLists.get(i);
				for(int j = 0; j < mHostsName.size(); j++){
					String name2 = mHostsName.get(j);
					
					if(name1.equals(name2)){
						HostInfo host = mHostsInfo.get(j);
						name2 = host.biggifiName + "(" + host.deviceName + ")";
						mHostsName.set(j, name2);
					}
				}
			}
			
			// The list view is refreshed through handler rather than from the callback.
			handler.sendEmptyMessage(MSG_UPDATE_HOST_LIST);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean returnValue;
			// Back in the sync view disconnects and returns to the host list, consuming the key.
			// On the host list it closes the activity.
			if(mCurViewState == VIEW_STATE_BIGGIFIPLAY_SYNC){
				if(mSlave.isConnected()){
					mSlave.disconnect();
				}
				
				hostsList();
				returnValue = true;
			} else if(mCurViewState == VIEW_STATE_HOST_LIST) {
				closeActivity();
				returnValue = super.onKeyDown(keyCode, event);
			} else {
				returnValue = super.onKeyDown(keyCode, event);
			}
			return returnValue;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void closeActivity(){
		// Resetting the static view state makes the next launch start at the host list instead of
		// reopening the sync view.
		mCurViewState = VIEW_STATE_UNKNOWN;
		mHostsName.clear();
		
		if(mSlave.isConnected()){
			mSlave.disconnect();
		}
		
		finish();
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			Log.i(TAG, "handler got msg:" + msg.what);
			switch(msg.what){
			case MSG_UPDATE_HOST_LIST:
				// The adapter is backed by mHostsName itself, so the labels built in scanFinished
				// appear as they are.
				ListAdapter listItemAdapter = new ArrayAdapter<String>(
						ClientActivity.this, R.layout.host_item, mHostsName);
				mHostsList.setAdapter(listItemAdapter);

				if(mScanProgress.isShowing()){
					mScanProgress.cancel();
				}
				mScanBtn.setEnabled(true);
				
				// An empty result still re-enables the scan button; the toast is the only notice.
				if(mHostsName.isEmpty()){
					Toast.makeText(ClientActivity.this, "No host user found!", Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_UPDATE_BIGGIFIPLAY_SYNC:
				break;
			case MSG_OPEN_BIGGIFIPLAY_SYNC_VIEW:
				biggifiplaySync();
				break;
			case MSG_UPDATE_PLUGIN_SYNC:
				break;
			case MSG_OPEN_PLUGIN_SYNC_VIEW:
				break;
			case MSG_OPEN_HOSTLIST_VIEW:
				hostsList();
				break;
			case MSG_INVOKE_BUILTIN:
				invokeBuiltin();
				break;
			case MSG_OPEN_BUILTIN_SYNC_VIEW:
				invokeBuiltin();
				break;
			case MSG_HOST_STATE_UNFIT:
				showDialog(DIALOG_NET_ERROR, "User not in host mode!");
				break;
			case MSG_HOST_STATE_EXIT:
				// Confirming clears the labels and rebuilds the host list, which rescans when
				// Wi-Fi was connected.
				AlertDialog dialog = new AlertDialog.Builder(ClientActivity.this)
									.setIcon(R.drawable.alert_dialog_waring_icon)
									.setTitle("User have exited host")
									.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											mHostsName.clear();
											hostsList();
										}
									})
									.create();
				dialog.show();
				break;
			case MSG_SLAVE_HAVE_UNFIT_PLUGIN:
				break;
			case MSG_UNKNOWN_PLUGIN:
				showDialog(DIALOG_NET_ERROR, "Unknown plugin opened");
				break;
			case MSG_NET_ERROR:
				// The single-argument Activity.showDialog opens the managed dialog built in
				// onCreateDialog.
				showDialog(DIALOG_NET_ERROR);
				break;
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Builds the Wi-Fi error dialog. Retry re-checks Wi-Fi and either posts MSG_NET_ERROR again or
	 * reruns initClient; cancel finishes the activity. Other ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_NET_ERROR:
			return new AlertDialog.Builder(ClientActivity.this)
					.setIcon(R.drawable.alert_dialog_waring_icon)
					.setTitle(R.string.wifi_error)
					.setPositiveButton(R.string.alert_dialog_retry,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									NetworkInfo.State netState = Utils.isWifiConnected(ClientActivity.this);
									if(netState != NetworkInfo.State.CONNECTED){
										// show alarm dialog
										handler.sendEmptyMessage(MSG_NET_ERROR);
										
										mNetConnected = false;
									} else {
										mNetConnected = true;
										
										initClient();
									}
								}
							})
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked cancel so do some stuff */
									finish();
								}
							})
					.create();
		}
		return null;
	}
}
