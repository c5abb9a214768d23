package com.renvotec.biggifiplay.builtin.jump;

import static com.renvotec.biggifiplay.builtin.jump.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renvotec.biggifi.api.Slave;
import com.renvotec.biggifiplay.HostActivity;
import com.renvotec.biggifiplay.Phone;

/**
 * BiggiFi Jump started from Host mode's Jump tile, driven by a client phone (the SDK's Slave
 * over loopback) with command strings and tilt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class JumpHostTest {
	private Slave slave;

	/** The next string the host sent. */
	private String next() throws Exception {
		until(3000, () -> slave.justRecvStr());
		return slave.getCmdStr();
	}

	private void send(String cmd, String... echoes) throws Exception {
		slave.sendCmdStr(cmd);
		for (String echo : echoes)
			assertEquals(echo, next());
	}

	/** Where Bob was drawn. */
	private static float bobX() {
		for (SpriteBatch.DrawRecord r : JumperGame.mSJGame.batch.draws)
			if (r.name != null && r.name.startsWith("spirit"))
				return r.x;
		throw new AssertionError(drew());
	}

	@Test
	public void clientDrivesTheHostGame() throws Exception {
		Phone phone = Play.phone = new Phone();
		phone.app.getSharedPreferences("BiggiFiJump", 0).edit().putInt("firstRun", 0).commit();
		phone.launch(HostActivity.class);
		frames(300);
		slave = new Slave("127.0.0.1");
		until(3000, () -> slave.getPlayerId() == 0);
		phone.step("item:0");
		BiggiFiJump jump = (BiggiFiJump) phone.follow();
		frames(300);

		slave.sendCmdStr("hostState");
		until(3000, () -> slave.justRecvStr());
		assertEquals(0, slave.getCmdInt());
		send("SinglePlayer", "SinglePlayer", "Role1");
		send("Role2", "Role2");
		send("Go", "Game");
		until(3000, () -> drew().contains("|spirit2-down|"));
		assertEquals(5, state());
		// after the countdown, the client's tilt steers Bob
		until(4000, () -> drew().contains("|Score: "));
		float x = bobX();
		frames(300);
		assertEquals(x, bobX(), 0);
		slave.sendAccel(0, 6, 9);
		frames(500);
		assertTrue(bobX() != x);
		send("Pause", "GamePause");
		assertEquals(7, state());
		send("Resume", "Game");
		send("Pause", "GamePause");
		send("MainMenu", "MainMenu");
		frames(300);
		assertEquals(0, state());

		// two players, chosen on the host's own screen (where Local mode shows ads): split screen
		tap(jump, 1375, 260);
		assertEquals("Role1", next());
		assertEquals(View.GONE, jump.adViewUS.getVisibility());
		assertEquals(View.GONE, jump.adViewChina.getVisibility());
		send("Go", "Game");
		until(4000, () -> drew().contains("|2P  Energy: "));
		assertTrue(drew().matches("\\|game-bg\\|.*\\|game-bg\\|.*\\|1P  Energy: [0-9]+ / 200\\|2P  Energy: .*"));

		// the host leaves: the client is told to exit
		phone.step("back");
		frames(100);
		assertEquals(7, state());
		phone.step("back");
		assertTrue(phone.follow() instanceof HostActivity);
		assertEquals("clientExit", next());
		slave.disconnect();
	}
}
