/*
 * Forwards the game's analytics calls to a Google Analytics tracker and a Firebase Analytics
 * instance, either of which may be absent. Each method checks its backend for null and skips it
 * silently. The nested builder collects the two backends for the constructor, so one left unset
 * stays null. The one-argument and map-based logEvent overloads fill in placeholder action and
 * label text, then delegate to the four-argument form.
 */
package com.me.piggy.android;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtara.services.Analytics;

import java.util.Map;

public class AndroidAnalyticsServiceImpl implements Analytics.Service {

	private Tracker          googleAnalyticsTracker;
	private FirebaseAnalytics firebaseTracker;

	protected AndroidAnalyticsServiceImpl(Tracker tracker, FirebaseAnalytics firebaseTracker) {
		googleAnalyticsTracker = tracker;
		this.firebaseTracker = firebaseTracker;
	}

	@Override public void logEvent(String category, String action, String label, Long value) {
		if (googleAnalyticsTracker != null) {
			googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction(action)
					.setLabel(label)
					.setValue(value)
					.build());
		}
		if (firebaseTracker != null) {
			Bundle bundle = new Bundle();
			bundle.putString("action", action);
			bundle.putString("label", label);
			// Firebase receives only action and label, not value. The category becomes the event
			// name with each space turned into an underscore, e.g. "Level Complete" becomes
			// "Level_Complete".
			firebaseTracker.logEvent(category.replaceAll(" ","_"), bundle);
			System.out.println("");
		}
	}
	
	@Override public void logFirebaseSelectContent(String contentType, String itemId, int value)  {
		if (firebaseTracker != null) {
			Bundle bundle = new Bundle();
			bundle.putString("item_id", itemId);
			bundle.putString("content_type", contentType);
			bundle.putLong("value", value);
			firebaseTracker.logEvent("select_content", bundle);
		}
	}
	
	@Override public void logFirebaseLevelUp(String stamp, int levelNumber)  {
		if (firebaseTracker != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("level", levelNumber);
			bundle.putString("character", stamp);
			firebaseTracker.logEvent("level_up", bundle);
			// Each level-up also logs a select_content event. For example, stamp "pig" at level 3
			// gives content type "pig_Level", item id "3" and value 1.
			logFirebaseSelectContent(stamp+"_Level", String.valueOf(levelNumber), 1);
		}
	}
	
	@Override public void logFirebaseRetention() {}

	@Override public void logProperty(Analytics.UserProperty prop, String val)  {
		if (firebaseTracker != null) {
			firebaseTracker.setUserProperty(prop.getValue(), val);
		}
	}
	
	@Override public void setScreenView(String screenName) {
		if (googleAnalyticsTracker == null) {
			return;
		}
		// Screen views go to Google Analytics only. The name is set on the tracker first because
		// the screen-view hit takes it from there.
		googleAnalyticsTracker.setScreenName(screenName);
		googleAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public static class Builder {
		private Tracker          googleAnalyticsTracker;
		private FirebaseAnalytics firebaseTracker;

		public Builder setGoogleAnalyticsTracker(Tracker googleAnalyticsTracker) {
			this.googleAnalyticsTracker = googleAnalyticsTracker;
			return this;
		}
		
		public Builder setFirebaseTracker(FirebaseAnalytics firebaseTracker) {
			this.firebaseTracker = firebaseTracker;
			return this;
		}
		
		public AndroidAnalyticsServiceImpl build() {
			return new AndroidAnalyticsServiceImpl(googleAnalyticsTracker, firebaseTracker);
		}
	}

	@Override public void logEvent(String name) {
		logEvent(name, "Not set", "Not set", 1L);
	}

	@Override public void logEvent(String name, Map<String, String> params) {
		// The map's levelNum becomes the action and worldNum the label, each "Not Found" when
		// absent, with value 1.
		logEvent(name, params.get("levelNum") == null ? "Not Found" : params.get("levelNum"), params.get("worldNum") == null ? "Not Found" : params.get("worldNum"), 1L);
	}
}
