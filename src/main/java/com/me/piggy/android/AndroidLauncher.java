/*
 * Android entry point that fills each static service slot with an Android implementation before
 * the game starts. onCreate installs platform info, analytics, a log listener, image downloading,
 * UTF-8 text textures and the purchase service, then gives a new PiggyApp to the libGDX Android
 * backend. The order matters because initialize starts the game, and the game reads these slots.
 */
package com.me.piggy.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.com.me.piggy.services.AndroidLogger;
import com.com.me.piggy.services.UTF8TextAndroidServiceImpl;
import com.galtara.services.Analytics;
import com.galtara.services.ImageDownloaderService;
import com.galtara.services.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.me.bubengine.services.UTF8TextTexturesService;
import com.me.piggy.PiggyApp;
import com.me.piggy.Store;
import com.me.piggy.stubs.UnpaidPurchaseService;

/**
 * Android start: installs the Android services, then runs the game.
 */
public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Android activity base must run first. None of the services below use the saved
		// state.
		super.onCreate(savedInstanceState);
		// Platform info is answered from compile-time constants, so each getter returns the same
		// value for the whole run.
		PlatformSpecificInfo.setService(new PlatformSpecificInfo.Service() {
			@Override public String getAppId() { return AndroidTemplateSpecificConsts.APPLICATION_ID; }
			@Override public int getAppVersionCode() { return AndroidTemplateSpecificConsts.VERSION_CODE; }
			@Override public String getAppVersionName() { return AndroidTemplateSpecificConsts.VERSION_NAME; }
			@Override public boolean isDebug() { return AndroidTemplateSpecificConsts.DEBUG; }
			@Override public String getBuildType() { return AndroidTemplateSpecificConsts.BUILD_TYPE; }
			@Override public int getSdkVersion() { return AndroidTemplateSpecificConsts.SDK_VER; }
			@Override public String getOperatingSystemID() { return AndroidTemplateSpecificConsts.ANDROID_ID; }
		});
		// One builder-made service sends analytics to both a Google Analytics tracker made for
		// TRACKER_ID and the Firebase instance of this activity.
		Analytics.setService(new AndroidAnalyticsServiceImpl.Builder()
				.setGoogleAnalyticsTracker(GoogleAnalytics.getInstance(this).newTracker(AndroidTemplateSpecificConsts.TRACKER_ID))
				.setFirebaseTracker(FirebaseAnalytics.getInstance(this))
				.build());
		Logger.addLogListener(new AndroidLogger());
		ImageDownloaderService.setService(new AndroidImageDownloaderServiceImpl());
		UTF8TextTexturesService.setService(new UTF8TextAndroidServiceImpl());
		Store.setService(new UnpaidPurchaseService());
		// This comes last so every service above is in place when the game's create runs. It uses
		// the default backend configuration.
		initialize(new PiggyApp(), new AndroidApplicationConfiguration());
	}
}
