/*
 * Builds identification strings for an Android terminal: a version label from the API level, a
 * terminal id, a user-agent string and the device software version. getTerminalId tries the
 * TelephonyManager device id first, then the first line of emulid.txt on external storage, then
 * DEFAULT_TERMINAL_ID. getUserAgent is built on top of getAndroidVersion. Every member is static,
 * and nothing but the constant tables and the logger is kept between calls.
 */
package com.dordetra.android.common.stdutils;

import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 
 * <br><b>Rq</b> : All methods are static. No instance of this class can be created.
 * 
 */
public final class TerminalInfo {

	/**
	 * The default terminal id, when none is available. The terminal id is composed by 15
	 * characters.
	 */
	public static final String DEFAULT_TERMINAL_ID = "000000000000000";

	/**
	 * The highest API level that has a name in {@link #SDKVERSIONS}.
	 */
	public static final int MAX_API_LEVEL_KNOWN = 15;

	/**
	 * Indexed directly by API level, so entry 0 ("Android") stands for no level and the array must
	 * hold MAX_API_LEVEL_KNOWN + 1 entries (16 here) for index 15 to exist.
	 */
	public static final String[] SDKVERSIONS = { "Android",
													"Android 1.0", "Android 1.1", "Android 1.5",
													"Android 1.6", "Android 2.0", "Android 2.0.1",
													"Android 2.1.x", "Android 2.2.x",
													"Android 2.3, 2.3.1, 2.3.2", "Android 2.3.3+",
													"Android 3.0.x", "Android 3.1.x",
													"Android 3.2", "Android 4.0, 4.0.x",
													"Android 4.0.3" };

	private static final Logger LOG = Logger.getLogger("StdUtils",
			TerminalInfo.class.getSimpleName());

	private TerminalInfo() {
	}

	/**
	 * 
	 * @return The Android version name for the API level returned by
	 *         AndroidContext.getSDKVersion(), or "Android API level " followed by the level if
	 *         the level is unknown.
	 */
	public static String getAndroidVersion() {
		int n = AndroidContext.getSDKVersion();
		String strAndroidVersion = "Android API level ";
		// The range check keeps the index inside SDKVERSIONS: level 8 gives "Android 2.2.x", while
		// level 16 or -1 gives "Android API level 16" or "Android API level -1".
		if (n >= 0 && n <= MAX_API_LEVEL_KNOWN) {
			strAndroidVersion = SDKVERSIONS[n];
		} else {
			strAndroidVersion += n;
		}
		return strAndroidVersion;
	}

	/**
	 * 
	 * @param tm
	 *            null accepted. If not null, it must have been create with the application-context
	 *            {@link android.content.Context}.
	 * @return
	 * 
	 *         The value of {@link #DEFAULT_TERMINAL_ID}, if <code>tm</code> is null or neither the
	 *         IMEI nor the sdcard UID is found ; otherwise the IMEI value, or the sdcard UID when
	 *         no IMEI is available.
	 */
	public static String getTerminalId(TelephonyManager tm) {
		// Starting from the default means a null TelephonyManager returns it directly, without the
		// SD card being consulted.
		String strIMEI = DEFAULT_TERMINAL_ID;
		if (tm == null) {
			LOG.w("TelephonyManager null");
		} else {
			strIMEI = getEMEI(tm);
			LOG.v("IMEI = %s", strIMEI);
			// A device id equal to the default string counts as missing, just like null, so the SD
			// card uid is tried next.
			if (strIMEI == null || DEFAULT_TERMINAL_ID.equals(strIMEI)) {
				String strUid = getSDCardUid();
				// A missing file, a read error or an empty first line all come back as null or
				// empty here, and all map to the default id.
				if (strUid == null || strUid.length() < 1) {
					LOG.w("getSDCardUid empty");
					strUid = DEFAULT_TERMINAL_ID;
				} else {
					LOG.v("strUid = %s", strUid);
				}
				strIMEI = strUid;
			}
		}
		return strIMEI;
	}

	public static String getUserAgent(String appName, String marketName, String versionName) {

		// With appName "App", marketName "Store" and versionName "1.2" at API level 8, this yields
		// "App;(Linux; Android 2.2.x) Store/1.2", and a null argument is concatenated as "null".
		return appName + ";(Linux; " + TerminalInfo.getAndroidVersion() + ") " + marketName + "/"
				+ versionName;
	}

	/**
	 * 
	 * @param teleMgr
	 *            The TelephonyManager object must have been created with the application-context
	 *            {@link android.content.Context}.
	 * @return the EMEI for GSM phones. Return null if device ID is not available on Android
	 *         platform.
	 */
	public static String getEMEI(TelephonyManager teleMgr) {
		// A null teleMgr throws NullPointerException here, which is why getTerminalId checks for
		// null before calling.
		return teleMgr.getDeviceId();
	}


	/**
	 * 
	 * @param teleMgr
	 *            The TelephonyManager argument must have been created with the application-context
	 *            {@link android.content.Context}. Accept null.
	 * @return The current version of the software of the device. The returned string is never
	 *         null. Return [ empty string ] if teleMgr is null. Return [ Emulator ] if teleMgr is
	 *         not null, and no software version is available.
	 */
	public static String getDeviceSoftwareVersion(TelephonyManager teleMgr) {
		String versionImei = "";
		if (teleMgr != null) {
			versionImei = teleMgr.getDeviceSoftwareVersion();
			if (versionImei == null) {
				// When a manager exists but reports no version, "Emulator" replaces the null so
				// the result is never null.
				versionImei = "Emulator";
			}
			LOG.v("DeviceSoftwareVersion = %s", versionImei);
		}
		return versionImei;
	}

	/**
	 * 
	 * @return the first line of emulid.txt on the external storage, or null if it cannot be
	 *         read.
	 */
	public static String getSDCardUid() {
		String strReturn = null;
		FileInputStream fis = null;
		BufferedReader inReader = null;
		try {
			File fileEmulId = new File(
					Environment.getExternalStorageDirectory() + "/emulid.txt");

			fis = new FileInputStream(fileEmulId);

			inReader = new BufferedReader(new InputStreamReader(fis));
			// readLine returns null for an empty file, so the caller gets null in that case as
			// well as on any exception.
			strReturn = inReader.readLine();

			LOG.d("first line of emulid.txt: %s", strReturn);

		} catch (FileNotFoundException e) {
			LOG.d("emulid.txt file not found: %s", e);
		} catch (IOException e) {
			LOG.w("Error when reading emulid.txt : %s", e);
		} finally {
			// closing the reader also closes the underlying stream
			if (inReader != null) {
				try {
					inReader.close();
				} catch (IOException e) {
					LOG.v("Error when closing emulid.txt reader: %s", e);
				}
			} else if (fis != null) {
				// Reached only when the stream was opened but no reader wraps it, so the stream
				// itself must be closed.
				try {
					fis.close();
				} catch (IOException e) {
					LOG.v("Error when closing emulid.txt : %s", e);
				}
			}
		}
		return strReturn;
	}

}
