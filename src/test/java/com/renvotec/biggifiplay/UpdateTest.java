/*
 * Runs the update check that a launch makes, against an UpdateServer started in this JVM and
 * reached as the HTTP proxy. serve writes the version file and the apk into the served folder, and
 * offer waits for the update dialog and checks its text. A newer version with an apk is downloaded
 * and handed on in an install intent, an equal version is only logged, and a missing apk ends in a
 * failure toast. The server and folder are set up once per class; each test only rewrites the
 * files.
 */
package com.renvotec.biggifiplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

/**
 * A launch after the first run checks for an update. The update server stand-in runs in this
 * JVM as its HTTP proxy, serving a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Static so the server's folder outlives each test instance; null means the server has not
	 * been started yet.
	 */
	private static File dir;
	private Phone phone = new Phone();

	@Before
	public void setUp() throws Exception {
		if (dir == null) {
			File root = Files.createTempDirectory("update").toFile();
			dir = new File(root, "BiggiFiPlayUpdate");
			dir.mkdirs();
			// Binding port 0 gets a free port from the system, which is then released so the
			// server can take it.
			ServerSocket s = new ServerSocket(0);
			String port = "" + s.getLocalPort();
			s.close();
			UpdateServer.main(new String[] { root.getPath(), port });
			// These JVM-wide proxy properties send the app's HTTP requests to the server, whatever
			// host they name.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Help and first run are marked done, so the dialog that offer waits for is the update
		// one.
		phone.app.getSharedPreferences("biggifi_play", 0).edit().putBoolean("first_time", false).putBoolean("help", true).commit();
	}

	/** Exits as the user does (back twice), so the next test's launch checks again. */
	@After
	public void exit() {
		phone.step("back");
		phone.step("back");
		phone.service.destroy();
	}

	/** Serves version code 2 (the app is 1) or the given one, and the apk if not null. */
	private static void serve(int version, byte[] apk) throws Exception {
		// The name and description become the dialog message, Version 1.1 then Faster scans, as
		// offer checks.
		Files.write(new File(dir, "version_code.xml").toPath(), ("<update><version>" + version
				+ "</version><name>1.1</name><description>Faster scans.</description></update>").getBytes("UTF-8"));
		// Deleting first keeps an apk from an earlier test from being served when this one passes
		// null.
		new File(dir, "BiggiFiPlay.apk").delete();
		if (apk != null)
			Files.write(new File(dir, "BiggiFiPlay.apk").toPath(), apk);
	}

	private AlertDialog offer() {
		// Waits up to five seconds of looper turns for a dialog to show; if none does, the checks
		// below fail.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; phone.idle(20)) {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing())
				break;
		}
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(phone.app.getString(R.string.alert_dialog_update), shadowOf(d).getTitle().toString());
		assertEquals("Version 1.1\nFaster scans.", shadowOf(d).getMessage().toString());
		return d;
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// A fixed seed gives the same 100000 bytes each run, compared byte for byte with the
		// downloaded file.
		byte[] apk = new byte[100000];
		new Random(7).nextBytes(apk);
		serve(2, apk);
		Activity a = phone.launch(ModeSelectionActivity.class);
		offer();
		phone.step("button:positive");
		Dialog progress = ShadowDialog.getLatestDialog();
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.update_progress);
		Intent install = null;
		// The install intent appears only after the download ends, so the loop idles until it is
		// started or five seconds pass.
		for (long end = System.currentTimeMillis() + 5000; install == null && System.currentTimeMillis() < end;) {
			phone.idle(20);
			install = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent must point at this path under external storage, and the file there must equal
		// what was served.
		File file = new File(Environment.getExternalStorageDirectory(), "app/biggifiplay/download/BiggiFiPlay.apk");
		assertEquals(file, new File(install.getData().getPath()));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertEquals(100, bar.getProgress());
		assertFalse(progress.isShowing());
	}

	@Test
	public void versionNotAboveTheInstalledOneOffersNothing() throws Exception {
		serve(1, null);
		phone.launch(ModeSelectionActivity.class);
		String checked = "local version: 1 server version: 1";
		// Waits for the log line comparing both versions; the extra 100 ms gives any dialog time
		// to appear before asserting that there is none.
		for (long end = System.currentTimeMillis() + 5000; !ShadowLog.getLogsForTag("UpdateManager").toString().contains(checked)
				&& System.currentTimeMillis() < end;)
			phone.idle(20);
		phone.idle(100);
		assertTrue(ShadowLog.getLogsForTag("UpdateManager").toString().contains(checked));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedDownloadShowsTheFailureToast() throws Exception {
		// Version 2 makes the launch offer an update, but with no apk served the download fails,
		// shows the toast and closes the progress dialog.
		serve(2, null);
		phone.launch(ModeSelectionActivity.class);
		offer();
		phone.step("button:positive");
		Dialog progress = ShadowDialog.getLatestDialog();
		String failure = phone.app.getString(R.string.download_update_apk_failure);
		for (long end = System.currentTimeMillis() + 5000; !failure.equals(ShadowToast.getTextOfLatestToast())
				&& System.currentTimeMillis() < end;)
			phone.idle(20);
		assertEquals(failure, ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
	}
}
