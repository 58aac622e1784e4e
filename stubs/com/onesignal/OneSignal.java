// Stand-in for OneSignal push (not the real SDK): push is not rebuilt, so init and sendTags do nothing.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

	public static void init(Context context, String googleProjectNumber, String oneSignalAppId) {
	}

	public static void sendTags(JSONObject keyValues) {
	}
}
