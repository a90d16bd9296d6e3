package com.me.piggy.desktop;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.me.bubengine.navigator.Navigator;
import com.me.piggy.GdxTestApp;
import com.me.piggy.PiggyApp;
import com.me.piggy.Store;
import com.me.piggy.UserData;
import com.me.piggy.screens.map.MapScreen;
import com.me.piggy.stubs.UnpaidPurchaseService;

/** The shop with the billing stand-in the desktop start installs. */
public class BillingStandInTest {
	private static PiggyApp app;

	@BeforeClass
	public static void start() {
		DesktopLauncher.installServices();
		app = GdxTestApp.newApp();
	}

	@Test
	public void theShopsCoinPacksAreRefusedUnlessATestLetsTheBillingStandInPay() {
		GdxTestApp.loadGameAssets();
		MapScreen map = new MapScreen();
		Navigator.setScreen(map);
		int coins = UserData.getInstance().getCoinNum();
		map.onPopupAction(null, "show-store");
		GdxTestApp.frames(app, 60);
		GdxTestApp.tap(GdxTestApp.imageOf("shop/item1"));
		GdxTestApp.frames(app, 60);
		assertEquals(coins, UserData.getInstance().getCoinNum());
		assertNotNull(GdxTestApp.imageOf("fb/error-msg"));

		((UnpaidPurchaseService) Store.getService()).grantPurchasesForTest(true);
		map.onPopupAction(null, "show-store");
		GdxTestApp.frames(app, 60);
		GdxTestApp.tap(GdxTestApp.imageOf("shop/item1"));
		assertEquals(coins + 40, UserData.getInstance().getCoinNum());
		((UnpaidPurchaseService) Store.getService()).grantPurchasesForTest(false);
	}
}
