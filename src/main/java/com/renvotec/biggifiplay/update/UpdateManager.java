/*
 * Runs the self-update flow. checkUpdate records the installed version code and name in
 * UpdateInfo's static fields, then a background thread fetches and parses the server's version
 * file and posts MSG_NEW_VERSION if the server's code is higher. mHandler, bound to the thread
 * that built the manager, shows the offer; accepting it opens a non-cancelable progress dialog and
 * starts a second thread that streams the APK to external storage, posting percentages and then a
 * done or failed message. Done dismisses the dialog and hands the saved file to the package
 * installer; failed dismisses it and shows a toast.
 */
package com.renvotec.biggifiplay.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renvotec.biggifi.util.Log;
import com.renvotec.biggifiplay.R;

/**
 * Checks UPDATE_SERVER_URI for a newer version and installs it. The server's UPDATE_VERXML reads
 * &lt;update&gt;&lt;version&gt;2&lt;/version&gt;&lt;name&gt;1.1&lt;/name&gt;&lt;description&gt;...&lt;/description&gt;&lt;/update&gt;.
 * Network work runs on a background thread; dialogs are driven through the handler.
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	/**
	 * Codes for mHandler; the worker threads report only through these, so all dialog and view
	 * work happens on the handler's thread.
	 */
	private static final int MSG_NEW_VERSION = 0;
	private static final int MSG_DOWNLOAD_PROGRESS = 1;
	private static final int MSG_DOWNLOAD_DONE = 2;
	private static final int MSG_DOWNLOAD_FAILED = 3;

	private Context mContext;
	private AlertDialog mDownloadDialog;
	private ProgressBar mProgress;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * Reads the installed version, then the server's version file; only a higher server version
	 * code offers the update.
	 */
	public void checkUpdate() {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// If the lookup throws, these keep their previous values and the comparison below uses
			// those.
			UpdateInfo.mLocalVersion = info.versionCode;
			UpdateInfo.mLocalVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "package info: " + e);
		}

		new Thread() {
			@Override
			public void run() {
				try {
					readServerVersion();
				} catch (Exception e) {
					Log.w(TAG, "version check failed: " + e);
					return;
				}
				Log.i(TAG, "local version: " + UpdateInfo.mLocalVersion + " server version: " + UpdateInfo.mSerVerCode);
				// Strictly higher: a server code of 2 against an installed 2 offers nothing.
				if (UpdateInfo.mSerVerCode > UpdateInfo.mLocalVersion)
					mHandler.sendEmptyMessage(MSG_NEW_VERSION);
			}
		}.start();
	}

	private void readServerVersion() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(UpdateInfo.UPDATE_SERVER_URI + UpdateInfo.UPDATE_VERXML).openConnection();
		InputStream in = conn.getInputStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Acts only on start tags; nextText reads the element's text and leaves the parser on
			// its end tag, so the loop carries on after that element.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG)
					continue;
				String tag = parser.getName();
				if (tag.equals("version")) {
					// A version that is not an integer makes parseInt throw, which checkUpdate's
					// catch turns into a silent failed check.
					UpdateInfo.mSerVerCodeStr = parser.nextText().trim();
					UpdateInfo.mSerVerCode = Integer.parseInt(UpdateInfo.mSerVerCodeStr);
				} else if (tag.equals("name")) {
					UpdateInfo.mSerVerNameStr = parser.nextText().trim();
				} else if (tag.equals("description")) {
					UpdateInfo.mDescription = parser.nextText().trim();
				}
			}
		} finally {
			// Stream and connection are released even when parsing throws.
			in.close();
			conn.disconnect();
		}
	}

	private void showUpdateDialog() {
		new AlertDialog.Builder(mContext)
			.setTitle(R.string.alert_dialog_update)
			.setMessage("Version " + UpdateInfo.mSerVerNameStr + "\n" + UpdateInfo.mDescription)
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					downloadApk();
				}
			})
			.setNegativeButton(R.string.alert_dialog_cancel, null)
			.show();
	}

	private void downloadApk() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
			.setTitle("Downloading " + UpdateInfo.APP_ANME)
			.setView(view)
			.setCancelable(false)
			.show();

		// Computed on the calling thread before the worker starts; the worker and installApk only
		// read them.
		UpdateInfo.mHaveExternalStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		UpdateInfo.mFullDir = Environment.getExternalStorageDirectory().getPath() + UpdateInfo.mDownloadDir;

		new Thread() {
			@Override
			public void run() {
				try {
					// Throwing here sends the no-storage case through the same failure message as
					// a network error.
					if (!UpdateInfo.mHaveExternalStorage)
						throw new IOException("no external storage");
					File dir = new File(UpdateInfo.mFullDir);
					dir.mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(UpdateInfo.UPDATE_SERVER_URI + UpdateInfo.UPDATE_APKNAME).openConnection();
					// -1 when the server gives no length; the length check below then posts no
					// progress and the bar stays where it is.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(new File(dir, UpdateInfo.UPDATE_APKNAME));
					byte[] buf = new byte[4096];
					int count = 0;
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						count += n;
						// The long product keeps count * 100 from overflowing int on files past
						// about 21 MB; e.g. 1,048,576 of 4,194,304 bytes gives 25.
						if (length > 0)
							mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS, (int) (count * 100L / length), 0).sendToTarget();
					}
					out.close();
					in.close();
					conn.disconnect();
					mHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
				} catch (IOException e) {
					Log.e(TAG, "download failed: " + e);
					mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
				}
			}
		}.start();
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(UpdateInfo.mFullDir, UpdateInfo.UPDATE_APKNAME)),
				"application/vnd.android.package-archive");
		// Lets the installer start when mContext is not an Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/** Created on the thread that builds the manager (the main thread), so dialogs run there. */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEW_VERSION:
				showUpdateDialog();
				break;
			case MSG_DOWNLOAD_PROGRESS:
				// mProgress is assigned in downloadApk before the download thread starts, so
				// progress messages find it set.
				mProgress.setProgress(msg.arg1);
				break;
			case MSG_DOWNLOAD_DONE:
				// The progress dialog is non-cancelable and has no buttons, so it stays up until
				// done or failed arrives.
				mDownloadDialog.dismiss();
				installApk();
				break;
			case MSG_DOWNLOAD_FAILED:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, R.string.download_update_apk_failure, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
