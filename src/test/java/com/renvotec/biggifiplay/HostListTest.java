/*
 * Checks how the client labels scanned hosts that share a BiggiFi name. A thread bound to UDP port
 * 19870 answers every datagram with three name:device replies, two of them named Jo. The client
 * screen, with Wi-Fi reported as connected, scans loopback. The shared names must carry their
 * device in brackets, while the unique one stays bare.
 */
package com.renvotec.biggifiplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host list adds the device name to BiggiFi names that more than one host answers with. */
@RunWith(RobolectricTestRunner.class)
public class HostListTest {

	@Test
	public void repeatedNamesGetTheirDeviceName() throws Exception {
		System.setProperty("biggifi.scan.address", "127.0.0.1");
		DatagramSocket hosts = new DatagramSocket(19870);
		// Closing the socket after the check makes receive throw, which ends the loop and the
		// thread.
		Thread answer = new Thread(() -> {
			try {
				DatagramPacket scan = new DatagramPacket(new byte[16], 16);
				while (true) {
					hosts.receive(scan);
					for (String name : new String[] { "Jo:Nexus", "Al:Moto", "Jo:Pixel" })
						hosts.send(new DatagramPacket(name.getBytes(), name.length(), scan.getSocketAddress()));
				}
			} catch (Exception closed) {
			}
		});
		answer.start();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ClientActivity client = Robolectric.buildActivity(ClientActivity.class).setup().get();
		ListView list = (ListView) client.findViewById(R.id.list_view);
		// Polls up to 150 times, 20 ms apart, about three seconds, running the main looper each
		// time so the replies reach the list.
		for (int i = 0; i < 150 && list.getCount() < 3; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		hosts.close();
		assertEquals("[Jo(Nexus), Al, Jo(Pixel)]", "[" + list.getItemAtPosition(0) + ", " + list.getItemAtPosition(1) + ", "
				+ list.getItemAtPosition(2) + "]");
	}
}
