// Stand-in for Google Analytics (not the real SDK): keeps the screen name and each
// hit sent (the hit's fields plus "&cd", the screen name, as the SDK adds it).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {

	public final String trackingId;
	public String screenName;
	public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		// The hit is only stored here; the SDK sends it to Google Analytics.
		Map<String, String> hit = new HashMap<>(params);
		if (screenName != null)
			hit.put("&cd", screenName);
		hits.add(hit);
	}
}
