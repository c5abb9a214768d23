/*
 * Groups package-visible static settings for app updates: the server location, APK and version XML
 * file names, and mutable local and server version values shared across this package.
 */
package com.renvotec.biggifiplay.update;

//更新信息类，用于保存相关信息
public class UpdateInfo {
	static final String UPDATE_SERVER_URI = "http://updates.example/BiggiFiPlayUpdate/";
	static final String UPDATE_APKNAME = "BiggiFiPlay.apk";
	static final String UPDATE_VERXML = "version_code.xml";
	static final String APP_ANME = "BiggiFiPlay";

	static String mLocalVersionName;
	//更新相关标志
	static int mLocalVersion = 0;
	static int mSerVerCode = 0;
	static String mSerVerCodeStr = "";
	static String mSerVerNameStr = "";
	static String mDescription = "";
	static String mDownloadDir = "/app/biggifiplay/download/";
	static String mFullDir = null;
	static boolean mHaveExternalStorage = false;

}
