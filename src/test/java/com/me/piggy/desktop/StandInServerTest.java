/*
 * Exercises the jobs that talk to remote servers against one StandInServer serving
 * ../../stubs/server. The game is created once, DesktopLauncher.pointServersAt aims the server
 * urls at it, and the assets are loaded once. Tests seed users in server.users and read back what
 * the server recorded (users, levelEvents, promotionQuery), waiting for asynchronous answers with
 * GdxTestApp.await, which runs posted work between checks. Tests that repoint a url or swap the
 * platform service restore it in a finally block, because the server and the game are shared by
 * the whole class.
 */
package com.me.piggy.desktop;

import static org.junit.Assert.*;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.me.bubengine.MultiLanguageText;
import com.galtara.CrossPromotion;
import com.galtara.services.ImageDownloaderService;
import com.galtara.util.ResultHandler;
import com.me.bubengine.navigator.Navigator;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.me.piggy.Facebook;
import com.me.piggy.FriendStats;
import com.me.piggy.GdxTestApp;
import com.me.piggy.PiggyApp;
import com.me.piggy.PiggyLevelData;
import com.me.piggy.UserData;
import com.me.piggy.WadManager;
import com.me.piggy.net.GetUserDataReq;
import com.me.piggy.net.NetImage;
import com.me.piggy.net.NetUtils;
import com.me.piggy.screens.game.GameScreen;
import com.me.piggy.screens.menu.MenuScreen;
import com.me.piggy.stubs.StandInServer;

/** The jobs that talk to the game, stats and content servers, against the stand-in server. */
public class StandInServerTest {
	/**
	 * The user id that the tests seed and that logging in is expected to load and update.
	 */
	private static final String ME = "10000000000000001";
	private static StandInServer server;
	private static PiggyApp app;

