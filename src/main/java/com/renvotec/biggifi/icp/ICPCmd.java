package com.renvotec.biggifi.icp;

/**
 * Command list used in ICP.
 * <p>
 * Description: Command list of ICP project: gesture commands, built-in
 * controller commands, multi-slave connection commands, BiggiFiPlay commands,
 * plugin commands, touch commands and custom commands, followed by the
 * service ports.
 */

public class ICPCmd {
	
    // gesture command
	public static final int CMD_GESTURE_UP = 0;
	/**
	 * These values travel between host, service and slaves as the "cmd" field. Changing one breaks
	 * peers that keep the old value.
	 */
	public static final int CMD_GESTURE_DOWN = 1;
	public static final int CMD_GESTURE_LEFT = 2;
	public static final int CMD_GESTURE_RIGHT = 3;
	public static final int CMD_GESTURE_SCROLL_UP = 4;
	public static final int CMD_GESTURE_SCROLL_DOWN = 5;
	public static final int CMD_GESTURE_FLING = 6;
	public static final int CMD_GESTURE_ENTER = 7;
	
	public static final int CMD_GESTURE_PAGE_UP = 8;
	public static final int CMD_GESTURE_PAGE_DOWN = 9;
	public static final int CMD_GESTURE_ZOOM_IN = 10;
	public static final int CMD_GESTURE_ZOOM_OUT = 11;
	
    // built-in controller command
	
	public static final int CMD_KEY_DOWN = 20;
	public static final int CMD_KEY_UP = 21;
	public static final int CMD_KEY_TYPED = 22;
	
	public static final int CMD_ACCEL = 40;			// send accelerometer data

    // multi-slave connect command
	
	public static final int CMD_SLAVE_QUIT = 140;
	public static final int CMD_SLAVE_DISCONNECT = 141;
	public static final int CMD_SLAVES_CONNECTED_NOTIFY = 142;
	/**
	 * Here the request takes the higher number, the opposite of the other REQ/RSP pairs.
	 */
	public static final int CMD_SLAVE_ID_REQ = 132;
	public static final int CMD_SLAVE_ID_RSP = 131;
	public static final int CMD_CONNECTED_STATE = 130;

    // BiggiFiPlay command
	
	public static final int CMD_BIGGIFIPLAY_STATE_REQ = 120;
	public static final int CMD_BIGGIFIPLAY_STATE_RSP = 121;
	public static final int CMD_BIGGIFIPLAY_STATE_NOTIFY = 122;

    // Plugin command
	
	public static final int CMD_PLUGIN_SYNC_REQ = 110;
	public static final int CMD_PLUGIN_SYNC_RSP = 111;
	public static final int CMD_PLUGIN_NUMBER = 112;
	public static final int CMD_PLUGIN_UPDATE = 113;
	public static final int CMD_PLUGIN_INFO_REQ = 114;
	public static final int CMD_PLUGIN_INFO_RSP = 115;
	
	public static final int CMD_TOUCH_DOWN = 50;
	public static final int CMD_TOUCH_UP = 51;
	public static final int CMD_TOUCH_MOVE = 52;

	public static final int CMD_BUILTIN_INFO_REQ = 214;
	public static final int CMD_BUILTIN_INFO_RSP = 215;

	public static final int CMD_BIGGIFI_NAME_REQ = 133;
	public static final int CMD_BIGGIFI_NAME_RSP = 134;
	
	public static final int CMD_CUSTOM = 100;
	
	/**
	 * Ports run consecutively from 19870 to 19873, and a new port must avoid all four.
	 */
	public static final int ICP_SERVICE_ALIVE_PORT = 19870;
	public static final int ICP_SERVICE_UDP_PORT = 19871;
	public static final int ICP_SERVICE_TCP_PORT = 19872;
	public static final int ICP_SLAVE_UDP_PORT = 19873;
    
}
