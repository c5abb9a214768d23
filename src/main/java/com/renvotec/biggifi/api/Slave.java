package com.renvotec.biggifi.api;

import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.icp.ICPSlave;
import com.renvotec.biggifi.util.BiggiFiUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Slave side of the BiggiFi API. It connects to the host at the given address,
 * sends custom commands and accelerometer data to the host and keeps the
 * commands received from the host. Call disconnect() when the slave is no
 * longer needed.
 */

public class Slave {

	private Queue<byte[]> cmdByteQueue = new LinkedList<byte[]>();
	
	private ICPSlave mSlave;
	private ICPMessage mMesg;
	
	/**
	 * With a null address the slave is created but not connected.
	 */
	public Slave(String remotIp) {

		mSlave = new ICPSlave();
		if (remotIp != null)
			mSlave.connect(remotIp);
		
		mSlave.setMessageReceivedListener(new ICPSlave.ICPMessageListener() {
			
			@Override
			public void messageReceived(ICPMessage msg) {
				if (msg.mCmd == ICPCmd.CMD_CUSTOM)
					cmdByteQueue.offer(msg.mByteVal);
			}
		});
		// Every send reuses this message. Its mId is never set here, so it stays at the default
		// -1.
		mMesg = new ICPMessage(0);
		
	}
	
	/**
	 * Slave can use sendCmdStr to send string command to host
	 * <p>
	 * Description:
	 * 
	 * @param str -> command string
	 */
	public void sendCmdStr(String str) {	
		mMesg.mCmd = ICPCmd.CMD_CUSTOM;
		// Encoded with the platform default charset, matching the decoding in getCmdStr.
		mMesg.mByteVal = str.getBytes();
		mSlave.sendMessage(mMesg);
	}
	
	/**
	 * Slave can use sendCmdInt to send Integer command to host
	 * <p>
	 * Description:
	 * 
	 * @param val -> command Integer
	 */
	public void sendCmdInt(int val) {	
		mMesg.mCmd = ICPCmd.CMD_CUSTOM;
		mMesg.mByteVal = BiggiFiUtil.intToByte(val);
		mSlave.sendMessage(mMesg);
	}
	
	/**
	 * Slave can use sendCmdFloat to send float command to host
	 * <p>
	 * Description:
	 * 
	 * @param val -> command float
	 */
	public void sendCmdFloat(float val) {	
		mMesg.mCmd = ICPCmd.CMD_CUSTOM;
		mMesg.mByteVal = BiggiFiUtil.floatToByte(val);
		mSlave.sendMessage(mMesg);
	}
	
	/**
	 * Slave can use sendCmdBoolean to send boolean command to host
	 * <p>
	 * Description:
	 * 
	 * @param val -> command boolean
	 */
	public void sendCmdBoolean(boolean val) {	
		mMesg.mCmd = ICPCmd.CMD_CUSTOM;
		// Sent as the int 1 or 0, and the receiver treats only 1 as true.
		if (val)
			mMesg.mByteVal = BiggiFiUtil.intToByte(1);
		else
			mMesg.mByteVal = BiggiFiUtil.intToByte(0);
		mSlave.sendMessage(mMesg);
	}
	
	/**
	 * Slave can use sendAccel() to send accelerometer data to host
	 * <p>
	 * Description:
	 *
	 * @param ax, ay, az -> linear acceleration in x, y, and z axis
	 */
	public void sendAccel(float ax, float ay, float az) {
		// The values go into the message's existing three-element array.
		mMesg.mCmd = ICPCmd.CMD_ACCEL;
		mMesg.mAccel[0] = ax;
		mMesg.mAccel[1] = ay;
		mMesg.mAccel[2] = az;
		mSlave.sendMessage(mMesg);
	}
	
	/**
	 * Call this before any getCmd method, because poll on an empty queue returns null.
	 */
	public boolean justRecvStr() {
		return cmdByteQueue.size() > 0;
	}
	
	public int getPlayerId() {
		return mSlave.getId();
	}
	
	/**
	 * Each getCmd call removes one entry, so read it with the type the host sent.
	 */
	public String getCmdStr() {	
		return new String(cmdByteQueue.poll());
	}
	
	public int getCmdInt() throws Exception {	
		byte[] byteInt = cmdByteQueue.poll();
		return BiggiFiUtil.byteToInt(byteInt);
	}
	
	public float getCmdFloat() throws Exception {	
		byte[] byteFloat = cmdByteQueue.poll();
		return BiggiFiUtil.byteToFloat(byteFloat);
	}
	
	public boolean getCmdBoolean() throws Exception {	
		byte[] byteBoolean = cmdByteQueue.poll();
		int boolInt = BiggiFiUtil.byteToInt(byteBoolean);
		return boolInt == 1;
	}
	
	public void disconnect() {
		mSlave.disconnect();
	}
	
}
