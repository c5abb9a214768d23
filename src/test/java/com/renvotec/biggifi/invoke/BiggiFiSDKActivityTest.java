/*
 * Starts BiggiFiSDKActivity on a phone with one fake plugin installed and checks three things in
 * order. First, the activity connects to the ICP service. Second, the service's plugin info list
 * ends up empty once the activity has loaded the plugins. Third, UDP input sent to port 19871
 * shows up in the activity's log. Clicking the single slave item calls the fake plugin's slave
 * method.
 */
package com.renvotec.biggifi.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.renvotec.biggifi.icp.icpservice.ICPService;
import com.renvotec.biggifi.plugin.beans.PluginInfo;
import com.renvotec.biggifi.util.BiggiFiByte;
import com.renvotec.biggifi.util.BiggiFiUtil;
import com.renvotec.biggifiplay.Phone;

/** The SDK activity binds the ICP service, loads the plugins, sends 113 and logs remote input. */
@RunWith(RobolectricTestRunner.class)
public class BiggiFiSDKActivityTest {

	@Test
	@SuppressWarnings("unchecked")
	public void loadsPluginsThenEmptiesTheServiceListAndLogsInput() throws Exception {
		PluginTest.installPlugin(PluginTest.FakePlugin.class.getName(), "host,slave,local");
		Phone phone = new Phone();
		// The field is private, so reflection reads the very list the service holds. A stale entry
		// is added so that the list's emptying can be observed.
		Field f = ICPService.class.getDeclaredField("mPluginInfos");
		f.setAccessible(true);
		List<PluginInfo> infos = (List<PluginInfo>) f.get(phone.service.get());
		infos.add(new PluginInfo()); // a list the service holds from before
		BiggiFiSDKActivity a = phone.start(new Intent(phone.app, BiggiFiSDKActivity.class));
		assertTrue(a.mHost.isConnectedService());
		// Idles the phone for up to five seconds, until the list is empty.
		for (long end = System.currentTimeMillis() + 5000; !infos.isEmpty() && System.currentTimeMillis() < end;)
			phone.idle(50);
		assertEquals(0, infos.size());
		assertEquals(1, a.mPluginLoader.getSlavePluginItem().size());
		a.mPluginLoader.getSlavePluginItem().get(0).mClickListener.onClick(null);
		// The slave item's click reaches FakePlugin.slave with the activity as the context and a
		// null address.
		assertEquals(Arrays.asList(Arrays.<Object>asList("slave", a, null)), PluginTest.FakePlugin.calls);

		// An up datagram and an accel datagram (command 40, then 1, 2 and 9.8) go to the
		// activity's input port. The log is read again until it mentions accel or five seconds
		// pass.
		DatagramSocket s = new DatagramSocket();
		byte[] up = BiggiFiUtil.intToByte(0);
		byte[] accel = new BiggiFiByte().append(BiggiFiUtil.intToByte(40)).append(BiggiFiUtil.floatToByte(1))
				.append(BiggiFiUtil.floatToByte(2)).append(BiggiFiUtil.floatToByte(9.8f)).getBytes();
		for (byte[] b : Arrays.asList(up, accel))
			s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 19871));
		s.close();
		String log = "";
		for (long end = System.currentTimeMillis() + 5000; !log.contains("accel") && System.currentTimeMillis() < end;) {
			phone.idle(50);
			log = ShadowLog.getLogsForTag("BiggiFiSDKActivity").toString();
		}
		assertTrue(log, log.contains("receive  gesture up cmd") && log.contains("receive accel cmd"));
	}
}
