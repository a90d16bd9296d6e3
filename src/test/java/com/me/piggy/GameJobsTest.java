/*
 * End-to-end tests on one shared PiggyApp from GdxTestApp. Each test sets a screen through
 * Navigator, runs frames, taps buttons found by skin style or image name, and checks UserData,
 * Prefs and the services. UserData carries over between tests, so each test first tops up lives
 * and coins. Tests that swap a static service set it back to null at their end.
 */
package com.me.piggy;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.me.bubengine.SkinManager;
import com.me.bubengine.navigator.Navigator;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galtara.util.ResultHandler;
import com.me.piggy.popups.BoostPopup;
import com.me.piggy.popups.GetLivesPopup;
import com.me.piggy.popups.PopupDisplayer;
import com.me.piggy.popups.PopupNavigator;
import com.me.piggy.popups.SendLivesPopup;
import com.me.piggy.popups.VictoryPopup;
import com.me.piggy.popups.YourMessagesPopup;
import com.me.piggy.screens.HelpScreen;
import com.me.piggy.screens.SplashScreen;
import com.me.piggy.screens.game.GameScreen;
import com.me.piggy.screens.map.MapScreen;
import com.me.piggy.screens.menu.MenuScreen;

/** The menu, help, lives, boosts, inbox, rate, ads, saving and resume jobs, as a player meets them. */
public class GameJobsTest {
	private static PiggyApp app;

	@BeforeClass
	public static void create() {
		app = GdxTestApp.newApp();
		GdxTestApp.loadGameAssets();
	}

	@Before
	public void fullLivesAndCoins() {
		// Lives and coins persist in the shared UserData, so these additions run before every
		// test.
		UserData.getInstance().addLives(Consts.MAX_LIVES);
		UserData.getInstance().addCoins(1000);
	}

	private static ImageButton button(String style) {
		ImageButton.ImageButtonStyle s = SkinManager.getSkin().get(style, ImageButton.ImageButtonStyle.class);
		// A button is matched by the identity of its style object from the skin, searching all of
		// stage 0's actors.
		return GdxTestApp.find(GdxTestApp.stage(0).getRoot(), a -> a instanceof ImageButton && ((ImageButton) a).getStyle() == s);
	}

	private static GameScreen level(int index) {
		GameScreen game = new GameScreen(index, new PiggyLevelData(WadManager.wad.getLevelByIndex(index)));
		Navigator.setScreen(game);
		// Sixty frames let the level screen come up before the test taps into it.
		GdxTestApp.frames(app, 60);
		return game;
	}

	@Test
	public void theMenusWheelTogglesSoundAndMusicAndItsInfoOpensHelp() {
		Navigator.setScreen(new MenuScreen());
		GdxTestApp.frames(app, 2);
		boolean sound = Prefs.getSoundOn(), music = Prefs.getMusicOn();
		GdxTestApp.tap(button("sound-main-menu"));
		// The current track is put on a volume ramp from 0 before music is toggled. The assert
		// after 60 frames expects the track at 1.
		MusicManager.volumeRamp(0, 1);
		GdxTestApp.frames(app, 6);
		GdxTestApp.tap(button("music-main-menu"));
		GdxTestApp.frames(app, 60);
		assertEquals(1, MusicManager.getCurrTrackVolume(), 0); // the track starts again at full volume
		assertEquals(!sound, Prefs.getSoundOn());
		assertEquals(!music, Prefs.getMusicOn());
		assertEquals(!music, button("music-main-menu").isChecked());
		GdxTestApp.tap(button("info-main-menu"));
		assertTrue(Navigator.getScreen() instanceof HelpScreen);
	}

