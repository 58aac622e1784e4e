/*
 * Shared names and flags; BaseAndroidActivity opens preference file PREF_MAIN in private mode and
 * writes PREF_ENABLE_GS as false on each creation.
 */
package com.game.unity.ads;

import android.content.Context;

public class Constant {
	public static final boolean LOAD_ASSET = true;
	public static final String UDAN_UONG = "uKey";
	public static final String PREF_MAIN = "keapigames";
	public static final int PREF_PRIVATE = Context.MODE_PRIVATE;
	public static final String PREF_URL = "url";
	public static final String DEBUG = "debugIngame";
	public static final String PREF_ENABLE_GS = "enableGS";
}
