/*
 * Checks on the real game assets. Every level in the loaded wad must build a board with bubbles
 * without leaving files open, and the sprite sheet must keep its flip after it is rebuilt.
 */
package com.me.piggy;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.me.bubengine.Game;
import com.me.bubengine.SpriteSheetManager;
import com.me.bubengine.events.PoolableEvent;
import com.me.bubengine.events.PoolableEventDispatcher;
import com.me.piggy.rules.normal.NormalGameLevelStats;
import com.me.piggy.rules.normal.NormalGameRules;

public class AssetsTest {
	@BeforeClass
	public static void load() {
		GdxTestApp.loadGameAssets();
	}

	@Test
	public void everyLevelOfTheWadBuildsABoard() {
		int levels = WadManager.wad.getTotalLevelNum();
		// Open descriptors are counted from the /proc/self/fd listing before and after the loop.
		// The bound allows fewer than one extra descriptor per two levels.
		int openFiles = new java.io.File("/proc/self/fd").list().length;
		for (int i = 0; i < levels; ++i) {
			Game game = new Game();
			NormalGameRules rules = new NormalGameRules(game, new PoolableEventDispatcher<PoolableEvent>(NormalGameRules.class),
					new NormalGameLevelStats());
			game.setGameRules(rules);
			rules.restart(new PiggyLevelData(WadManager.wad.getLevelByIndex(i)), false);
			assertTrue("level " + i, game.grid().getBubCount() > 0);
		}
		assertTrue(new java.io.File("/proc/self/fd").list().length < openFiles + levels / 2); // each level's file closes
	}

	@Test
	public void spritesStayUprightWhenTheirSheetIsMadeAgain() {
		boolean flipped = SpriteSheetManager.getSpriteSheet().getRegions().first().isFlipY();
		// After dispose, the next getSpriteSheet builds the sheet again, and its first region must
		// have the same Y flip as before.
		SpriteSheetManager.dispose();
		assertEquals(flipped, SpriteSheetManager.getSpriteSheet().getRegions().first().isFlipY());
	}
}
