package com.me.piggy;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.me.bubengine.Game;
import com.me.bubengine.SkinManager;
import com.me.bubengine.SpriteSheetManager;
import com.me.bubengine.events.PoolableEvent;
import com.me.bubengine.events.PoolableEventDispatcher;
import com.me.piggy.rules.normal.NormalGameLevelStats;
import com.me.piggy.rules.normal.NormalGameRules;
import com.me.piggy.screens.BackgroundManager;
import com.me.piggy.screens.menu.MenuScreen;

public class AssetsTest {
	@BeforeClass
	public static void load() {
		GdxTestApp.loadGameAssets();
	}

	@Test
	public void managersHandOutWhatTheScreensAskFor() {
		Skin skin = SkinManager.getSkin();
		assertNotNull(skin.get("hud-field-score", Label.LabelStyle.class).font);
		assertNotNull(skin.get("music-main-menu", ImageButton.ImageButtonStyle.class).imageChecked);
		assertNotNull(skin.getRegion("stars_on"));
		assertNotNull(SpriteSheetManager.findRegion("misc/aimline_particle"));
		assertNotNull(SoundManager.getInstance().get("bub_pop1"));
		assertNotNull(BackgroundManager.get("data/backgrounds/main_menu_background.png"));
		MusicManager.setTrack("menu", false, true);
		new MenuScreen().dispose();
	}

	@Test
	public void everyLevelOfTheWadBuildsABoard() {
		int levels = WadManager.wad.getTotalLevelNum();
		assertTrue(levels >= 6);
		assertEquals(2, WadManager.wad.getWorldNum());
		for (int i = 0; i < levels; ++i) {
			Game game = new Game();
			NormalGameRules rules = new NormalGameRules(game, new PoolableEventDispatcher<PoolableEvent>(NormalGameRules.class),
					new NormalGameLevelStats());
			game.setGameRules(rules);
			rules.restart(new PiggyLevelData(WadManager.wad.getLevelByIndex(i)), false);
			assertTrue("level " + i, game.grid().getBubCount() > 0);
		}
	}
}
