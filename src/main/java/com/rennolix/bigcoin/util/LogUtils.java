/*
 * Wraps android.util.Log behind the CAN_LOG switch, dropping null inputs; log uses the fixed TAG,
 * while logBlue and logRed use the title as tag at info and error level.
 */
package com.rennolix.bigcoin.util;

import android.util.Log;

public class LogUtils {

	/** Set CAN_LOG = false if don't want to show log **/
	private final static boolean CAN_LOG = true;
	private static final String TAG = "Big coin";

	public static void log(String message) {
		if (!CAN_LOG)
			return;
		if (message != null) {
			Log.i(TAG, message);
		}
	}

	public static void log(boolean var) {
		if (!CAN_LOG)
			return;
		Log.i(TAG, Boolean.toString(var));
	}

	/**
	 * The title is passed as the log tag, not included in the message.
	 */
	public static void logBlue(String title, String message) {
		if (!CAN_LOG)
			return;
		if (title != null && message != null) {
			Log.i(title, message);
		}
	}

	public static void logRed(String title, String message) {
		if (!CAN_LOG)
			return;
		if (title != null && message != null) {
			Log.e(title, message);
		}
	}

}
