package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker: keeps every hit it is sent, with the screen name set at
 * that time.
 */
public class Tracker {
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
	private String mScreenName;

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> copy = new HashMap<String, String>(hit);
		if (mScreenName != null) {
			copy.put("screen", mScreenName);
		}
		sent.add(copy);
	}
}
