package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

/**
 * Stand-in for Google Analytics (served only as an AAR that needs Google Play services and
 * Google's servers): hands out trackers that keep what they are sent.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;
	private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	/**
	 * One tracker per tracking id.
	 */
	public synchronized Tracker newTracker(String trackingId) {
		if (!mTrackers.containsKey(trackingId)) {
			mTrackers.put(trackingId, new Tracker());
		}
		return mTrackers.get(trackingId);
	}
}
