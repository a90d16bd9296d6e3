package com.me.piggy;

import java.lang.reflect.Proxy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.me.bubengine.GlobalAssetManager;

/**
 * Test helper: a headless libGDX application with a 480x800 screen, frames of 1/60 s and a GL
 * that accepts every call, so the game's own code runs without a display.
 */
public class GdxTestApp {
	private static HeadlessApplication app;

	public static synchronized void start() {
		if (app != null) {
			return;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1; // the tests drive every frame themselves
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 480; }
			@Override public int getHeight() { return 800; }
			@Override public int getBackBufferWidth() { return 480; }
			@Override public int getBackBufferHeight() { return 800; }
			@Override public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						((java.nio.IntBuffer) args[2]).put(0,
								pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
					if (type == boolean.class) return false;
					if (type == String.class) return "";
					return null;
				});
		((MockGraphics) Gdx.graphics).setGL20(Gdx.gl20);
	}

	/** Starts the app and loads every asset the game queues at start. */
	public static void loadGameAssets() {
		start();
		if (GlobalAssetManager.getInstance().getLoadedAssets() == 0) {
			new PiggyApp().loadGameAssets();
			GlobalAssetManager.getInstance().finishLoading();
		}
	}

	/** Runs what the app posted to the render thread. */
	public static void runPosted() {
		app.executeRunnables();
	}
}
