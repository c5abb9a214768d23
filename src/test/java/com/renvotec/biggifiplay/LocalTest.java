/*
 * Walks local mode from the launcher. The first grid tile starts the jump game with Mode set to
 * Local, and the setting button starts SettingActivity. The mode selection button finishes the
 * screen, so follow returns the same launcher instance.
 */
package com.renvotec.biggifiplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvotec.biggifiplay.builtin.jump.BiggiFiJump;

/** Local mode, opened from the mode selection screen. */
@RunWith(RobolectricTestRunner.class)
public class LocalTest {

	@Test
	public void jumpTileStartsTheGameInLocalMode() {
		Phone phone = new Phone();
		phone.app.getSharedPreferences("biggifi_play", 0).edit().putBoolean("first_time", false).putBoolean("help", true).commit();
		Activity modes = phone.launch(ModeSelectionActivity.class);
		phone.step("click:local_mode");
		Activity local = phone.follow();
		assertEquals(LocalActivity.class, local.getClass());

		phone.step("item:0");
		Intent game = shadowOf(local).getNextStartedActivity();
		assertEquals(BiggiFiJump.class.getName(), game.getComponent().getClassName());
		assertEquals("Local", game.getStringExtra("Mode"));
		// The game intent was only taken, not built, so local stays on top and receives this
		// click.
		phone.step("click:setting");
		assertEquals(SettingActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
		phone.step("click:mode_selection");
		assertEquals(modes, phone.follow());
	}
}
