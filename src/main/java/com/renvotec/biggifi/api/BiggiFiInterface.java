package com.renvotec.biggifi.api;

import android.content.Context;

/**
 * Common entry points for the three BiggiFi modes: host, slave and local.
 */
public interface BiggiFiInterface {
	
	/**
	 * Each mode receives the context it runs in; slave mode also takes an address string.
	 */
	public void host(Context oContext);
	public void slave(Context oContext, String szIp);
	public void local(Context oContext);
}
