package com.renvotec.biggifi.input;

import static org.junit.Assert.assertEquals;

import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.icp.ICPSlave;
import com.renvotec.biggifiplay.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Input on an ICPHost: slaves' input goes through the phone's ICP service to each slave's processor. */
@RunWith(RobolectricTestRunner.class)
public class InputManagerOnHostTest {

	@Test
	public void eachSlavesInputReachesItsProcessor() throws Exception {
		Phone phone = new Phone();
		ICPHost host = ICPHost.getInstance(phone.app);
		host.connectService();
		InputManager im = new InputManager(host);
		ICPSlave slave = new ICPSlave();
		for (long end = System.currentTimeMillis() + 3000; !(slave.isConnected() && host.isConnectedService())
				&& System.currentTimeMillis() < end; phone.idle(50))
			slave.connect("127.0.0.1");

		slave.sendMessage(new ICPMessage(0));	// slave 0 (TCP from 127.0.0.1) sends up
		assertEquals("up", next(phone, im, 0));
		slave.sendMessage(new ICPMessage(40, 1.5f, -2f, 9.5f));
		assertEquals("accel 1.5 -2.0 9.5", next(phone, im, 0));
		InputTest.send("127.0.0.2", 7);	// another slave, by UDP only
		assertEquals("enter", next(phone, im, 1));
		assertEquals(2, im.getRemoteInputNum());	// the service's own messages are no remote
		im.dispose();
	}

	/** Runs the phone until remote id's processor (attached once its input came) gets a call. */
	static String next(Phone phone, InputManager im, int id) {
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; phone.idle(20)) {
			RemoteInput in = im.getRemoteInput(id);
			if (in != null && in.getProcessor() == null)
				in.setProcessor(new InputTest.Recorder());
			String s = in == null ? null : ((InputTest.Recorder) in.getProcessor()).q.poll();
			if (s != null)
				return s;
		}
		return null;
	}
}
