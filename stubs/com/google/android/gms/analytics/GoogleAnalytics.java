// Stand-in for Google Analytics (not the real SDK): one instance that keeps the trackers it made.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	/**
	 * The SDK has no such list.
	 */
	public final List<Tracker> trackers = new CopyOnWriteArrayList<>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		Tracker tracker = new Tracker(trackingId);
		trackers.add(tracker);
		return tracker;
	}
}
