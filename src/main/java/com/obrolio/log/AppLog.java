/*
 * Writes info-level Android log lines prefixed with a bracketed category name.
 */
package com.obrolio.log;

import android.util.Log;

public class AppLog {

	public enum LogCategory {
		APKINFO
	}

	public static void log(LogCategory category, String tag, String message) {
		Log.i(tag, "[" + category + "] " + message);
	}
}
