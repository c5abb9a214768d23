package com.renvotec.biggifiplay.builtin.jump;

import static com.renvotec.biggifiplay.builtin.jump.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.renvotec.biggifi.api.Host;
import com.renvotec.biggifi.api.Slave;
import com.renvotec.biggifi.icp.ICPSlave;
import com.renvotec.biggifiplay.builtin.jump.screen.ClientScreen;
import com.renvotec.biggifiplay.Phone;

/**
 * BiggiFi Jump as a client phone (Mode "Slave"), joined over loopback to the ICP service of a
 * host played by the SDK's Host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class JumpClientTest {
	/** A private field, as the network's late reply would leave it. */
	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void clientMirrorsTheHostAndDrivesIt() throws Exception {
		Phone phone = Play.phone = new Phone();
		Host host = new Host(phone.app);
		frames(300);
		BiggiFiJump client = startClient(phone);
		assertEquals("hostState", next(host));
		// the host's reply comes before the player's id: the screen waits for the id, then follows the host
		JumperGame game = JumperGame.mSJGame;
		until(3000, () -> game.slave.getPlayerId() == 0);
		Object icp = field(Slave.class, "mSlave").get(game.slave);
		field(ICPSlave.class, "mID").set(icp, -1);
		field(ClientScreen.class, "id").set(field(Game.class, "screen").get(game), -1);
		host.sendCmdInt(0, 0);
		frames(300);
		assertTrue(drew().contains("This game only supports two players."));
		field(ICPSlave.class, "mID").set(icp, 0);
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
