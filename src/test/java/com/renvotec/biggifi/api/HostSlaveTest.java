/*
 * Runs one host and one slave against a simulated phone and checks that each command type and an
 * accelerometer triple reach the other side in the order sent, in both directions. until polls a
 * condition, calling phone.idle(20) between checks, and fails the test if the condition is still
 * false after 250 rounds.
 */
package com.renvotec.biggifi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifiplay.Phone;

/** An api.Host app and an api.Slave exchange commands and accelerometer values through the phone's ICP service. */
@RunWith(RobolectricTestRunner.class)
public class HostSlaveTest {
	Phone phone;

	void until(BooleanSupplier done) {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
			phone.idle(20);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void hostAndSlaveExchangeEachTypeAndAccel() throws Exception {
		phone = new Phone();
		Host host = new Host(phone.app);
		until(() -> ICPHost.getInstance(phone.app).isConnectedService());
		Slave slave = new Slave("127.0.0.1");
		// The test expects the first slave to join to get player id 0, the index used by every
		// host getter below.
		until(() -> slave.getPlayerId() == 0);

		slave.sendCmdStr("jump");
		slave.sendCmdInt(-7);
		slave.sendCmdFloat(1.25f);
		slave.sendCmdBoolean(true);
		slave.sendAccel(0.5f, -9.8f, 3f);
		// A justRecvStr wait comes before each getter, so the four commands are checked one at a
		// time in send order.
		until(() -> host.justRecvStr(0));
		assertEquals("jump", host.getCmdStr(0));
		until(() -> host.justRecvStr(0));
		assertEquals(-7, host.getCmdInt(0));
		until(() -> host.justRecvStr(0));
		assertEquals(1.25f, host.getCmdFloat(0), 0);
		until(() -> host.justRecvStr(0));
		assertTrue(host.getCmdBoolean(0));
		// Waits on the exact y value, since that equality holds only once the triple has arrived;
		// x and z are checked after it.
		until(() -> host.getAccelY(0) == -9.8f);
		assertEquals(0.5f, host.getAccelX(0), 0);
		assertEquals(3f, host.getAccelZ(0), 0);

		// four sends in one frame (each message keeps its own content on its way to the service)
		host.sendCmdStr(0, "clientExit");
		host.sendCmdInt(0, 42);
		host.sendCmdFloat(0, -0.5f);
		host.sendCmdBoolean(0, false);
		until(() -> slave.justRecvStr());
		assertEquals("clientExit", slave.getCmdStr());
		until(() -> slave.justRecvStr());
		assertEquals(42, slave.getCmdInt());
		until(() -> slave.justRecvStr());
		assertEquals(-0.5f, slave.getCmdFloat(), 0);
		until(() -> slave.justRecvStr());
		assertFalse(slave.getCmdBoolean());
		slave.disconnect();
		host.disconnectService();
	}
}