	@Test
	public void aHiddenHelpCodeGivesCoinsAndBackReturnsToTheMenu() {
		Navigator.setScreen(new HelpScreen());
		GdxTestApp.frames(app, 2);
		int coins = UserData.getInstance().getCoinNum();
		// Typing the digits 1 2 3 3 2 1 on the help screen adds 1000 coins.
		for (int digit : new int[] {1, 2, 3, 3, 2, 1})
			GdxTestApp.stage(0).keyDown(Input.Keys.NUM_0 + digit);
		assertEquals(coins + 1000, UserData.getInstance().getCoinNum());
		GdxTestApp.stage(0).keyDown(Input.Keys.BACK);
		// The back key only posts goBack, so the posted runnables must run before the screen
		// changes.
		GdxTestApp.runPosted();
		assertTrue(Navigator.getScreen() instanceof MenuScreen);
	}

	@Test
	public void aLifeComesBackEveryHalfHourAndTheGetLivesPopupRefillsForCoins() {
		UserData.getInstance().addLives(-3);
		// Lives start at full minus 3. One regen interval on the global timer gives one back,
		// leaving MAX_LIVES - 2.
		GlobalTimer.getInstance().logic(Consts.LIFE_REGEN_INTERVAL_SECS);
		assertEquals(Consts.MAX_LIVES - 2, UserData.getInstance().getLives(), 0.01f);

		UserData.getInstance().addLives(-UserData.getInstance().getLives());
		Navigator.setScreen(new MapScreen());
		GdxTestApp.frames(app, 2);
		// With no lives, the map's enabled actor named "button" is tapped. After 60 frames the
		// get-lives coin button is expected to be present.
		GdxTestApp.tap(GdxTestApp.find(GdxTestApp.stage(1).getRoot(), a -> a.getName() != null && a.getName().equals("button")
				&& a.getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.enabled));
		GdxTestApp.frames(app, 60);
		int coins = UserData.getInstance().getCoinNum();
		GdxTestApp.tap(GdxTestApp.imageOf("getLives/coin-btn").getParent());
		// One purchase refills lives to MAX_LIVES and costs LIFE_PRICE coins.
		assertEquals(Consts.MAX_LIVES, UserData.getInstance().getLives(), 0.01f);
		assertEquals(coins - Consts.LIFE_PRICE, UserData.getInstance().getCoinNum());

		// Opened again at full lives, the popup sells nothing.
		Navigator.setScreen(new MenuScreen());
		GdxTestApp.frames(app, 2);
		GdxTestApp.stage(0).addActor(new GetLivesPopup());
		GdxTestApp.tap(GdxTestApp.imageOf("getLives/coin-btn").getParent());
		assertEquals(coins - Consts.LIFE_PRICE, UserData.getInstance().getCoinNum());

		// Commands given while a popup opens run in the order given.
		Stage stage = new Stage();
		// Open, closeAll and a second open are all given before any act, while the first popup has
		// not started animating. After 2 s of acts the last popup must be on top.
		PopupNavigator popups = new PopupNavigator(new PopupDisplayer(stage));
		popups.open(new GetLivesPopup());
		popups.closeAll();
		GetLivesPopup last = new GetLivesPopup();
		popups.open(last);
		for (int i = 0; i < 120; ++i) stage.act(1 / 60f);
		assertSame(last, popups.getTop());
	}

	@Test
	public void theBoostPopupSellsAMineAndTheAimLineForCoinsThenPlays() {
		level(2);
		int coins = UserData.getInstance().getCoinNum();
		int mines = UserData.getInstance().getItemQty("MINE");
		// Each boost button buys one boost. The mine adds to the MINE count, and the aim line
		// turns its boost on. Both are charged at their item prices.
		GdxTestApp.tap(button("boosts/bomb"));
		GdxTestApp.tap(button("boosts/aimline"));
		assertEquals(mines + 1, UserData.getInstance().getItemQty("MINE"));
		assertTrue(UserData.getInstance().isBoostActive("aimline"));
		assertEquals(coins - ItemManager.getItem("MINE").price - ItemManager.getItem("aimline").price,
				UserData.getInstance().getCoinNum());
		coins = UserData.getInstance().getCoinNum();
		// Tapping the price tag of a boost already bought charges nothing.
		GdxTestApp.tap(GdxTestApp.find(button("boosts/aimline").getParent(), a -> a instanceof Label)); // the dimmed price tag
		assertEquals(coins, UserData.getInstance().getCoinNum());
		GdxTestApp.tap(GdxTestApp.imageOf("boosts/boost_menu_play_btn"));
		GdxTestApp.frames(app, 60);
		// Play must close the boost popup within 60 frames.
		assertNull(GdxTestApp.find(GdxTestApp.stage(0).getRoot(), a -> a instanceof BoostPopup));
	}

