package com.google.firebase.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Firebase Analytics (it needs Google Play services and Google's servers): keeps the
 * events and user properties it is sent.
 */
public class FirebaseAnalytics {
	private static FirebaseAnalytics sInstance;

	public final List<String> eventNames = new ArrayList<String>();
	public final List<Bundle> eventParams = new ArrayList<Bundle>();
	public final Map<String, String> userProperties = new HashMap<String, String>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void logEvent(String name, Bundle params) {
		eventNames.add(name);
		eventParams.add(params);
	}

	public void setUserProperty(String name, String value) {
		userProperties.put(name, value);
	}
}
