/*
 * Opens settings from host mode and checks that the current BiggiFi name is shown. It renames it
 * through the dialog that the row opens, then checks both the screen and the stored preference.
 * Finally the back button must return to the same host screen.
 */
package com.renvotec.biggifiplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, here opened from host mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void showsAndRenamesTheBiggiFiThenBackCloses() {
		Phone phone = new Phone();
		SharedPreferences prefs = phone.app.getSharedPreferences("biggifi_play", 0);
		prefs.edit().putBoolean("first_time", false).putBoolean("help", true).putString("biggifi_name", "Kitchen").commit();
		phone.launch(ModeSelectionActivity.class);
		phone.step("click:host_mode");
		Activity host = phone.follow();
		phone.step("click:setting");
		Activity settings = phone.follow();
		assertEquals(SettingActivity.class, settings.getClass());
		TextView name = (TextView) settings.findViewById(R.id.text1);
		assertEquals("Kitchen", name.getText().toString());

		// The row click opens a dialog, so the text and button steps act on that dialog rather
		// than the screen.
		phone.step("click:list_container");
		phone.step("text:Den");
		phone.step("button:positive");
		assertEquals("Den", name.getText().toString());
		assertEquals("Den", prefs.getString("biggifi_name", null));
		phone.step("click:back");
		assertTrue(settings.isFinishing());
		assertEquals(host, phone.follow());
	}
}
