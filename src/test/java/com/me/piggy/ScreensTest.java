/*
 * Drives the game's screen changes end to end through the real screens and the Navigator. One
 * PiggyApp is built once for the whole class, and each test then loads the queued assets, puts a
 * screen on the Navigator and renders a few frames so the screen builds its stages and installs
 * its input processor. It then taps actors found in the stage tree, or sends a key, and checks
 * which screen the Navigator holds. The app, the asset manager and UserData are shared, so state
 * one test leaves carries into the next.
 */
package com.me.piggy;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.me.bubengine.SkinManager;
import com.me.bubengine.animation.JsonAnimatedScenes.OrderedAnimatedActor;
import com.me.bubengine.navigator.Navigator;
import com.me.piggy.popups.FailurePopup;
import com.me.piggy.screens.game.GameScreen;
import com.me.piggy.screens.map.MapScreen;
import com.me.piggy.screens.menu.MenuScreen;

/** The screen jobs, played through PiggyApp, the Navigator and the real screens. */
public class ScreensTest {
	/**
	 * One game for the whole class; newApp clears GlobalTimer, so building it once keeps the
	 * timer's tasks tied to this instance.
	 */
	private static PiggyApp app;

	@BeforeClass
	public static void create() {
		app = GdxTestApp.newApp();
	}

	@Test
	public void playOnTheMenuOpensTheMap() {
		// The first call queues and loads the assets, and later calls only finish what is queued,
		// so every test can start with it whatever the test order.
		GdxTestApp.loadGameAssets();
		Navigator.setScreen(new MenuScreen());
		// Five frames let the screen build its stages and set the input processor before stage(0)
		// reads it.
		GdxTestApp.frames(app, 5);
		// find walks the UI stage depth first and returns the first OrderedAnimatedActor; tap
		// sends touchDown then touchUp at its centre in screen coordinates.
		GdxTestApp.tap(GdxTestApp.find(GdxTestApp.stage(0).getRoot(), a -> a instanceof OrderedAnimatedActor));
		// No frame runs after the tap, so the screen must already have changed inside the touch
		// handlers.
		assertTrue(Navigator.getScreen() instanceof MapScreen);
	}

	@Test
	public void tappingTheCurrentLevelOnTheMapStartsIt() {
		GdxTestApp.loadGameAssets();
		Navigator.setScreen(new MapScreen());
		GdxTestApp.frames(app, 5);
		// stage(1) is the multiplexer's second processor, under the UI; the label reading "1"
		// locates the level's group, whose child named button takes the tap.
		Actor level1 = GdxTestApp.find(GdxTestApp.stage(1).getRoot(), a -> a instanceof Label
				&& ((Label) a).getText().toString().equals("1"));
		GdxTestApp.tap(level1.getParent().findActor("button"));
		assertTrue(Navigator.getScreen() instanceof GameScreen);
	}

	@Test
	public void theMapsBackButtonReturnsToTheMenu() {
		GdxTestApp.loadGameAssets();
		Navigator.setScreen(new MapScreen());
		GdxTestApp.frames(app, 5);
		// imageOf matches drawables by identity with the skin's entry, so only an image built from
		// that exact drawable is found.
		GdxTestApp.tap(GdxTestApp.imageOf("buttons/back_btn"));
		assertTrue(Navigator.getScreen() instanceof MenuScreen);
	}

	@Test
	public void theBackKeyOnTheMapReturnsToTheMenu() {
		GdxTestApp.loadGameAssets();
		Navigator.setScreen(new MapScreen());
		GdxTestApp.frames(app, 5);
		// The key goes straight to the UI stage, and runPosted then runs whatever the handler
		// posted before the check.
		GdxTestApp.stage(0).keyDown(Input.Keys.BACK);
		GdxTestApp.runPosted();
		assertTrue(Navigator.getScreen() instanceof MenuScreen);
	}

	@Test
	public void theBoostPopupsBackButtonLeavesTheLevelForTheMap() {
		GdxTestApp.loadGameAssets();
		// Sixty frames give the level's first popup time to appear before its back image is
		// searched for.
		Navigator.setScreen(new GameScreen(2, new PiggyLevelData(WadManager.wad.getLevelByIndex(2))));
		GdxTestApp.frames(app, 60);
		GdxTestApp.tap(GdxTestApp.imageOf("buttons/back_btn"));
		GdxTestApp.frames(app, 2);
		assertTrue(Navigator.getScreen() instanceof MapScreen);
	}

	@Test
	public void theFailurePopupCountsUpToTheScoreAndShowsTheBubblesUsed() {
		GdxTestApp.loadGameAssets();
		// Built without any screen and driven only by act; 7 and 20 come back as the "7/20" label
		// and 1234 as the score label.
		FailurePopup popup = new FailurePopup(0, 7, 20, 1234, 0);
		// 200 steps of 1/60 s, about 3.3 s of popup time, let the count-up reach 1234.
		for (int i = 0; i < 200; ++i)
			popup.act(1 / 60f);
		assertNotNull(GdxTestApp.find(popup, a -> a instanceof Label && ((Label) a).getText().toString().equals("7/20")));
		assertNotNull(GdxTestApp.find(popup, a -> a instanceof Label && ((Label) a).getText().toString().equals("1234")));
	}

	@Test
	public void pauseThenQuitReturnsToTheMapForALife() {
		GdxTestApp.loadGameAssets();
		// The final check expects MAX_LIVES - 1, so these five lives must bring the count to the
		// cap before quitting costs one.
		UserData.getInstance().addLives(5);
		Navigator.setScreen(new GameScreen(0, new PiggyLevelData(WadManager.wad.getLevelByIndex(0))));
		GdxTestApp.frames(app, 30);
		// The pause button is told apart by its style, compared by identity with the skin's
		// "pause" ImageButtonStyle.
		GdxTestApp.tap(GdxTestApp.find(GdxTestApp.stage(0).getRoot(), a -> a instanceof ImageButton
				&& ((ImageButton) a).getStyle() == SkinManager.getSkin().get("pause", ImageButton.ImageButtonStyle.class)));
		// Each popup gets 60 frames to open before its image is looked up.
		GdxTestApp.frames(app, 60);
		GdxTestApp.tap(GdxTestApp.imageOf("pause/menu-btn"));
		GdxTestApp.frames(app, 60);
		GdxTestApp.tap(GdxTestApp.imageOf("quit/end-game-btn"));
		GdxTestApp.frames(app, 2);
		assertTrue(Navigator.getScreen() instanceof MapScreen);
		assertEquals(Consts.MAX_LIVES - 1, UserData.getInstance().getLives(), 0.01f);
	}
}
