// Stand-in for OneSignal push (not the real SDK): init and sendTags keep what they were given.
package com.onesignal;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OneSignal {

	public static volatile String googleProjectNumber;
	public static volatile String appId;
	public static final Map<String, String> tags = new ConcurrentHashMap<>();

	public static void init(Context context, String googleProjectNumber, String oneSignalAppId) {
		OneSignal.googleProjectNumber = googleProjectNumber;
		appId = oneSignalAppId;
	}

	public static void sendTags(JSONObject keyValues) {
		for (Iterator<String> it = keyValues.keys(); it.hasNext();) {
			String key = it.next();
			tags.put(key, keyValues.optString(key));
		}
	}
}
