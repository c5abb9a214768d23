package com.renvotec.biggifiplay.builtin.jump;

import static com.renvotec.biggifiplay.builtin.jump.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.renvotec.biggifi.api.Host;
import com.renvotec.biggifiplay.Phone;

/**
 * J11: BiggiFi Jump as a client phone (Mode "Slave"), joined over loopback to the ICP service of a
 * host played by the SDK's Host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class JumpClientTest {
	@Test
	public void clientMirrorsTheHostAndDrivesIt() throws Exception {
		Phone phone = Play.phone = new Phone();
		Host host = new Host(phone.app);
		frames(300);
		BiggiFiJump client = startClient(phone);
		assertEquals("hostState", next(host));
		host.sendCmdInt(0, 0);
		until(3000, () -> state() == 0);
		assertTrue(drew().contains("|1 P|single-player|multi-players|setting|"));

		tap(client, 800, 560);
		assertEquals("SinglePlayer", next(host));
		host.sendCmdStr(0, "SinglePlayer");
		until(3000, () -> state() == 4);
		tap(client, 815, 505);
		assertEquals("Role2", next(host));
		host.sendCmdStr(0, "Role2");
		until(3000, () -> drew().contains("|spirit2-normal|"));
		tap(client, 1400, 110);
		assertEquals("Go", next(host));
		host.sendCmdStr(0, "Game");
		until(3000, () -> state() == 5);

		// in play the client's tilt reaches the host; pause and resume by the button, pause by back
		phone.tilt(0, 5, 9);
		until(3000, () -> host.getAccelY(0) == 5);
		tap(client, 1400, 700);
		assertEquals("Pause", next(host));
		host.sendCmdStr(0, "GamePause");
		until(3000, () -> state() == 7);
		tap(client, 800, 610);
		assertEquals("Resume", next(host));
		host.sendCmdStr(0, "Game");
		until(3000, () -> state() == 5);
		phone.step("back");
		frames(100);
		assertEquals("Pause", next(host));

		// the host leaves
		host.sendCmdStr(0, "clientExit");
		until(3000, () -> client.isFinishing());
		assertNull(phone.follow());
	}
}
