package com.renvotec.biggifi.icp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.renvotec.biggifi.icp.icpservice.ICPService;
import com.renvotec.biggifi.util.Log;

import java.lang.ref.WeakReference;

/**
 * The host communicates with the ICP service through a Messenger: it registers
 * itself when the service is bound, sends ICP messages to the service and
 * passes received ICP messages to its listener.
 */

public class ICPHost {

	private final static String TAG = "ICPHost";
	
	public final static int HOST_TYPE_COMMON = 0;
	public final static int HOST_TYPE_BIGGIFIPLAY = 1;
	public int mHostType = HOST_TYPE_COMMON;
	
	ICPMessageListener mMsgListener;
	
	Messenger mService = null;
	/**
	 * Shared instance. stopService and disconnectService reset it, so the next getInstance builds
	 * a fresh host.
	 */
	private static ICPHost mInstance = null;
	private boolean mIsConnectedService = false;
	
	boolean mIsBound;
	final Messenger mMessenger = new Messenger(new IncomingHandler());
	/**
	 * Held weakly so the host does not keep the context alive. Once the context is collected,
	 * start, stop and bind do nothing, and unbind only logs.
	 */
	WeakReference<Context> mContextRef;

	private ICPHost(Context ctx) {
		mContextRef = new WeakReference<Context>(ctx);
	}

	/**
	 * After the first call, the context argument is ignored.
	 */
	public static synchronized ICPHost getInstance(Context ctx) {
		if (mInstance == null) {
			Log.d(TAG, "create new host instance");
			mInstance = new ICPHost(ctx);
		}
		return mInstance;
	}

	public boolean isConnectedService() {
		return mIsConnectedService;
	}
	
	public void startService() {
		Context ctx = mContextRef.get();
		if (ctx != null) {
			ctx.startService(new Intent("com.renvotec.biggifi.icp.ICP_SERVICE").setPackage(ctx.getPackageName()));
		}
	}
	
	public void stopService() {
		Context ctx = mContextRef.get();
		if (ctx != null) {
			ctx.stopService(new Intent("com.renvotec.biggifi.icp.ICP_SERVICE").setPackage(ctx.getPackageName()));
		}

		mInstance = null;
	}
	
	public void connectService() {
		doBindService();
	}
	
	/**
	 * Any other type is ignored and the current type is kept.
	 */
	public void connectService(int hostType) {
		if (hostType == HOST_TYPE_COMMON || 
			hostType == HOST_TYPE_BIGGIFIPLAY)
			mHostType = hostType;
		doBindService();
	}

	public void disconnectService() {
		doUnbindService();
		mInstance = null;
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = new Messenger(service);
			try {
				// register this host with the service
				Message msg = Message.obtain(null, ICPService.MSG_REGISTER_CLIENT, mHostType, 0);
				msg.replyTo = mMessenger;
				mService.send(msg);
			} catch (RemoteException e) {
				// In this case the service has crashed before we could even do
				// anything with it
			}
			// This is set even when registration threw, so it only means the binding completed.
			mIsConnectedService = true;
			Log.d(TAG, "Connect service success");
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			mService = null;
			mIsConnectedService = false;
			Log.d(TAG, "Disconnect service success");
		}
	};

	public void registerMessageListener(ICPMessageListener listener) {
		mMsgListener = listener;
	}

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// These codes must match the service. MSG_ICP_CMD is also the code used when sending in
			// sendMessage.
			case ICPService.MSG_SET_VALUE:
				// slave state notification, ignored
				break;
			case ICPService.MSG_ICP_CMD:
				// ICP message from the service
				ICPMessage recvMsg = new ICPMessage(msg.getData());
				if (mMsgListener != null) {
					// The handler uses the looper of the thread that first called getInstance, so
					// the listener runs on that thread.
					mMsgListener.messageReceived(recvMsg);
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Returns -1 only when the send throws. With no service connected, the message is dropped with
	 * a warning and 0 is returned.
	 */
	public int sendMessage(ICPMessage icpMsg) {
		int ret = 0;
		Message msg = Message.obtain(null, ICPService.MSG_ICP_CMD, mHostType, 0);
		msg.setData(new Bundle(icpMsg.getBundle()));
		msg.replyTo = mMessenger;
	
		try {
			if (mService != null) {
				mService.send(msg);
			} else {
				Log.w(TAG, "have not connected to service");
			}
		} catch (RemoteException e) {
			// There is nothing special we need to do if the service has crashed
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	void doBindService() {
		Context ctx = mContextRef.get();
		// mIsBound stops a second bind while one is already in place.
		if (ctx != null && !mIsBound) {
			Log.d(TAG, "Try to bind service");
			ctx.bindService(new Intent("com.renvotec.biggifi.icp.ICP_SERVICE").setPackage(ctx.getPackageName()), mConnection,
					Context.BIND_AUTO_CREATE);
			// This is set before the connection callback, so bound does not imply connected.
			mIsBound = true;
		}
		
	}

	void doUnbindService() {
		Context ctx = mContextRef.get();
		if (ctx != null) {
			Log.d(TAG, "Try to unbind service");
			if (mIsBound) {
				// If we have received the service, and hence registered with it,
				// then now is the time to unregister.
				if (mService != null) {
					try {
						// Code 2 unregisters. It is sent before unbinding, while the service
						// messenger is still held.
						Message msg = Message.obtain(null, ICPService.MSG_UNREGISTER_CLIENT, mHostType, 0);
						msg.replyTo = mMessenger;
						mService.send(msg);
					} catch (RemoteException e) {
						// There is nothing special we need to do if the service has
						// crashed.
					}
				}
				// Detach our existing connection.
				ctx.unbindService(mConnection);
				mIsBound = false;
			}
		} else {
			Log.d(TAG, "when unbind service, context is null");
		}
	}
	
	public interface ICPMessageListener {
		public void messageReceived(ICPMessage recvMsg);
	}
}
