/*
 * Carries one ICP command with its payload, and converts it to a Bundle, from a Bundle and from a
 * raw byte packet. The payload field used depends on mCmd: accel values, an int, a string, touch
 * coordinates or custom bytes. getBundle and the Bundle constructor use the same key for each
 * command, so a message keeps its payload across the trip through the service's Messenger.
 */
package com.renvotec.biggifi.icp;

import android.os.Bundle;

import com.renvotec.biggifi.util.BiggiFiUtil;

public class ICPMessage {

	public int mCmd;
	/**
	 * Host's listener drops ids outside 0 to 3, so a message whose id is never set is ignored
	 * there.
	 */
	public int mId = -1;
	public float xPos;
	public float yPos;
	public float[] mAccel = new float[3]; 
	public int mVal;
	public String mStrVal;
	public byte[] mByteVal = null;
	
	/**
	 * Set to the source bundle by the Bundle constructor and reused by getBundle, so getBundle on
	 * a received message rewrites that same object.
	 */
	Bundle mBundle = null;
		
	public ICPMessage(int cmd) {
		mCmd = cmd;	
	}
	
	public ICPMessage(int cmd, float x, float y) {
		mCmd = cmd;
		xPos = x;
		yPos = y;
	}
	
	public ICPMessage(int cmd, float x, float y, float z) {
		mCmd = cmd;
		// The field initializer has already allocated a 3-element array before this body runs.
		if (mAccel == null)
			mAccel = new float[3];
		mAccel[0] = x;
		mAccel[1] = y;
		mAccel[2] = z;
	}
	
	public ICPMessage(int cmd, int value) {
		mCmd = cmd;
		mVal = value;
	}
	
	public ICPMessage(int cmd, String value) {
		mCmd = cmd;
		mStrVal = value;
	}
	
	public ICPMessage(int cmd, byte[] value) {
		mCmd = cmd;
		mByteVal = value;
	}
	
	public ICPMessage(int cmd, float[] value) {
		mCmd = cmd;
		// Keeps the caller's array itself, so later writes to it change this message.
		mAccel = value;
	}
	
	public ICPMessage(Bundle bundle) {
		mBundle = bundle;
		if (bundle != null) {
			mCmd = bundle.getInt("cmd");
			mId = bundle.getInt("id");
			// Commands not listed, such as CMD_GESTURE_UP, carry only cmd and id.
			switch (mCmd) {
			case ICPCmd.CMD_ACCEL:
				mAccel = mBundle.getFloatArray("accel");
				break;
			case ICPCmd.CMD_KEY_DOWN:
			case ICPCmd.CMD_KEY_UP:
			case ICPCmd.CMD_KEY_TYPED:
			case ICPCmd.CMD_GESTURE_SCROLL_UP:
			case ICPCmd.CMD_GESTURE_SCROLL_DOWN:
			case ICPCmd.CMD_GESTURE_ZOOM_IN:
			case ICPCmd.CMD_GESTURE_ZOOM_OUT:
			case ICPCmd.CMD_PLUGIN_NUMBER:
			case ICPCmd.CMD_SLAVES_CONNECTED_NOTIFY:
			case ICPCmd.CMD_CONNECTED_STATE:
			case ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY:
				mVal = mBundle.getInt("value");
				break;
			case ICPCmd.CMD_PLUGIN_SYNC_RSP:
			case ICPCmd.CMD_PLUGIN_INFO_RSP:
			case ICPCmd.CMD_BUILTIN_INFO_RSP:
			case ICPCmd.CMD_BIGGIFI_NAME_RSP:
				mStrVal = mBundle.getString("pkg_info");
				break;
			case ICPCmd.CMD_TOUCH_DOWN:
			case ICPCmd.CMD_TOUCH_UP:
			case ICPCmd.CMD_TOUCH_MOVE:
				xPos = mBundle.getFloat("xpos");
				yPos = mBundle.getFloat("ypos");
				break;
			case ICPCmd.CMD_CUSTOM:
				mByteVal = mBundle.getByteArray("custom");
				break;
			default:
				break;
			}
		}
	}
	
	public Bundle getBundle() {
		if (mBundle == null) {
			mBundle = new Bundle();
		}
		// Clearing drops keys left by an earlier command on the reused bundle; ICPHost sends a new
		// Bundle copy, so a sent message isn't changed afterwards.
		mBundle.clear();
		mBundle.putInt("cmd", mCmd);
		mBundle.putInt("id", mId);
		
		switch (mCmd) {
		case ICPCmd.CMD_ACCEL:
			mBundle.putFloatArray("accel", mAccel);
			break;
		case ICPCmd.CMD_KEY_DOWN:
		case ICPCmd.CMD_KEY_UP:
		case ICPCmd.CMD_KEY_TYPED:
		case ICPCmd.CMD_GESTURE_SCROLL_UP:
		case ICPCmd.CMD_GESTURE_SCROLL_DOWN:
		case ICPCmd.CMD_GESTURE_ZOOM_IN:
		case ICPCmd.CMD_GESTURE_ZOOM_OUT:
		case ICPCmd.CMD_PLUGIN_NUMBER:
		case ICPCmd.CMD_SLAVES_CONNECTED_NOTIFY:
		case ICPCmd.CMD_CONNECTED_STATE:
		case ICPCmd.CMD_BIGGIFIPLAY_STATE_NOTIFY:
			mBundle.putInt("value", mVal);
			break;
		case ICPCmd.CMD_PLUGIN_SYNC_RSP:
		case ICPCmd.CMD_PLUGIN_INFO_RSP:
		case ICPCmd.CMD_BUILTIN_INFO_RSP:
		case ICPCmd.CMD_BIGGIFI_NAME_RSP:
			mBundle.putString("pkg_info", mStrVal);
			break;
		case ICPCmd.CMD_TOUCH_DOWN:
		case ICPCmd.CMD_TOUCH_UP:
		case ICPCmd.CMD_TOUCH_MOVE:
			mBundle.putFloat("xpos", xPos);
			mBundle.putFloat("ypos", yPos);
			break;
		case ICPCmd.CMD_CUSTOM:
			mBundle.putByteArray("custom", mByteVal);
			break;
		default:
			break;
		}
		return mBundle;
	}
	
	public static ICPMessage getMessage(byte[] data, int len) {
		// End indices are inclusive: (0, 3) covers four bytes, and (8, len-1) for a 12-byte packet
		// yields a 4-byte payload.
		int cmd = BiggiFiUtil.byteToInt(BiggiFiUtil.subBytes(data, 0, 3));
		// The packet carries no id, so mId stays -1.
		ICPMessage msg = new ICPMessage(cmd);
		// bytes 0-3 hold the cmd, 4-7 an int value, 8 onwards the content.
		switch (cmd) {
		case ICPCmd.CMD_CUSTOM:
			msg.mByteVal = BiggiFiUtil.subBytes(data, 8, len-1);
			break;
		case ICPCmd.CMD_PLUGIN_SYNC_RSP:
		case ICPCmd.CMD_PLUGIN_INFO_RSP:
			// Decoded with the platform default charset.
			msg.mStrVal = new String(BiggiFiUtil.subBytes(data,
					8, len - 1));
			break;
		case ICPCmd.CMD_PLUGIN_NUMBER:
		case ICPCmd.CMD_BIGGIFIPLAY_STATE_RSP:
		case ICPCmd.CMD_SLAVE_ID_RSP:
			// Only these three commands read the int field; others leave mVal at 0.
			msg.mVal = BiggiFiUtil.byteToInt(BiggiFiUtil.subBytes(data, 4, 7));
			break;
		default:
			break;
		}
		return msg;
	}
}
