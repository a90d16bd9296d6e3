package com.me.piggy.desktop;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.me.bubengine.navigator.Navigator;
import com.me.piggy.GdxTestApp;
import com.me.piggy.PiggyApp;
import com.me.piggy.screens.SplashScreen;
import com.me.piggy.screens.menu.MenuScreen;

/** The desktop start as the launcher joins it, on the headless backend. */
public class DesktopLauncherTest {
	private static PiggyApp app;

	@BeforeClass
	public static void start() {
		DesktopLauncher.installServices();
		app = GdxTestApp.newApp();
	}

	@Test
	public void theStartShowsTheSplashWhileLoadingThenTheMenu() {
		assertTrue(Navigator.getScreen() instanceof SplashScreen);
		for (int i = 0; i < 600 && !(Navigator.getScreen() instanceof MenuScreen); ++i)
			GdxTestApp.frames(app, 1);
		assertTrue(Navigator.getScreen() instanceof MenuScreen);
	}
}
