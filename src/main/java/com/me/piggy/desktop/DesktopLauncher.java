package com.me.piggy.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.me.piggy.Consts;
import com.me.piggy.PiggyApp;
import com.me.piggy.Store;
import com.me.piggy.stubs.UnpaidPurchaseService;

/**
 * Desktop start. Run it with the assets folder as the working directory.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		installServices();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Piggy");
		config.setWindowedMode(Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT);
		new Lwjgl3Application(new PiggyApp(), config);
	}

	/**
	 * The desktop's services: billing goes to the stand-in, the rest keep the game's own defaults.
	 */
	static void installServices() {
		Store.setService(new UnpaidPurchaseService());
	}
}
