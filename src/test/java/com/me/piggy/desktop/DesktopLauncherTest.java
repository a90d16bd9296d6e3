/*
 * Runs the desktop start on the headless backend: before each test the launcher's services are
 * installed and a new game is created, which starts on the splash screen. One test renders frames
 * until the menu shows. The other opens the store from the map and taps the first coin pack twice,
 * first while the purchase service refuses and then after grantPurchasesForTest(true), checking
 * the coin count and the error image.
 */
package com.me.piggy.desktop;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.me.bubengine.navigator.Navigator;
import com.me.piggy.GdxTestApp;
import com.me.piggy.PiggyApp;
import com.me.piggy.Store;
import com.me.piggy.UserData;
import com.me.piggy.screens.SplashScreen;
import com.me.piggy.screens.map.MapScreen;
import com.me.piggy.screens.menu.MenuScreen;
import com.me.piggy.stubs.UnpaidPurchaseService;

/** The desktop start as the launcher joins it, on the headless backend, with its billing stand-in. */
public class DesktopLauncherTest {
	private PiggyApp app;

	@Before
	public void start() {
		// Installed before newApp, which calls create(), so the game starts with these services.
		DesktopLauncher.installServices();
		app = GdxTestApp.newApp();
	}

	@Test
	public void theStartShowsTheSplashWhileLoadingThenTheMenu() {
		assertTrue(Navigator.getScreen() instanceof SplashScreen);
		// One frame per step, at most 600, until the menu appears.
		for (int i = 0; i < 600 && !(Navigator.getScreen() instanceof MenuScreen); ++i)
			GdxTestApp.frames(app, 1);
		assertTrue(Navigator.getScreen() instanceof MenuScreen);
	}

	@Test
	public void theShopsCoinPacksAreRefusedUnlessATestLetsTheBillingStandInPay() {
		GdxTestApp.loadGameAssets();
		MapScreen map = new MapScreen();
		Navigator.setScreen(map);
		int coins = UserData.getInstance().getCoinNum();
		// The store opens through the map's popup action, not through a tap.
		map.onPopupAction(null, "show-store");
		GdxTestApp.frames(app, 60);
		GdxTestApp.tap(GdxTestApp.imageOf("shop/item1"));
		GdxTestApp.frames(app, 60);
		assertEquals(coins, UserData.getInstance().getCoinNum());
		assertNotNull(GdxTestApp.imageOf("fb/error-msg"));

		((UnpaidPurchaseService) Store.getService()).grantPurchasesForTest(true);
		// With purchases granted, the coins arrive on the tap itself, since no frame runs before
		// the check; item1 adds 40.
		map.onPopupAction(null, "show-store");
		GdxTestApp.frames(app, 60);
		GdxTestApp.tap(GdxTestApp.imageOf("shop/item1"));
		assertEquals(coins + 40, UserData.getInstance().getCoinNum());
		((UnpaidPurchaseService) Store.getService()).grantPurchasesForTest(false);
	}
}
