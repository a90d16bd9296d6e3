package com.me.piggy;

import java.lang.reflect.Proxy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.me.bubengine.SkinManager;
import com.badlogic.gdx.utils.Predicate;
import com.me.bubengine.GlobalAssetManager;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.me.piggy.desktop.DesktopLauncher;

/**
 * Test helper: a headless libGDX application with a 480x800 screen, frames of 1/60 s and a GL
 * that accepts every call, so the game's own code runs without a display.
 */
public class GdxTestApp {
	private static HeadlessApplication app;

	/** Input that keeps the processor the screens set and a touch the tests press. */
	public static class TestInput extends MockInput {
		InputProcessor processor;
		int x, y;
		boolean touched;
		@Override public void setInputProcessor(InputProcessor p) { processor = p; }
		@Override public InputProcessor getInputProcessor() { return processor; }
		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		@Override public boolean isTouched() { return touched; }
	}

	public static final TestInput input = new TestInput();

	public static synchronized void start() {
		if (app != null) {
			return;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1; // the tests drive every frame themselves
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		// Each run starts as a new install: local copies would shadow the bundled files.
		Gdx.files.local("data").deleteDirectory();
		Gdx.files.local("promo").deleteDirectory();
		Gdx.app.getPreferences("prefs").clear();
		Gdx.app.getPreferences("prefs").flush();
		Gdx.input = input;
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 480; }
			@Override public int getHeight() { return 800; }
			@Override public int getBackBufferWidth() { return 480; }
			@Override public int getBackBufferHeight() { return 800; }
			@Override public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.gl = Gdx.gl20 = gl();
		((MockGraphics) Gdx.graphics).setGL20(Gdx.gl20);
	}

	private static boolean assetsLoaded;

	/** A GL that accepts every call: shaders compile, handles are 1, strings are empty. */
	public static GL20 gl() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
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
	}

	/** Starts the app and loads every asset the game queues at start. */
	public static void loadGameAssets() {
		start();
		if (!assetsLoaded) {
			Gdx.files.local("data/levels.wad").delete();
			new PiggyApp().loadGameAssets();
			assetsLoaded = true;
		}
		GlobalAssetManager.getInstance().finishLoading();
	}

	/** A started game as the desktop start makes it, the only one whose tasks run on the shared timer. */
	public static PiggyApp newApp() {
		start();
		GlobalTimer.getInstance().clear();
		Gdx.files.local("data/levels.wad").delete(); // so that create() copies it from the class path
		PiggyApp game = new DesktopLauncher.DesktopGame("");
		game.create();
		return game;
	}

	/** Platform details of a release build. */
	public static PlatformSpecificInfo.Service releaseBuild() {
		return new PlatformSpecificInfo.Service() {
			public String getAppId() { return "gallatia.piggy.japan"; }
			public int getAppVersionCode() { return 8; }
			public String getAppVersionName() { return "1.0.7"; }
			public boolean isDebug() { return false; }
			public String getBuildType() { return "release"; }
			public int getSdkVersion() { return 35; }
			public String getOperatingSystemID() { return "test"; }
		};
	}

	/** Runs what the app posted to the render thread. */
	public static void runPosted() {
		app.executeRunnables();
	}

	/** The stages taking input now, the UI first. */
	public static Stage stage(int n) {
		InputProcessor p = input.processor instanceof InputMultiplexer
				? ((InputMultiplexer) input.processor).getProcessors().get(n) : input.processor;
		return (Stage) p;
	}

	/** The first actor under root that matches. */
	public static <T extends Actor> T find(Group root, Predicate<Actor> match) {
		for (Actor a : root.getChildren()) {
			if (match.evaluate(a)) return (T) a;
			if (a instanceof Group) {
				T found = find((Group) a, match);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The image showing the skin drawable of that name on the stage taking input. */
	public static Image imageOf(String drawable) {
		Drawable d = SkinManager.getSkin().getDrawable(drawable);
		return find(stage(0).getRoot(), a -> a instanceof Image && ((Image) a).getDrawable() == d);
	}

	/** Presses and releases the middle of the actor, as a finger on the screen would. */
	public static void tap(Actor a) {
		Vector2 p = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		input.x = (int) p.x;
		input.y = (int) p.y;
		input.touched = true;
		input.processor.touchDown(input.x, input.y, 0, 0);
		input.touched = false;
		input.processor.touchUp(input.x, input.y, 0, 0);
	}

	/** Runs n frames of the app. */
	public static void frames(PiggyApp app, int n) {
		for (int i = 0; i < n; ++i) {
			runPosted();
			app.render();
		}
	}

	/** Runs posted work until the condition holds, for at most ten seconds. */
	public static boolean await(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			runPosted();
			try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
		}
		return true;
	}
}
