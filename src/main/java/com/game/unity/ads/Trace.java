package com.game.unity.ads;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * Log helper of the ads code. Logging is on only while the {@link Constant#DEBUG} pref is "true".
 */
public class Trace {

	private static final String TAG = "Trace";

	/**
	 * Logging stays off until enable() is called.
	 */
	private static boolean enabled;

	public static void enable(SharedPreferences shared) {
		// A missing pref reads as "false". "true" in any case, with surrounding spaces, turns
		// logging on.
		enabled = Boolean.parseBoolean(shared.getString(Constant.DEBUG, "false").trim());
	}

	public static void d(String msg) {
		// Concatenating with "" turns a null msg into "null", so Log never receives null.
		if (enabled) Log.d(TAG, "" + msg);
	}

	// msg may be null (a Throwable's message)
	public static void e(String msg) {
		if (enabled) Log.e(TAG, "" + msg);
	}

	public static void e(String msg, Throwable t) {
		if (enabled) Log.e(TAG, "" + msg, t);
	}
}
