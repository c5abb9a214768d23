package com.renvotec.biggifi.icp;

import com.renvotec.biggifi.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ICPSlave {
	
	/**
	 * @section datatype
	 * Data type definition.
	 */
	private ICPServiceStub mServiceStub;				/**< Interface to service. */
	private Thread mScanThread;
	private boolean mLoopScan = false;			
	/**< Store "name:ip" strings of scanned alive hosts. */
	private List<String> mHostList = new ArrayList<String>();			
	/**< Callback used to inform caller about the scanning result. */
	private HostScanCallback mScanCallback = null;			
	/**< Listener notified when messages arrive. */
	private ICPMessageListener mMsgListener = null;

	private DatagramSocket mScanDataSocket;						/**< Socket used for scanning host. */

	/**< Connection state. */
	private boolean mIsConnected = false;
	private int mID = -1;

	private ScheduledExecutorService mScheduler = Executors.newScheduledThreadPool(1);

	/**
	 * @section constants
	 * Constants.
	 */
	private static final String TAG = "ICPSlave"; 		/**< Log tag */

	/*--------------------------
	 * Callback and Listener
	 * -------------------------*/
	/**
	 * @section callback
	 * Call back, data struct like interface, etc.
	 */

	/** @class Callback used to feedback hosts scan result.*/
	public interface HostScanCallback {
		/** @brief Feedback hosts scan result. */		
		public void scanFinished(List<String> hostList);
	}

	/**
	 * @class Interface used by service stub to notify caller when message come.
	 * Caller should implement this interface.
	 */
	public interface ICPMessageListener {
		/** @brief Notify caller message come. */
		public void messageReceived(ICPMessage msg);     
	}

	public void setHostScanCallback(HostScanCallback callback) {
		mScanCallback = callback;
	}

	public void setMessageReceivedListener(ICPMessageListener listener) {
		mMsgListener = listener;
	}


	/*--------------------------
	 * Public Functions
	 * -------------------------*/
	public void scanHost() {
		startScan();
	}

	public List<String> getHostList() {
		return (mHostList.isEmpty() == true)? null : mHostList;
	}
	
	public int getId() {
		return mID;
	}

	/**
	 * @brief Connect to ICP service.
	 */
	public void connect(String ip) {
		if ((mServiceStub != null) && (mServiceStub.isConnected() == true)) {
			Log.d(TAG, "Have connected to service!");
		} else {
			if (mServiceStub == null) {
				Log.d(TAG, "create service stub instance, ip:" + ip);
				mServiceStub = new ICPServiceStub(ip);
			}

			if (mServiceStub.connect() == 0) {	// connect to TCP port				
				new TCPMessageReceiveThread().start();
				new UDPMessageReceiveThread().start();
				mIsConnected = true;
			}				
		}
	}

	/**
	 * @brief Disconnect from ICP service.
	 */
	public synchronized void disconnect() {
		if (mServiceStub != null) {	
			mServiceStub.sendMessage(new ICPMessage(ICPCmd.CMD_SLAVE_DISCONNECT));
			if (mServiceStub.disconnect() == 0)
				mIsConnected = false;
			else
				mIsConnected = true;
		}		
		
		mIsConnected = false;
		mServiceStub = null;
	}
	
	public boolean isConnected() {
		return mIsConnected;
	}

	/**
	 * @brief Send ICP messages to ICP service.
	 */
	public void sendMessage(ICPMessage icpMsg) {
		if (mServiceStub != null) {
			mServiceStub.sendMessage(icpMsg);
		}		
	}

	public void sendData(byte[] b) {
		if (mServiceStub != null) {
			mServiceStub.sendData(b);
		}		
	}
	
	/*--------------------------
	 * Private Functions
	 * -------------------------*/
	/**
	 * @brief Scan to get alive host before connecting to ICP service.
	 */
	private void startScan() {
		mLoopScan = true;
		mScanThread = new Thread(new ScanAliveHostRunnable());
		mScanThread.setDaemon(true);
		mScanThread.start();		
	}

	/*--------------------------
	 * Helper Class
	 * -------------------------*/
	/*
	 * ScanAliveHostRunnable Class
	 */
	private class ScanAliveHostRunnable implements Runnable {
		String msg = "SCN";
		byte[] recvData;
		DatagramPacket recvPackage;
		private InetAddress remAddress;	

		@Override
		public void run() {			
			mScheduler.schedule(new GetHostListRunnable(), 1500, TimeUnit.MILLISECONDS);

			try {
				mScanDataSocket = new DatagramSocket();
				remAddress = InetAddress.getByName(System.getProperty("biggifi.scan.address", "255.255.255.255"));

				DatagramPacket dp = new DatagramPacket(msg.getBytes(), msg.length(), remAddress, ICPCmd.ICP_SERVICE_ALIVE_PORT);
				mScanDataSocket.send(dp);
				Thread.sleep(100);	// send 3 times
				mScanDataSocket.send(dp);
				Thread.sleep(100);	// send 3 times
				mScanDataSocket.send(dp);

			} catch (SocketException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recvData = new byte[128];
			recvPackage = new DatagramPacket(recvData, recvData.length);

			mHostList.clear();
			while (mLoopScan == true) {
				String strRecv;

				try {
					mScanDataSocket.receive(recvPackage);					
				} catch (IOException e) {
					return;
				}

				strRecv = new String(recvData, 0, recvPackage.getLength());
				strRecv += ":" + recvPackage.getAddress().getHostAddress();	// name:ip
				if (mHostList.contains(strRecv) == false) {
					mHostList.add(strRecv);
					Log.i(TAG, "scan str:" + strRecv);
				}
			}
		}

	}

	/*
	 * Runnable class to get scan hosts result.
	 */
	private class GetHostListRunnable implements Runnable {

		@Override
		public void run() {
			mLoopScan = false;
			mScanDataSocket.close();	// interrupt receive

			if (mScanCallback != null) {
				mScanCallback.scanFinished(mHostList);
			}			
		}			
	}

	/*
	 * Thread receiving TCP messages from the service.
	 */
	private class TCPMessageReceiveThread extends Thread {
		ICPMessage msg = null;
		ICPServiceStub mStub = mServiceStub;	/**< The connection this thread reads; a reconnect makes a new one. */
		
		@Override
		public void run() {	
			ICPMessage icpMsg = new ICPMessage(ICPCmd.CMD_SLAVE_ID_REQ);
			ICPSlave.this.sendMessage(icpMsg);
			
			while (mServiceStub == mStub) {
				msg = mStub.getTcpMessage();
				if (msg != null) {
					if (msg.mCmd == ICPCmd.CMD_SLAVE_ID_RSP) {
						mID = msg.mVal;
						Log.i(TAG, "mID: " + mID);
					} else if (mMsgListener != null) {
						mMsgListener.messageReceived(msg);
					}					
				}

				if (msg == null) {	// connection to service lost
					synchronized (ICPSlave.this) {
						if (mServiceStub == mStub)	// not a connection made after this one closed
							ICPSlave.this.disconnect();
					}
					break;
				}
			}
		}
	}

	private class UDPMessageReceiveThread extends Thread {
		ICPMessage msg = null;
		ICPServiceStub mStub = mServiceStub;	/**< Kept, as disconnect on another thread clears mServiceStub. */
		
		@Override
		public void run() {	
			while (mServiceStub == mStub) {
				msg = mStub.getUdpMessage();
				if ((mMsgListener != null) && (msg != null)) {									
					mMsgListener.messageReceived(msg);					
				}

				if (msg == null) {	// receive failed or empty packet					
					break;
				}
			}
		}
	}
}