	@BeforeClass
	public static void start() throws Exception {
		server = new StandInServer(0, new File("../../stubs/server"));
		app = GdxTestApp.newApp();
		DesktopLauncher.pointServersAt(server.url());
		GdxTestApp.loadGameAssets();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static void storeUser(String id, int coins, int highscoreOfLevel0) {
		// Each stored user has 5 lives, three stars on level 0 with the given highscore and 9 of
		// item MINE; coins and highscore are spliced into the JSON text.
		server.users.put(id, new JsonReader().parse("{\"coinNum\":" + coins + ",\"lives\":5,\"lastCompletedLevelIdx\":0,"
				+ "\"progress\":{\"0\":{\"class\":\"com.me.piggy.LevelProgress\",\"starNum\":3,\"highscore\":" + highscoreOfLevel0
				+ "}},\"items\":{\"MINE\":9}}"));
	}

	@Test
	public void aProfilePictureLoadsFromThePictureServer() {
		// The picture for desktop-app2 comes from the server; act moves a finished download into
		// the image, so the check calls it each time.
		NetImage picture = new Facebook.Mock().loadUserProfilePic("desktop-app2");
		assertTrue(GdxTestApp.await(() -> {
			picture.act(0);
			return picture.getDrawable() != null;
		}));
		Pixmap shown = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		// A later result hands over a 2x2 pixmap, which the image must dispose once act has run.
		picture.onResult(shown, true);
		picture.act(0);
		assertTrue(shown.isDisposed());
		// A file that is no image fails as a download.
		final boolean[] failed = new boolean[1];
		// The server's JSON file is fetched as an image and must fail with a null result.
		ImageDownloaderService.getImage(server.url() + "/cross-promotion.json", (result, success) -> failed[0] = !success && result == null);
		assertTrue(GdxTestApp.await(() -> failed[0]));
	}

	@Test
	public void logInFromTheMenuMergesTheServersDataAndSendsChangesBack() {
		storeUser(ME, 99999, 777);
		// Logged out first so the menu shows its login button.
		Facebook.getService().logout();
		Navigator.setScreen(new MenuScreen());
		GdxTestApp.frames(app, 5);
		GdxTestApp.tap(GdxTestApp.imageOf("mainMenu/fb-login-btn"));
		// The server's 99999 coins replace the local count once the merge is done.
		assertTrue(GdxTestApp.await(() -> UserData.getInstance().getCoinNum() == 99999));
		assertEquals(777, UserData.getInstance().getLevelHighscore(0));
		assertEquals(9, UserData.getInstance().getItemQty("MINE"));
		// The added coin must be sent back, bringing the server copy to 100000.
		UserData.getInstance().addCoins(1);
		assertTrue(GdxTestApp.await(() -> server.users.get(ME).getInt("coinNum") == 100000));
	}

	@Test
	public void friendsHighscoresComeBackHighestFirst() {
		// Three users with level 0 highscores 300, 900 and 500; the one with 900 must come first.
		storeUser("desktop-app2", 0, 300);
		storeUser("網站有中", 0, 900);
		storeUser(ME, 0, 500);
		final Array<FriendStats.FullHighscoreData> scores = new Array<FriendStats.FullHighscoreData>();
		FriendStats.getHighscores(new ResultHandler<Array<FriendStats.FullHighscoreData>>() {
			@Override
			public void onResult(Array<FriendStats.FullHighscoreData> result, boolean success) {
				scores.addAll(result);
			}
		}, 0);
		assertTrue(GdxTestApp.await(() -> scores.size > 0));
		assertEquals("網站有中", scores.first().id);
		// Each score is at least the next, so the list is in descending order.
		for (int i = 1; i < scores.size; ++i)
			assertTrue(scores.get(i - 1).score >= scores.get(i).score);
		// A name the skin's font lacks is drawn by the text service, and freed with its font.
		Label name = (Label) MultiLanguageText.createMultiLanguageText("highscore-fb-name-multi-lang", scores.first().id);
		// The label's font texture belongs to the label and is freed by MultiLanguageText.dispose,
		// leaving handle 0.
		Texture texture = name.getStyle().font.getRegion().getTexture();
		MultiLanguageText.dispose(name);
		assertEquals(0, texture.getTextureObjectHandle());
	}

	@Test
	public void aCrossPromotionCampaignLoadsWithItsImagesOnADaemonTimerAndItsLinkOpens() throws Exception {
		// Loading is asynchronous; await runs posted work until a promo for first_game_begin
		// exists.
		CrossPromotion.initFromServer();
		assertTrue(GdxTestApp.await(() -> CrossPromotion.getRandomPromo("first_game_begin") != null));
		assertNotNull(CrossPromotion.getRandomPromo("first_game_begin").getRandomPixmap());
		String link = CrossPromotion.getRandomPromo("first_game_begin").getTargetUrl();
		// The promo's target link must answer with HTTP 200.
		assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
		// Any thread named Timer- must be a daemon, so it cannot keep the JVM running once the
		// tests end.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Timer-")) assertTrue(t.isDaemon());
		// The campaign request must carry ver, app-ver, sdk-ver and lang in that order, with the
		// versions possibly negative; the query itself is the failure message.
		assertTrue(server.promotionQuery, server.promotionQuery.matches("ver=[^&]+&app-ver=-?\\d+&sdk-ver=-?\\d+&lang=\\w+"));
		// A server error keeps the campaign already loaded.
		for (int i = 0; i < 100; ++i, Thread.sleep(10)) GdxTestApp.runPosted(); // the loads under way end
		// A url under /missing makes the next request fail, and the campaign loaded before must
		// stay.
		CrossPromotion.CROSS_PROMOTION_SERVER = server.url() + "/missing";
		try {
			CrossPromotion.initFromServer();
			// One second for the failed request to finish before the check.
			Thread.sleep(1000);
			assertNotNull(CrossPromotion.getRandomPromo("first_game_begin"));
		} finally {
			CrossPromotion.CROSS_PROMOTION_SERVER = server.url();
		}
	}

	@Test
	public void aReleaseBuildPostsTheWinOfALevel() {
		// A release build's platform info; the finally block clears it again.
		PlatformSpecificInfo.setService(GdxTestApp.releaseBuild());
		try {
			// A direct onVictory call on a screen that is never shown is enough to post the level
			// event.
			new GameScreen(0, new PiggyLevelData(WadManager.wad.getLevelByIndex(0))).onVictory(1200, 5, 20, 3);
			assertTrue(GdxTestApp.await(() -> server.levelEvents.size() > 0));
			// Level index 0 is reported as level 1, with the result win.
			assertTrue(server.levelEvents.get(0).contains(",/piggy-japan,1,win,"));
		} finally {
			PlatformSpecificInfo.setService(null);
		}
	}

	@Test
	public void anUnreachableServerReachesTheHandlerAsAFailure() {
		final boolean[] failed = new boolean[1];
		// Nothing is expected to listen on port 1 of the loopback address, so the post fails and
		// the handler must still be called with success false.
		NetUtils.SERVER_URL = "http://127.0.0.1:1";
		try {
			NetUtils.post(new GetUserDataReq(ME, "TEST"), (result, success) -> failed[0] = !success);
			assertTrue(GdxTestApp.await(() -> failed[0]));
		} finally {
			NetUtils.SERVER_URL = server.url();
		}
	}
}