	@Test
	public void outOfShotsTheGetMovesPopupSellsEightMoves() {
		GameScreen game = level(2);
		GdxTestApp.tap(GdxTestApp.imageOf("boosts/boost_menu_play_btn"));
		GdxTestApp.frames(app, 60);
		// Calling onAboutToLose directly brings up the get-moves popup without playing the level
		// out.
		game.onAboutToLose();
		GdxTestApp.frames(app, 60);
		int coins = UserData.getInstance().getCoinNum();
		GdxTestApp.tap(GdxTestApp.imageOf("getMoves/buy-btn"));
		assertEquals(coins - Consts.MOVES_PRICE, UserData.getInstance().getCoinNum());
		// Buying charges MOVES_PRICE, and the popup must be gone after 120 frames.
		GdxTestApp.frames(app, 120);
		assertNull(GdxTestApp.imageOf("getMoves/buy-btn"));
	}

	@Test
	public void acceptingAGiftFromTheInboxGivesALife() {
		// This logs in on the current social service with a callback that does nothing.
		Facebook.getService().login(loggedIn -> {});
		UserData.getInstance().addLives(-2);
		Navigator.setScreen(new MapScreen()); // the first map after a login offers to send lives
		Navigator.setScreen(new MapScreen());
		GdxTestApp.frames(app, 60);
		// The receive button must open YourMessagesPopup. Accepting there brings lives from full
		// minus 2 back to MAX_LIVES.
		GdxTestApp.tap(GdxTestApp.imageOf("levels/receive-btn"));
		GdxTestApp.frames(app, 60);
		assertNotNull(GdxTestApp.find(GdxTestApp.stage(0).getRoot(), a -> a instanceof YourMessagesPopup));
		GdxTestApp.tap(GdxTestApp.imageOf("receiveLives/accept-btn"));
		assertEquals(Consts.MAX_LIVES, UserData.getInstance().getLives(), 0.01f);
		Facebook.getService().logout();

		// At full lives a gift, one without data too, stays in the inbox and on the server.
		final int[] deleted = new int[1];
		Facebook.setService(new Facebook.Mock() {
			@Override
			public void deleteRequest(String id, ResultHandler<String> handler) {
				++deleted[0];
			}
		});
		try {
			Array<Facebook.Request> gifts = new Array<Facebook.Request>();
			gifts.add(new Facebook.Request("nobody1", "1", "1234", null));
			Navigator.setScreen(new MenuScreen());
			GdxTestApp.frames(app, 2);
			GdxTestApp.stage(0).addActor(new YourMessagesPopup(gifts));
			GdxTestApp.tap(GdxTestApp.imageOf("receiveLives/cb-unchecked"));
			GdxTestApp.tap(GdxTestApp.imageOf("receiveLives/accept-btn"));
			// deleteRequest is counted through the mock, and here it must never be called.
			assertEquals(0, deleted[0]);
		} finally {
			Facebook.setService(null);
		}
	}

	@Test
	public void sendingLivesToFriendsSendsThemAGift() {
		final String[] kind = new String[1];
		Facebook.setService(new Facebook.Mock() {
			@Override
			public void sendRequest(String text, String data, Array<String> ids) {
				// The data string of the sent request marks its kind, and sending lives must use
				// "send".
				kind[0] = data;
			}
		});
		try {
			Navigator.setScreen(new MenuScreen());
			GdxTestApp.frames(app, 2);
			Array<Facebook.User> friends = new Array<Facebook.User>();
			friends.add(new Facebook.User("desktop-app2"));
			GdxTestApp.stage(0).addActor(new SendLivesPopup(friends));
			GdxTestApp.tap(GdxTestApp.imageOf("sendLives/accept-btn"));
			assertEquals("send", kind[0]);
		} finally {
			Facebook.setService(null);
		}
	}

