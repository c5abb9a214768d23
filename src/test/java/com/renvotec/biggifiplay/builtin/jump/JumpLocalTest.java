package com.renvotec.biggifiplay.builtin.jump;

import static com.renvotec.biggifiplay.builtin.jump.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import com.renvotec.biggifiplay.LocalActivity;
import com.renvotec.biggifiplay.Phone;

/** BiggiFi Jump in Local mode, from LocalActivity's Jump tile, driven by taps, tilt and the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class JumpLocalTest {
	private Phone phone;

	private BiggiFiJump startFromTile() throws Exception {
		phone.step("item:0");
		BiggiFiJump jump = (BiggiFiJump) phone.follow();
		assertEquals("Local", jump.getIntent().getStringExtra("Mode"));
		frames(200);
		return jump;
	}

	/** Which banner shows: China, US or none. */
	private static String ads(BiggiFiJump jump) {
		return (jump.adViewChina.getVisibility() == View.VISIBLE ? "China" : "") + (jump.adViewUS.getVisibility() == View.VISIBLE ? "US" : "");
	}

	@Test
	public void playsFromHelpToGameOverAndKeepsScoresAndSettings() throws Exception {
		phone = new Phone();
		// last known location in China: that banner is the one shown
		ShadowLocationManager lm = shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		phone.launch(LocalActivity.class);
		final BiggiFiJump jump = startFromTile();

		// first run: three help pages, then the menu
		assertEquals(3, state());
		assertEquals("China", ads(jump));
		tap(jump, 1425, 100);
		assertTrue(drew().contains("|ham|"));
		tap(jump, 1425, 100);
		tap(jump, 1425, 100);
		assertEquals(0, state());
		assertEquals("", ads(jump));
		tap(jump, 1375, 260); // multiplayer
		assertTrue(drew().contains("only available in BiggiFi Play Host and Client mode"));

		// single player, role swapped by a tap, 3-2-1-Go
		tap(jump, 1375, 410);
		assertEquals(4, state());
		assertEquals("China", ads(jump));
		tap(jump, 815, 505);
		assertTrue(drew().contains("|spirit2-normal|"));
		tap(jump, 1400, 110);
		frames(300);
		assertEquals(5, state());
		assertTrue(drew().contains("|2|") || drew().contains("|3|"));
		until(3000, () -> drew().contains(" / 200|"));
		assertEquals("", ads(jump));

		// tilt steers Bob (role 2) while he bounces and the score rises
		phone.tilt(0, 4, 9);
		frames(2000);
		assertTrue(drew().matches(".*\\|spirit2-(up|down)\\|.*\\|Score: [1-9][0-9]*\\|.*"));

		// pause by the button and by the back key, resume each time
		tap(jump, 1520, 820);
		assertEquals(7, state());
		assertEquals("China", ads(jump));
		tap(jump, 800, 610);
		assertEquals(5, state());
		phone.step("back");
		frames(50);
		assertEquals(7, state());
		tap(jump, 800, 610);

		// falls until the lives run out, the score counts up, a touch saves it and ends the game
		phone.tilt(0, 9, 3);
		until(600000, () -> state() == 6);
		until(5000, () -> drew().equals(drewAfter(100)));
		String shown = drew().replaceAll(".*\\|Scores\\|scoreboard2\\|([0-9]+)\\|.*", "$1");
		int score = Integer.parseInt(shown);
		tap(jump, 800, 450);
		assertEquals(8, state());
		assertEquals(score, Settings.highscores[0]);

		// play again, then by pause to the main menu
		tap(jump, 800, 560);
		assertEquals(5, state());
		phone.step("back");
		tap(jump, 800, 310);
		frames(100);
		assertEquals(0, state());

		// settings: sound and music off, high scores, help
		tap(jump, 140, 140);
		assertEquals(1, state());
		assertEquals("China", ads(jump));
		tap(jump, 800, 660);
		tap(jump, 800, 510);
		assertTrue(drew().contains("|sound-off|music-off|"));
		tap(jump, 800, 360);
		assertTrue(drew().contains("|1. " + score + "|"));
		tap(jump, 175, 100);
		tap(jump, 800, 210);
		assertEquals(3, state());
		for (int i = 0; i < 3; i++)
			tap(jump, 1425, 100);
		assertEquals(0, state());

		// back leaves the game; a second start goes straight to the menu, keeping scores and settings
		phone.step("back");
		assertTrue(phone.follow() instanceof LocalActivity);
		// as in a new process, Settings start from their defaults and load what was saved
		Settings.firstRun = Settings.soundEnabled = Settings.musicEnabled = true;
		java.util.Arrays.fill(Settings.highscores, 0);
		BiggiFiJump again = startFromTile();
		assertEquals(0, state());
		tap(again, 140, 140);
		assertTrue(drew().contains("|sound-off|music-off|"));
		tap(again, 800, 360);
		assertTrue(drew().contains("|1. " + score + "|"));
	}

	private static String drewAfter(long ms) {
		frames(ms);
		return drew();
	}
}
