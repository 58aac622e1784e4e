// Stand-in for OneSignal push (not the real SDK): sendTags keeps the tags it was given.
package com.onesignal;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OneSignal {

	public static final Map<String, String> tags = new ConcurrentHashMap<>();

	public static void init(Context context, String googleProjectNumber, String oneSignalAppId) {
	}

	public static void sendTags(JSONObject keyValues) {
		for (Iterator<String> it = keyValues.keys(); it.hasNext();) {
			String key = it.next();
			tags.put(key, keyValues.optString(key));
		}
	}
}