	@Test
	public void every30thLevelAsksForARatingBeforeTheVictory() {
		GameScreen game = level(29);
		// Index 29 is the 30th level. Tapping rate on the popup that comes first records 29 as the
		// last rated level, and the victory popup must follow.
		game.onVictory(1000, 5, 20, 3);
		GdxTestApp.frames(app, 60);
		GdxTestApp.tap(GdxTestApp.imageOf("rate/rate-btn"));
		GdxTestApp.frames(app, 60);
		assertEquals(29, Prefs.getLastRateLevelIndex());
		assertNotNull(GdxTestApp.find(GdxTestApp.stage(0).getRoot(), a -> a instanceof VictoryPopup));
	}

	@Test
	public void anInterstitialFollowsALevelEndAtMostEveryTwoMinutes() {
		final int[] shown = new int[1];
		// The mock counts calls, then defers to the base mock's showInterstitial.
		Ads.setService(new Ads.Mockup() {
			@Override
			public void showInterstitial(Ads.AdListener listener) {
				shown[0]++;
				super.showInterstitial(listener);
			}
		});
		// reset clears the interstitial's timing so that the first level end can show one.
		InterstitialLogic.reset();
		level(0).onFailure(0, 20);
		GdxTestApp.frames(app, 60);
		GdxTestApp.tap(GdxTestApp.imageOf("endLevel/replay-btn"));
		GdxTestApp.frames(app, 60);
		level(0).onFailure(0, 20);
		GdxTestApp.frames(app, 60);
		// Two level ends close together show only one interstitial.
		assertEquals(1, shown[0]);
		Ads.setService(null);
	}

	@Test
	public void progressCoinsItemsAndSettingsSurviveARestart() {
		PlatformSpecificInfo.setService(GdxTestApp.releaseBuild());
		try {
			UserData before = UserData.getInstance();
			before.updateLevelProgress(0, 2, 4321);
			before.addCoins(7);
			before.putItem("MINE", 1);
			Prefs.setSoundOn(false);
			// pause saves the data. Dropping the instance makes getInstance create a new one,
			// whose coins, highscore and items must match the old one.
			app.pause();
			UserData.setInstance(null);
			UserData after = UserData.getInstance();
			assertNotSame(before, after);
			assertEquals(before.getCoinNum(), after.getCoinNum());
			// updateLevelProgress(0, 2, 4321) must keep 4321 as level 0's highscore.
			assertEquals(4321, after.getLevelHighscore(0));
			assertEquals(before.getItemQty("MINE"), after.getItemQty("MINE"));
			assertFalse(Prefs.getSoundOn());
		} finally {
			// resume and turning sound back on undo the simulated restart for later tests.
			app.resume();
			Prefs.setSoundOn(true);
			PlatformSpecificInfo.setService(null);
		}
	}

	@Test
	public void resumingShowsTheSplashThenTheScreenLeftWithLivesForTheTimeAwayCountedOnce() {
		Navigator.setScreen(new MapScreen());
		GdxTestApp.frames(app, 2);
		Object left = Navigator.getScreen();
		app.pause();
		UserData.getInstance().addLives(-UserData.getInstance().getLives());
		// Lives are 0 and the last session end is set two regen intervals back. Resume must add
		// exactly 2 lives, without also counting the 20 s of frames rendered while paused.
		Prefs.setLastSessionEnd(System.currentTimeMillis() - (long) (2 * Consts.LIFE_REGEN_INTERVAL_SECS * 1000));
		GdxTestApp.frames(app, 1200); // the desktop host goes on rendering while minimised: 20 s
		app.resume();
		assertEquals(2, UserData.getInstance().getLives(), 0.001f);
		// Resume shows the splash screen first. Within 600 more frames, the screen left before
		// pause must be back.
		assertTrue(Navigator.getScreen() instanceof SplashScreen);
		for (int i = 0; i < 600 && Navigator.getScreen() != left; ++i)
			GdxTestApp.frames(app, 1);
		assertSame(left, Navigator.getScreen());
	}
}
