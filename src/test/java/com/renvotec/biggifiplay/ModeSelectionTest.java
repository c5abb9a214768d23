/*
 * Checks the launcher: its three mode buttons, the ICP service it starts and stops, the help and
 * naming dialogs of a first run, the double back press that exits, and how the buttons are laid
 * out by screen height. Each test reads the shared preferences back to check what the screen
 * stored. exit presses back twice and then destroys the service.
 */
package com.renvotec.biggifiplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.renvotec.biggifi.icp.icpservice.ICPService;

/** The launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class ModeSelectionTest {
	private Phone phone = new Phone();
	private SharedPreferences prefs = phone.app.getSharedPreferences("biggifi_play", 0);

	/** Exits as the user does (back twice), which ends this run's service and once-per-process state. */
	@After
	public void exit() {
		phone.step("back");
		phone.step("back");
		phone.service.destroy();
	}

	@Test
	public void startShowsTheModeButtonsAndStartsTheService() {
		// The device name stored later is the model's first word, Nexus from Nexus 7.
		ShadowBuild.setModel("Nexus 7");
		ModeSelectionActivity a = phone.launch(ModeSelectionActivity.class);
		assertTrue(a.findViewById(R.id.local_mode).isShown());
		assertTrue(a.findViewById(R.id.host_mode).isShown());
		assertTrue(a.findViewById(R.id.client_mode).isShown());
		Intent started = shadowOf(phone.app).getNextStartedService();
		assertEquals(ICPService.ICP_SERVICE_ACTION, started.getAction());

		// No help preference is set, so the launch opens HelpActivity, whose quit brings the
		// launcher back; the naming dialog then shows, and the typed name is saved.
		assertEquals(HelpActivity.class, phone.follow().getClass());
		phone.step("click:quit_btn");
		assertEquals(a, phone.follow());
		assertEquals("Nexus", prefs.getString("device_name", null));
		phone.step("text:Kitchen");
		phone.step("button:positive");
		assertEquals("Kitchen", prefs.getString("biggifi_name", null));

		Object[][] modes = { { "local_mode", LocalActivity.class }, { "host_mode", HostActivity.class },
				{ "client_mode", ClientActivity.class } };
		// Each started intent is only taken, not built, so the launcher stays on top for the next
		// click.
		for (Object[] m : modes) {
			phone.step("click:" + m[0]);
			assertEquals(((Class<?>) m[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}

		// The first back only warns with a toast; the second finishes the screen and stops the
		// service.
		phone.step("back");
		assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		phone.step("back");
		assertTrue(a.isFinishing());
		assertEquals(ICPService.ICP_SERVICE_ACTION, shadowOf(phone.app).getNextStoppedService().getAction());
	}

	@Test
	public void emptyNameStoresBiggiFi() {
		// With BiggiFi already stored, accepting the dialog without typing keeps BiggiFi and
		// records that the first run is done.
		prefs.edit().putBoolean("help", true).putString("biggifi_name", "BiggiFi").commit();
		phone.launch(ModeSelectionActivity.class);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		phone.step("button:positive");
		assertEquals("BiggiFi", prefs.getString("biggifi_name", null));
		assertFalse(prefs.getBoolean("first_time", true));
	}

	/** 600 px high or less: the three buttons side by side; taller: one above the other. */
	@Test
	public void compactLayoutUpTo600PixelsHigh() {
		for (int h : new int[] { 600, 601 }) {
			// At mdpi, 600 dp is 600 px, so a height of 600 must give the side-by-side row and 601
			// the stacked column.
			RuntimeEnvironment.setQualifiers("w480dp-h" + h + "dp-mdpi");
			Activity a = phone.launch(ModeSelectionActivity.class);
			View local = a.findViewById(R.id.local_mode), client = a.findViewById(R.id.client_mode);
			assertTrue(local.isShown() && a.findViewById(R.id.host_mode).isShown() && client.isShown());
			assertEquals(h + "", h <= 600, local.getTop() == client.getTop() && local.getLeft() < client.getLeft());
			assertEquals(h + "", h > 600, local.getTop() < client.getTop());
		}
	}
}
