/*
 * Drives a Game with NormalGameRules through whole turns without a screen. startLevel builds a
 * LevelData from strings and wires the rules, listener and game together. frames feeds touch input
 * and steps the game logic at 60 frames a second, and shootAt chains frames into a
 * touch-and-release shot. The listener fields record which end-of-level callback fired.
 */
package com.me.piggy.rules.normal;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.math.Matrix4;
import com.me.bubengine.BubbleBase;
import com.me.bubengine.Game;
import com.me.bubengine.LevelData;
import com.me.bubengine.events.PoolableEvent;
import com.me.bubengine.events.PoolableEventDispatcher;
import com.me.piggy.GdxTestApp;
import com.me.piggy.PiggyLevelData;
import com.me.piggy.bubs.Bubble;
import com.galtara.util.TouchInput;

/** Plays boards through Game and NormalGameRules joined as GameScreen joins them. */
public class NormalGameRulesTest {
	private Game game;
	private NormalGameRules rules;
	private final TouchInput input = new TouchInput();
	private float time;
	/**
	 * Minus one means the matching callback has not fired yet.
	 */
	private int victoryStars = -1, failureShots = -1;
	private boolean aboutToLose;

	@BeforeClass
	public static void load() {
		GdxTestApp.loadGameAssets();
	}

	/**
	 * Rows of '1' RED, '2' GREEN, '3' BLUE, 11 columns; the cannon holds RED, then GREEN, while
	 * those colours are on the board.
	 */
	private void startLevel(int shots, String... rows) {
		LevelData data = new LevelData();
		data.bubbleNames = new String[] {"RED", "GREEN", "BLUE"};
		data.params = new double[] {1, 2, shots, 0, 5, 10, 15};
		data.rowNum = rows.length;
		data.colNum = 11;
		data.cells = new int[rows.length * 11];
		for (int j = 0; j < rows.length; ++j)
			for (int i = 0; i < 11; ++i)
				data.setCell(i, j, rows[j].charAt(i) == '.' ? 0 : rows[j].charAt(i) - '0');
		game = new Game();
		rules = new NormalGameRules(game, new PoolableEventDispatcher<PoolableEvent>(NormalGameRules.class),
				new NormalGameLevelStats());
		game.setGameRules(rules);
		// The rules are set on the game, restarted with the level, given the listener and only
		// then started.
		rules.restart(new PiggyLevelData(data), false);
		rules.setStateListener(new NormalGameRules.gameProcessListener() {
			public void onSwap() {}
			public void onOverviewSkipped() {}
			public void onOverviewFinished() {}
			public int onAboutToLose() { aboutToLose = true; return 0; }
			public void onVictory(int score, int shots, int totalShots, int stars) { victoryStars = stars; }
			public void onFailure(int score, int shots) { failureShots = shots; }
		});
		rules.start();
	}

	private void frames(int n, boolean touched, float x, float y) {
		for (int k = 0; k < n; ++k) {
			// Each frame the input gets the same point, an identity matrix and the running time,
			// then the game advances one sixtieth of a second.
			input.update(x, y, new Matrix4(), touched, true, time);
			game.logic(input, 1 / 60f);
			time += 1 / 60f;
		}
	}

	/** Touches (x, y) in game coordinates and lets go, then lets the shot fly. */
	private void shootAt(float x, float y) {
		// One untouched frame, three touched ones, then sixty released frames, one second of game
		// time, for the shot to fly and settle.
		frames(1, false, x, y);
		frames(3, true, x, y);
		frames(60, false, x, y);
	}

	private float cellX(int i, int j) {
		return game.grid().toWx(i, j);
	}

	@Test
	public void aShotParksInTheGrid() {
		startLevel(20, "12121212121");
		BubbleBase cannonBub = game.cannon().getCurrBub();
		shootAt(game.cannon().getPosX(), 100);
		// Eleven board bubbles plus the parked shot make 12, one of them on row 1.
		assertEquals(12, game.grid().getBubCount());
		assertEquals(1, game.grid().getRowBubCount(1));
		assertTrue(cannonBub.getTiedToGrid());
		assertEquals(Bubble.Type.RED.ordinal(), cannonBub.getType());
		assertEquals(19, rules.getShotsRemaining());
	}

	@Test
	public void threeOfAColourPopAndWhatHangsFromThemFalls() {
		startLevel(20, "22222222222", "....11.....", "....3......");
		BubbleBase hanging = game.grid().at(4, 2);
		shootAt(cellX(5, 2), game.grid().toWy(2));
		// Fourteen bubbles plus the red shot: the three reds pop and the blue at (4,2) falls,
		// leaving the eleven greens.
		assertEquals(11, game.grid().getBubCount());
		assertTrue(hanging.falling);
		assertFalse(hanging.getTiedToGrid());
		assertTrue(rules.getScore() > 0);
	}

	@Test
	public void theLevelIsWonWhenNoPlainColourIsLeftWithStarsFromShotsRemaining() {
		startLevel(20, "....11.....");
		shootAt(cellX(4, 0), game.grid().toWy(0));
		assertEquals(NormalGameState.WON, rules.gameState());
		// 400 frames let the win sequence run until onVictory fires.
		frames(400, false, 0, 0);
		assertEquals(3, victoryStars);
		assertTrue(rules.getScore() >= 19 * NormalGameRules.POINTS_PER_SHOT_REM);
	}

	@Test
	public void theLevelIsLostWhenTheShotsRunOut() {
		startLevel(1, "12121212121");
		shootAt(game.cannon().getPosX(), 100);
		assertEquals(NormalGameState.LIMBO, rules.gameState());
		assertTrue(aboutToLose);
		// The listener only records the about-to-lose call, so the test starts the losing sequence
		// itself.
		rules.doLoseSeq();
		frames(200, false, 0, 0);
		assertEquals(1, failureShots);
	}

	@Test
	public void aRainbowBoostShotMatchesAnyColour() {
		startLevel(20, "1...33.....");
		rules.onUseItem("RAINBOW_BOOST");
		shootAt(cellX(4, 0), game.grid().toWy(0));
		// The shot and the two blues pop, and only the red at column 0 stays.
		assertEquals(1, game.grid().getBubCount());
	}

	@Test
	public void aMineShotPopsTheCellItHitsAndItsNeighbours() {
		startLevel(20, "12121212121", "2121212121.", "12121212121");
		rules.onUseItem("MINE");
		shootAt(game.cannon().getPosX(), 0);
		// The rows hold 11, 10 and 11 bubbles, so 32, and the mine removes five.
		assertEquals(32 - 5, game.grid().getBubCount());
	}

	@Test
	public void aboutOneNewCannonBubbleInFiftyIsAMine() {
		startLevel(20, "12121212121");
		int mines = 0;
		// At one in fifty, 1000 draws give 20 on average; the test accepts 15 to 25.
		for (int k = 0; k < 1000; ++k)
			if (game.cannon().getNewBub().getType() == Bubble.Type.MINE.ordinal()) ++mines;
		assertTrue(mines >= 15 && mines <= 25);
	}

	@Test
	public void starsGrowWithTheShotsRemainingBetweenTheStops() {
		Meter stars = new Meter(0, 5, 10, 15);
		// Gives the index of the nearest stop: 3 is two from 5 and three from 0, giving 1; 9 is
		// one from 10, giving 2.
		assertEquals(0, stars.findNearestStop(0));
		assertEquals(1, stars.findNearestStop(3));
		assertEquals(2, stars.findNearestStop(9));
		assertEquals(3, stars.findNearestStop(15));
	}
}
