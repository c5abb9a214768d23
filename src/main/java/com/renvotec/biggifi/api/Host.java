package com.renvotec.biggifi.api;

import android.content.Context;

import com.renvotec.biggifi.icp.ICPCmd;
import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.util.BiggiFiUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Host side of the BiggiFi API. It connects to the ICP service, sends custom
 * commands to the slaves and keeps the commands and accelerometer data
 * received from each slave, indexed by slave id. Call disconnectService()
 * when the host is no longer needed.
 */

public class Host {

	/**
	 * One slot per slave id, 0 to 3. The listener drops messages whose id falls outside this
	 * range.
	 */
	private Queue<byte[]>[] cmdByteQueue = new Queue[4];
	private float[] accelX = new float[4];
	private float[] accelY = new float[4];
	private float[] accelZ = new float[4];

	private ICPHost mHost;
	private ICPMessage mMesg;
	
	public Host(Context context) {
		
		for (int i=0; i<4; i++)
			cmdByteQueue[i] = new LinkedList<byte[]>();

		// initial BiggiFi
		mHost = ICPHost.getInstance(context);
		// Binding finishes later. Until the service connects, sends are only logged and dropped.
		mHost.connectService();
		mHost.registerMessageListener(new ICPHost.ICPMessageListener() {
	
			@Override
			public void messageReceived(ICPMessage msg) {
				
				// Ids outside 0-3 are ignored instead of indexing past the arrays. This includes
				// the default -1.
				if (msg.mId < 0 || msg.mId >= cmdByteQueue.length)
					return;
				
				if (msg.mCmd == ICPCmd.CMD_ACCEL) {
					accelX[msg.mId] = msg.mAccel[0];
					accelY[msg.mId] = msg.mAccel[1];
					accelZ[msg.mId] = msg.mAccel[2];
				}
				
				if (msg.mCmd == ICPCmd.CMD_CUSTOM)
					cmdByteQueue[msg.mId].offer(msg.mByteVal);
				
			}
		});
		// Every send method reuses this one message and overwrites its id, command and payload
		// before sending.
		mMesg = new ICPMessage(0);
		
	}
	
	/**
	 * Host can use sendCmdStr to send string command to slave
	 * <p>
	 * Description:
	 * 
	 * @param id -> specify which slave it send to
	 * 
	 * @param str -> command string
	 */
	public void sendCmdStr(int id, String str) {	
		mMesg.mId = id;
		mMesg.mCmd = ICPCmd.CMD_CUSTOM;
		// Encoded with the platform default charset. getCmdStr decodes with the same default.
		mMesg.mByteVal = str.getBytes();
		mHost.sendMessage(mMesg);
	}
	
	/**
	 * Host can use sendCmdInt to send Integer command to slave
	 * <p>
	 * Description:
	 * 
	 * @param id -> specify which slave it send to
	 * 
	 * @param val -> command Integer
	 */
	public void sendCmdInt(int id, int val) {	
		mMesg.mId = id;
		mMesg.mCmd = ICPCmd.CMD_CUSTOM;
		mMesg.mByteVal = BiggiFiUtil.intToByte(val);
		mHost.sendMessage(mMesg);
	}
	
	/**
	 * Host can use sendCmdFloat to send float command to slave
	 * <p>
	 * Description:
	 * 
	 * @param id -> specify which slave it send to
	 * 
	 * @param val -> command float
	 */
	public void sendCmdFloat(int id, float val) {	
		mMesg.mId = id;
		mMesg.mCmd = ICPCmd.CMD_CUSTOM;
		mMesg.mByteVal = BiggiFiUtil.floatToByte(val);
		mHost.sendMessage(mMesg);
	}
	
	/**
	 * Host can use sendCmdBoolean to send boolean command to slave
	 * <p>
	 * Description:
	 * 
	 * @param id -> specify which slave it send to
	 * 
	 * @param val -> command boolean
	 */
	public void sendCmdBoolean(int id, boolean val) {	
		mMesg.mId = id;
		mMesg.mCmd = ICPCmd.CMD_CUSTOM;
		// A boolean travels as the int 1 or 0, and getCmdBoolean treats only 1 as true.
		if (val)
			mMesg.mByteVal = BiggiFiUtil.intToByte(1);
		else
			mMesg.mByteVal = BiggiFiUtil.intToByte(0);
		mHost.sendMessage(mMesg);
	}
	
	/**
	 * This is the last reading from that slave, and it stays 0 until one arrives.
	 */
	public float getAccelX(int id) {
		return accelX[id];
	}
	
	public float getAccelY(int id) {
		return accelY[id];
	}
	
	public float getAccelZ(int id) {
		return accelZ[id];
	}
	
	/**
	 * Check this before any getCmd method. They poll the queue, and poll returns null when it is
	 * empty.
	 */
	public boolean justRecvStr(int id) {
		return cmdByteQueue[id].size() > 0;
	}
	
	/**
	 * Each getCmd call removes one entry, so read it with the type the slave sent.
	 */
	public String getCmdStr(int id) {	
		return new String(cmdByteQueue[id].poll());
	}
	
	public int getCmdInt(int id) throws Exception {	
		byte[] byteInt = cmdByteQueue[id].poll();
		return BiggiFiUtil.byteToInt(byteInt);
	}
	
	public float getCmdFloat(int id) throws Exception {	
		byte[] byteFloat = cmdByteQueue[id].poll();
		return BiggiFiUtil.byteToFloat(byteFloat);
	}
	
	public boolean getCmdBoolean(int id) throws Exception {	
		byte[] byteBoolean = cmdByteQueue[id].poll();
		int boolInt = BiggiFiUtil.byteToInt(byteBoolean);
		return boolInt == 1;
	}
	
	public void disconnectService() {
		mHost.disconnectService();
	}
	
}
