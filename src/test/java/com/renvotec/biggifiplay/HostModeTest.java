/*
 * Puts one phone in host mode and plays the other side with an ICPSlave over loopback. The slave
 * scans, connects and sends two commands, while the test watches the host screen move its focus
 * and start the game, then waits for the slave to hear the game's name. A second test reports no
 * Wi-Fi and checks that cancelling the error closes the screen. The until helper, shared with
 * ClientModeTest, waits for each of these asynchronous steps.
 */
package com.renvotec.biggifiplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.renvotec.biggifi.icp.ICPMessage;
import com.renvotec.biggifi.icp.ICPSlave;

/** The phone opens Host mode; another phone's ICPSlave finds it, connects and steers it over loopback. */
@RunWith(RobolectricTestRunner.class)
public class HostModeTest {

	/**
	 * Polls up to 250 times with 20 ms of looper time each, about five seconds, then asserts the
	 * condition, so a timeout fails instead of hanging.
	 */
	static void until(Phone phone, BooleanSupplier done) {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
			phone.idle(20);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void clientFindsHostMovesFocusAndEnterStartsTheGame() {
		System.setProperty("biggifi.scan.address", "127.0.0.1");
		Phone phone = new Phone();
		// The stored name and device name come back in the scan reply as name:device, followed by
		// the host's address.
		phone.app.getSharedPreferences("biggifi_play", 0).edit().putBoolean("first_time", false).putBoolean("help", true)
				.putString("biggifi_name", "HostPhone").putString("device_name", "dev").commit();
		phone.launch(ModeSelectionActivity.class);
		phone.step("click:host_mode");
		HostActivity host = (HostActivity) phone.follow();
		View waiting = host.findViewById(R.id.waiting_connection_ly);
		assertEquals(View.VISIBLE, waiting.getVisibility());

		// the host answers scans (state 1) with its "name:device"
		ICPSlave slave = new ICPSlave();
		List<String> hosts = new CopyOnWriteArrayList<String>();
		slave.setHostScanCallback(list -> hosts.addAll(list));
		slave.scanHost();
		until(phone, () -> !hosts.isEmpty());
		assertEquals("HostPhone:dev:127.0.0.1", hosts.get(0));

		ConcurrentLinkedQueue<ICPMessage> got = new ConcurrentLinkedQueue<ICPMessage>();
		slave.setMessageReceivedListener(got::add);
		slave.connect("127.0.0.1");
		// Connecting hides the waiting panel, which is the sign that the host saw the slave.
		until(phone, () -> waiting.getVisibility() != View.VISIBLE);

		View tile = ((GridView) host.findViewById(R.id.builtin_grid)).getChildAt(0);
		// Command 3 must move the focus, turning the first tile's background yellow.
		slave.sendMessage(new ICPMessage(3));
		until(phone, () -> tile.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) tile.getBackground()).getColor() == Color.YELLOW);

		// Command 7 then starts the focused tile's game on the host, in Host mode.
		slave.sendMessage(new ICPMessage(7));
		until(phone, () -> shadowOf(host).peekNextStartedActivity() != null);
		Intent game = shadowOf(host).getNextStartedActivity();
		assertEquals("com.renvotec.biggifiplay.builtin.jump.BiggiFiJump", game.getComponent().getClassName());
		assertEquals("Host", game.getStringExtra("Mode"));
		// state 7 reported: the service asks the host (214), which names its game to the slaves
		until(phone, () -> got.stream().anyMatch(m -> m.mCmd == 215 && "BiggiFi Jump".equals(m.mStrVal)));
		slave.disconnect();
	}

	@Test
	public void withoutWifiHostModeShowsTheErrorAndCancelCloses() {
		Phone phone = new Phone();
		// A null Wi-Fi entry overrides the connected one that the Phone constructor set, so host
		// mode sees no network.
		shadowOf((ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		HostActivity host = phone.launch(HostActivity.class);
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		phone.idle(0);
		assertTrue(host.isFinishing());
	}
}
