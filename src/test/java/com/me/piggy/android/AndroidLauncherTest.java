/*
 * Runs the Android launcher activity under Robolectric and checks what it sets up: Gdx.app, the
 * platform info, the purchase service and the package's manifest data. Frames are then driven
 * through AndroidGraphics with a GL that accepts every call, from the splash screen to the menu.
 * Other tests call the game's shared services (analytics, error logging, text textures, image
 * download) and read back what the GoogleAnalytics tracker, FirebaseAnalytics and FirebaseCrash
 * recorded in their public lists. Each test gets a fresh activity from createActivity.
 */
package com.me.piggy.android;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Texture;
import com.galtara.services.Analytics;
import com.galtara.services.ImageDownloaderService;
import com.galtara.services.Logger;
import com.galtara.util.ResultHandler;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.me.bubengine.navigator.Navigator;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.me.bubengine.services.UTF8TextTexturesService;
import com.me.piggy.GdxTestApp;
import com.me.piggy.Store;
import com.me.piggy.screens.SplashScreen;
import com.me.piggy.screens.menu.MenuScreen;
import com.me.piggy.stubs.StandInServer;
import com.me.piggy.stubs.UnpaidPurchaseService;

/** The Android start under Robolectric: the activity, its services and what they hand on. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	private AndroidLauncher activity;
	private AndroidGraphics graphics;

	@Before
	public void createActivity() {
		// Clearing these first lets the first test see that this activity set Gdx.app itself, not
		// an earlier test.
		Gdx.app = null;
		Gdx.gl = Gdx.gl20 = null;
		// Robolectric's MediaPlayer plays only the sources it is told about: here, every one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// setup() takes the activity through create, start and resume; the assertions expect the
		// services installed by the time get() returns.
		activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// The GL thread's part, with GL that accepts every call: Robolectric has neither EGL nor GLES.
		graphics = (AndroidGraphics) activity.getGraphics();
		// GdxTestApp.gl() makes shader compile and link checks report success and GL handles come
		// back as 1.
		graphics.setGL20(GdxTestApp.gl());
	}

	@Test
	public void theActivityInstallsTheAndroidServicesAndRunsTheGameFromTheSplashToTheMenu() throws Exception {
		assertSame(activity, Gdx.app);
		assertEquals("gallatia.piggy.japan", PlatformSpecificInfo.getAppId());
		assertFalse(PlatformSpecificInfo.isDebug());
		assertTrue(Store.getService() instanceof UnpaidPurchaseService);
		// GET_PERMISSIONS fills requestedPermissions, which the INTERNET check reads.
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
		assertEquals("gallatia.piggy.japan", info.packageName);
		assertEquals(8, info.versionCode);
		assertEquals("1.0.7", info.versionName);
		assertTrue(Arrays.asList(info.requestedPermissions).contains("android.permission.INTERNET"));

		// onSurfaceChanged and onDrawFrame take a GL10, but the game draws through the GL20 set in
		// createActivity, so this proxy returns null to every call.
		GL10 surface = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] {GL10.class}, (p, m, a) -> null);
		graphics.onSurfaceChanged(surface, 480, 800);
		graphics.onDrawFrame(surface);
		// The first drawn frame already shows the splash.
		assertTrue(Navigator.getScreen() instanceof SplashScreen);
		// At most 600 frames; the loop stops as soon as the menu is the current screen.
		for (int i = 0; i < 600 && !(Navigator.getScreen() instanceof MenuScreen); ++i)
			graphics.onDrawFrame(surface);
		assertTrue(Navigator.getScreen() instanceof MenuScreen);
	}

	@Test
	public void anAnalyticsEventReachesGoogleAnalyticsAndFirebase() {
		Analytics.logEvent("Level Complete", "3", "1", 1L);
		// The last entry in the tracker's sent list is the hit this event produced; the long value
		// 1 arrives as the string "1".
		java.util.List<Map<String, String>> hits = GoogleAnalytics.getInstance(activity)
				.newTracker(AndroidTemplateSpecificConsts.TRACKER_ID).sent;
		Map<String, String> hit = hits.get(hits.size() - 1);
		assertEquals("Level Complete", hit.get("category"));
		assertEquals("3", hit.get("action"));
		assertEquals("1", hit.get("label"));
		assertEquals("1", hit.get("value"));
		FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(activity);
		int last = firebase.eventNames.size() - 1;
		// The category becomes the Firebase event name with its space turned into an underscore,
		// and action and label travel as bundle strings.
		assertEquals("Level_Complete", firebase.eventNames.get(last));
		assertEquals("3", firebase.eventParams.get(last).getString("action"));
		assertEquals("1", firebase.eventParams.get(last).getString("label"));
	}

	@Test
	public void loggedErrorsReachFirebaseCrash() {
		// One error call both logs a line prefixed "Error: " and reports an exception whose
		// message joins tag and text with a comma.
		Logger.error("tag", "broken");
		assertTrue(FirebaseCrash.logs.contains("Error: tag, broken"));
		assertEquals("tag, broken", FirebaseCrash.reports.get(FirebaseCrash.reports.size() - 1).getMessage());
	}

	@Test
	public void textBecomesAnImageSizedByItAndDisposeFreesItsTexture() {
		Actor text = UTF8TextTexturesService.createActor("Hello", Color.WHITE, 20);
		// The casts rely on the actor being an Image over a TextureRegionDrawable.
		Texture texture = ((TextureRegionDrawable) ((Image) text).getDrawable()).getRegion().getTexture();
		assertEquals(5, texture.getWidth());
		assertTrue(text.getWidth() > 0 && text.getHeight() > 0);
		// dispose frees the texture, so its GL handle reads 0 afterwards.
		UTF8TextTexturesService.dispose(text);
		assertEquals(0, texture.getTextureObjectHandle());
		// An empty string still yields an actor, not null.
		assertNotNull(UTF8TextTexturesService.createActor("", Color.WHITE, 20));
	}

	@Test
	public void imagesDownloadFromALocalServerAndAMissingOneFails() throws Exception {
		// Files come from ../../stubs/server relative to the working directory, so the test
		// depends on where it is run from.
		StandInServer server = new StandInServer(0, new File("../../stubs/server"));
		try {
			// got holds the pixmap and the success flag; got[1] stays null until the handler runs,
			// which the wait loop checks.
			final Object[] got = new Object[2];
			final boolean[] missing = new boolean[1];
			ImageDownloaderService.getImage(server.url() + "/promo/campaign.png", new ResultHandler<Pixmap>() {
				public void onResult(Pixmap result, boolean success) { got[0] = result; got[1] = success; }
			});
			// The missing file must report failure with a null pixmap.
			ImageDownloaderService.getImage(server.url() + "/promo/none.png", (result, success) -> missing[0] = !success && result == null);
			// Polls every 10 ms for up to ten seconds until both handlers have answered; the
			// asserts then show which one did not.
			long end = System.currentTimeMillis() + 10000;
			while ((got[1] == null || !missing[0]) && System.currentTimeMillis() < end) Thread.sleep(10);
			assertEquals(Boolean.TRUE, got[1]);
			assertEquals(300, ((Pixmap) got[0]).getWidth());
			assertTrue(missing[0]);
		} finally {
			server.stop();
		}
	}
}
