package com.me.piggy.desktop;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.galtara.CrossPromotion;
import com.galtara.CustomAnalytics;
import com.me.piggy.Consts;
import com.me.piggy.Facebook;
import com.me.piggy.PiggyApp;
import com.me.piggy.Store;
import com.me.piggy.UpdateManager;
import com.me.piggy.net.NetUtils;
import com.me.piggy.stubs.StandInServer;
import com.me.piggy.stubs.UnpaidPurchaseService;

/**
 * Desktop start. Run it where the data folder is a real folder (the build's copy of assets). The
 * setting piggy.server (a base URL) points the game, stats, content and picture servers at one
 * host; on 127.0.0.1 the start runs the stand-in server there, serving the folder piggy.standIn.
 */
public class DesktopLauncher {
	public static void main(String[] args) throws IOException {
		installServices();
		final String server = System.getProperty("piggy.server", "");
		StandInServer standIn = null;
		if (!server.isEmpty() && "127.0.0.1".equals(URI.create(server).getHost())) {
			standIn = new StandInServer(URI.create(server).getPort(), new File(System.getProperty("piggy.standIn", "stubs/server")));
		}
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Piggy");
		config.setWindowedMode(Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT);
		new Lwjgl3Application(new DesktopGame(server), config);
		if (standIn != null) {
			standIn.stop();
		}
	}

	/**
	 * The game as the desktop runs it. LWJGL3 goes on rendering a minimised window, while the game
	 * counts the time between pause and resume itself, so it renders nothing in between.
	 */
	public static class DesktopGame extends PiggyApp {
		private final String server;
		private boolean paused;

		public DesktopGame(String server) {
			this.server = server;
		}

		@Override
		public void create() {
			// NetUtils keeps the Gdx.net it finds when first used, so it is touched only now.
			if (!server.isEmpty()) {
				pointServersAt(server);
			}
			super.create();
		}

		@Override
		public void render() {
			if (!paused) {
				super.render();
			}
		}

		@Override
		public void pause() {
			paused = true;
			super.pause();
		}

		@Override
		public void resume() {
			paused = false;
			super.resume();
		}
	}

	/**
	 * The desktop's services: billing goes to the stand-in, the rest keep the game's own defaults.
	 */
	static void installServices() {
		Store.setService(new UnpaidPurchaseService());
	}

	static void pointServersAt(String base) {
		NetUtils.SERVER_URL = base;
		CrossPromotion.CROSS_PROMOTION_SERVER = base;
		CustomAnalytics.ANALYTICS_SERVER = base;
		UpdateManager.CONTENT_SERVER = base;
		Facebook.Mock.IMAGES_SERVER = base;
	}
}
