package com.renvotec.biggifiplay.builtin.jump;

import static com.renvotec.biggifiplay.builtin.jump.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.renvotec.biggifi.api.Host;
import com.renvotec.biggifiplay.Phone;

/** ClientScreen follows what the host tells it: its first state, screen changes and effects. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class JumpClientScreenTest {
	private Host host;

	private void hostSends(String cmd, String shows) throws Exception {
		host.sendCmdStr(0, cmd);
		until(3000, () -> drew().contains(shows));
	}

	@Test
	public void clientMirrorsHostStatesAndEffects() throws Exception {
		Phone phone = Play.phone = new Phone();
		host = new Host(phone.app);
		frames(300);
		BiggiFiJump client = startClient(phone);
		assertEquals("hostState", next(host));
		// a reply out of range is dropped and the next one taken as the host's state
		host.sendCmdInt(0, 42);
		frames(300);
		assertEquals("|options-bg|1 P|", drew());
		host.sendCmdInt(0, 7);
		until(3000, () -> state() == 7);
		assertTrue(drew().endsWith("|resume|restart|main-menu|"));

		host.sendCmdStr(0, "Settings");
		host.sendCmdStr(0, "SoundOff");
		hostSends("MusicOff", "|sound-off|music-off|");
		hostSends("Bogus", "|sound-off|");
		assertEquals(1, state());
		host.sendCmdStr(0, "HighScore");
		until(3000, () -> drew().endsWith("|1 P|back|"));

		// in play: an effect vibrates and shows until tapped, which fires it at the other player
		hostSends("Game", "|pause|");
		hostSends("random2", "|blurred|");
		assertEquals(100, shadowOf((Vibrator) phone.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		tap(client, 800, 300);
		assertEquals("Shoot", next(host));
		assertFalse(drew().contains("|blurred|"));
		hostSends("random3", "|invincible|");
		tap(client, 800, 300);
		assertEquals("Invincible", next(host));
		tap(client, 800, 300); // nothing left to fire
		hostSends("random0", "|ice|");
		hostSends("GameScore", "|Touch me|");
		assertEquals(6, state());
		tap(client, 800, 300);
		assertEquals("Touch", next(host));
		assertFalse(host.justRecvStr(0));
		hostSends("GameOver", "|play-again|");
		hostSends("MultiPlayers", "|spirit1-normal|");
		hostSends("Role2", "|spirit2-normal|");
		assertEquals(4, state());
	}
}
