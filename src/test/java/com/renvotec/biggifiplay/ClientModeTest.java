/*
 * Drives the client flow on one simulated phone, with scans pointed at loopback. The client screen
 * first finds no host. Then an ICPHost registered with this phone's own ICP service answers the
 * client's requests so that it shows up as a host named Peer. The listener on that host records
 * every message and replies to two commands. Meanwhile the test changes what command 122 carries,
 * to check both the refusal dialog and the way into the game grid, and uses HostModeTest's until
 * helper to wait for each asynchronous result.
 */
package com.renvotec.biggifiplay;

import static com.renvotec.biggifiplay.HostModeTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.renvotec.biggifi.icp.ICPHost;
import com.renvotec.biggifi.icp.ICPMessage;

/**
 * Client mode scans this phone's own ICP service, where an ICPHost registered as the play host
 * stands for the host phone's HostActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientModeTest {

	@Test
	public void clientListsHostConnectsAndJumpTileStartsTheGameAsSlave() {
		// Scans go to loopback so the client finds only what runs inside this JVM; the property is
		// JVM-wide and stays set after this test.
		System.setProperty("biggifi.scan.address", "127.0.0.1");
		Phone phone = new Phone();
		// Marks the first run and the help pages as done, so the launcher goes straight to its
		// mode buttons, as ModeSelectionTest shows it does otherwise.
		phone.app.getSharedPreferences("biggifi_play", 0).edit().putBoolean("first_time", false).putBoolean("help", true).commit();
		phone.launch(ModeSelectionActivity.class);
		phone.step("click:client_mode");
		ClientActivity client = (ClientActivity) phone.follow();
		// Before any host is registered the scan comes back empty, which the client reports with
		// this toast.
		until(phone, () -> "No host user found!".equals(ShadowToast.getTextOfLatestToast()));

		ICPHost host = ICPHost.getInstance(phone.app);
		List<ICPMessage> got = new ArrayList<ICPMessage>();
		// The listener sees every message the client sends the host; got keeps them all for the
		// later check that the game start reached the host.
		host.registerMessageListener(m -> {
			got.add(m);
			if (m.mCmd == 133)
				host.sendMessage(new ICPMessage(134, "Peer:dev"));
			if (m.mCmd == 130)
				host.sendMessage(new ICPMessage(122, 1));
		});
		// After this registration and a short idle, a rescan lists this ICPHost as the one entry.
		host.connectService(ICPHost.HOST_TYPE_BIGGIFIPLAY);
		phone.idle(100);
		phone.step("click:rescan_btn");
		ListView list = (ListView) client.findViewById(R.id.list_view);
		until(phone, () -> list.getCount() == 1);
		// The list shows only the part before the colon of the name the host sent back.
		assertEquals("Peer", list.getItemAtPosition(0));

		// With 122 carrying 0, choosing the entry brings up the not-in-host-mode dialog instead of
		// the grid; the positive button then dismisses it.
		host.sendMessage(new ICPMessage(122, 0));
		phone.idle(100);
		phone.step("item:0");
		until(phone, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("User not in host mode!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		phone.step("button:positive");

		// With 1 sent instead, the same choice opens the builtin grid; going back and choosing
		// again checks that the list is rebuilt with one entry and the grid opens a second time.
		host.sendMessage(new ICPMessage(122, 1));
		phone.idle(100);
		phone.step("item:0");
		until(phone, () -> client.findViewById(R.id.builtin_grid) != null);
		phone.step("back");
		until(phone, () -> client.findViewById(R.id.list_view) != null && ((ListView) client.findViewById(R.id.list_view)).getCount() == 1);
		phone.step("item:0");
		until(phone, () -> client.findViewById(R.id.builtin_grid) != null);

		// Item 0 of the grid is the jump tile; the host must get command 7 with id 0, and the
		// client must start the game as Slave at the host's address.
		phone.step("item:0");
		until(phone, () -> got.stream().anyMatch(m -> m.mCmd == 7 && m.mId == 0));
		Intent game = shadowOf(client).getNextStartedActivity();
		assertEquals("com.renvotec.biggifiplay.builtin.jump.BiggiFiJump", game.getComponent().getClassName());
		assertEquals("Slave", game.getStringExtra("Mode"));
		assertEquals("127.0.0.1", game.getStringExtra("IP"));

		// made again in the sync view (as on rotation), the client still hears its host; on this one phone
		// the new screen's own state (client) takes the host out of host mode, which the new screen shows
		client.finish();
		// follow destroys the finished client and restarts the launcher below it, so launch builds
		// a fresh ClientActivity on top.
		phone.follow();
		ClientActivity again = phone.launch(ClientActivity.class);
		until(phone, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("User have exited host", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The dialog's context wraps the activity that made it, which must be the new screen and
		// not the finished one.
		assertSame(again, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}
}
