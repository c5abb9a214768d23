/*
 * Defines integer codes for the BiggiFi states: idle at 0, then host, slave and local, each
 * repeated in plugin and built-in variants, numbered 1 to 9.
 */
package com.renvotec.biggifi.app;

public class BiggiFiState {

	public final static int BIGGIFI_STATE_IDLE = 0;
	public final static int BIGGIFI_STATE_HOST = 1;
	public final static int BIGGIFI_STATE_SLAVE = 2;
	public final static int BIGGIFI_STATE_LOCAL = 3;
	public final static int BIGGIFI_STATE_HOST_PLUGIN = 4;
	public final static int BIGGIFI_STATE_SLAVE_PLUGIN = 5;
	public final static int BIGGIFI_STATE_LOCAL_PLUGIN = 6;
	public final static int BIGGIFI_STATE_HOST_BUILTIN = 7;
	public final static int BIGGIFI_STATE_SLAVE_BUILTIN = 8;
	public final static int BIGGIFI_STATE_LOCAL_BUILTIN = 9;
	
	
}
