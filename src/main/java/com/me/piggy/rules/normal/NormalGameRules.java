/*
 * Runs the normal bubble-shooter mode. It builds a level's grid, cannon and aim line. It answers
 * the engine's collision, pop, fall, bounce and shot callbacks, and it tracks score, shots left,
 * combos and stars. NormalGameStateHandler holds the mode's state: PAUSED after restart,
 * OVERVIEWING or ONGOING after start, then LIMBO, WON or LOST, and onLogic drives input, scheduled
 * tasks, win and lose checks and cannon height from that state each frame. restart must run before
 * start and onLogic, because it creates the grid contents, star meter and mine roller they read.
 * Score and shot changes go through private setters that write the shared level stats and notify
 * StatsListeners, while one gameProcessListener gets overview, swap, about-to-lose, victory and
 * failure events.
 */
package com.me.piggy.rules.normal;

import static com.me.bubengine.BubGroup.value;
import static com.me.piggy.Consts.ACTIVE_AREA_OFFSET;
import static com.me.piggy.Consts.AIMLINE_MAX_BOUNCES;
import static com.me.piggy.Consts.AIMLINE_MAX_LEN;
import static com.me.piggy.Consts.AIMLINE_SHOW;
import static com.me.piggy.Consts.AIMLINE_SPACING;
import static com.me.piggy.Consts.AIMLINE_DISCARD_N_PARTICLES;
import static com.me.piggy.Consts.CANNON_AIM_ANGLE_RANGE;
import static com.me.piggy.Consts.CANNON_LENGTH;
import static com.me.piggy.Consts.EXTRA_MOVES;
import static com.me.piggy.Consts.IDEAL_HEIGHT;
import static com.me.piggy.Consts.INGAME_LOSE_POPUP_DELAY;
import static com.me.piggy.Consts.INGAME_WIN_POPUP_DELAY;
import static com.me.piggy.Consts.LAUNCH_FREE_BUBBLES_ON_WIN;
import static com.me.piggy.Consts.LAUNCH_FREE_BUBBLES_Y_OFFSET;
import static com.me.piggy.Consts.MIN_DIST_FROM_CANNON_TO_TOP;
import static com.me.piggy.Consts.MIN_DIST_FROM_LOWEST_ROW_TO_CANNON;
import static com.me.piggy.Consts.RATING_IMG_NAMES;
import static com.me.piggy.Consts.SCORE_IMG_NAMES;
import static com.me.piggy.Consts.SPARE_BUB_OFF_FROM_CANNON_Y;
import static com.me.piggy.Consts.SPARE_BUB_OFF_FROM_CENTER_X;
import static com.me.piggy.screens.CustomActions.createBonusAction;
import static com.galtara.util.Util.cosf;
import static com.galtara.util.Util.randi;
import static com.galtara.util.Util.sinf;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.AimLine;
import com.me.bubengine.BubGroup;
import com.me.bubengine.BubbleBase;
import com.me.bubengine.Cannon;
import com.me.bubengine.Game;
import com.me.bubengine.GameRules;
import com.me.bubengine.Grid;
import com.me.bubengine.GridMatrix;
import com.me.bubengine.GridProcessor;
import com.me.bubengine.LineMover;
import com.me.bubengine.Mover;
import com.me.bubengine.SpriteSheetManager;
import com.me.bubengine.Timer;
import com.me.bubengine.Timer.Task;
import com.me.bubengine.events.PoolableEvent;
import com.me.bubengine.events.PoolableEventDispatcher;
import com.me.piggy.Consts;
import com.me.piggy.ExpGroups;
import com.me.piggy.MusicManager;
import com.me.piggy.PiggyLevelData;
import com.me.piggy.SoundManager;
import com.me.piggy.UserData;
import com.me.piggy.UserData.ChangeListener;
import com.me.piggy.bubs.Bubble;
import com.me.piggy.bubs.Bubble.Type;
import com.me.piggy.bubs.BubbleFactory;
import com.me.piggy.bubs.FoamBubble;
import com.me.piggy.bubs.MoldBubble;
import com.me.piggy.bubs.NormalBubble;
import com.me.piggy.bubs.PlusBubble;
import com.me.piggy.cannons.views.ICannonView;
import com.me.piggy.characters.CharactersHandler;
import com.me.piggy.characters.ICharacter;
import com.me.piggy.characters.ICharacter.ContinuesAnimation;
import com.me.piggy.characters.ICharacter.OneTimeAnimation;
import com.me.piggy.effects.gameplay.EffectActor;
import com.me.piggy.effects.gameplay.EffectManager;
import com.me.piggy.screens.CustomActions.Wobble;
import com.me.piggy.screens.game.InventoryOverlay;
import com.galtara.services.Analytics;
import com.galtara.util.TouchInput;
import com.galtara.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Also receives inventory callbacks (use and allow items) and user-data change callbacks, most of
 * which have empty bodies here.
 */
public class NormalGameRules extends CharactersHandler implements
		GameRules, InventoryOverlay.Listener, ChangeListener {

	/**
	 * Notified from _setScore, _setShotsRemaining, onPop, onFall, doWinSeq and doLoseSeq; the
	 * triggerAnim flag of onShotsUpdate is true only when shots are added (plus bubbles,
	 * continueGame, extra moves).
	 */
	public interface StatsListener {
		public void onScoreUpdate(int score);

		public void onShotsUpdate(int shots, boolean triggerAnim);

		public void onStarsUpdate(int stars);

		public void onCombo(int n);

		public void onRate(int score);
	}
	
	/**
	 * Set through setStateListener; onLogic ignores the int returned by onAboutToLose.
	 */
	public interface gameProcessListener {
		void onSwap();
		
		void onOverviewSkipped();
		
		void onOverviewFinished();
		
		int onAboutToLose();
		
		void onVictory(int score, int shots, int totalShots, int stars);
		
		void onFailure(int score, int shots);
		
	}

	/**
	 * onCombo fires only when the combo counter is above this value, so with 2 the third popping
	 * shot in a row is the first one reported.
	 */
	public static int COMBO_MIN = 2;
	public static int COMBO_SCORE = 100;
	public static int POPPED_SCORE = 100;
	public static int FALLEN_SCORE = 100;
	public static float WIN_POPUP_DELAY = 2f;
	public static float LOSE_POPUP_DELAY = 3f;
	/**
	 * Seconds the overview waits before the cannon starts moving, unless the target height is
	 * within 100 of MIN_DIST_FROM_CANNON_TO_TOP.
	 */
	public static float OVERVIEW_DELAY = 0.6f;
	public static float OVERVIEW_START_DIST = MIN_DIST_FROM_CANNON_TO_TOP;
	public static float OVERVIEW_BASE_SPEED = 200f;
	/**
	 * Outside the overview the cannon closes CANNON_ACCEL (3%) of the gap to its target each
	 * frame, capped at CANNON_MAX_SPEED * dt; at 60 fps a gap of 100 moves 3, a gap of 500 moves
	 * the 5 cap.
	 */
	public static float CANNON_MAX_SPEED = 300f;
	public static float CANNON_ACCEL = 0.03f;
	/**
	 * Radius of the circular touch zone in inSwapArea that swaps the current and spare bubbles
	 * instead of aiming.
	 */
	public static float SWAP_RAD = 80f;
	/**
	 * Added to the score once per run of the win task in doWinSeq.
	 */
	public static final int POINTS_PER_SHOT_REM = 500;
	private static final float SPARE_BUB_OFFS_X = -10;
	private static final float SPARE_BUB_OFFS_Y = 0;

	private int mScore;
	private float mOverviewSpeedMul;
	private int mShotsUsed;
	/**
	 * Shots the player still has; can grow through plus bubbles, continueGame and the extra-moves
	 * boost, and drives stars and the lose check.
	 */
	private int mShotsRemaining;
	/**
	 * Set to the starting shot count on restart.
	 */
	private int mLastShotsRemaining;
	private float mShotFinalX;
	private float mShotFinalY;
	/**
	 * Reset in onShot and counted in onBounce, so together with mKillCount it describes only the
	 * latest shot when handleShotFinished rates it.
	 */
	private int mBounceCount;
	public Array<StatsListener> mStatsListeners = new Array<StatsListener>();
	private int mComboCounter;
	/**
	 * mShotsRemaining at the last pop; -1 means no pop yet this level, so the first pop always
	 * starts a new combo.
	 */
	private int mLastPopShots = -1;
	private int mKillCount;
	private int mTotalShotNum;
	/**
	 * mTimer runs in every non-paused state and gates the overview delay; mOngoingTimer runs only
	 * while ONGOING and gates the extra-moves grant.
	 */
	private float mTimer;
	private float mOngoingTimer;
	/**
	 * Set by the "moves" boost; while true, zero shots does not send the game to LIMBO, and
	 * onLogic later turns it into EXTRA_MOVES shots.
	 */
	private boolean activatedMoreShots = false;
	Map<String, Integer> usedBoosts = new HashMap<String, Integer>();

	public ICharacter mPiggy;

	public ICannonView cannonView;
	private GetMine getMine;
	private Timer mScheduler;
	private NormalGameStateHandler mNormalGameStateHandler;
	private Game mGame;
	private Meter mStarMeter;
	private gameProcessListener mGameProcessListener;
	/**
	 * Colour groups present right after populateGrid; doWinSeq cycles through them to colour the
	 * bubbles it launches.
	 */
	private Array<BubGroup> mInitialGroups;
	private NormalGameLevelStats mGameStats;
	private PoolableEventDispatcher<PoolableEvent> dispatcher;

	/**
	 * Only stores collaborators; input stays off and the grid, meter and mine roller are not built
	 * until restart.
	 */
	public NormalGameRules(Game game,
			PoolableEventDispatcher<PoolableEvent> dispatcher,
			NormalGameLevelStats gameStats) {
		mGame = game;
		mNormalGameStateHandler = new NormalGameStateHandler();
		mOverviewSpeedMul = 1;
		mGame.inputEnabled = false;
		mTimer = 0;
		mOngoingTimer = 0;
		mScheduler = new Timer();
		mGameStats = gameStats;
		this.dispatcher = dispatcher;
	}

	public float gameWidth() {
		return mGame.grid().getWidth();
	}

	public float cannonY() {
		return mGame.getShooterY();
	}

	/**
	 * A mine comes up the cannon with probability chance plus error, where error is how many mines
	 * are owed against chance per shot so far; over many shots one shot in 1/chance gets a mine.
	 */
	private static class GetMine {
		private float chance = 0.02f;
		private float error = 0f;
		/**
		 * Worked numbers with chance 0.02: with no mines the threshold is 0.02, 0.04, 0.06 and so
		 * on, reaching 1.0 on the 50th roll; a mine at threshold 0.04 leaves error at -0.94, so
		 * the next several rolls cannot pass until error climbs back above -0.02.
		 */
		public boolean maybeNow(int totalShots, int shots){
			final boolean now = Util.randf() < chance + error;
			error += chance - (now ? 1 : 0);
			return now;
		}
	}

	/**
	 * Collects every colour group below SPECIAL1 that still has bubbles on the grid and picks one
	 * with randi; returns null once no such colours remain.
	 */
	private Bubble.Type getRandomShootableType() {
		final Array<BubGroup> available = new Array<BubGroup>(
				BubGroup.count());
		for (int i = 0, n = BubGroup.SPECIAL1.ordinal(); i < n; ++i) {
			if (mGame.grid().getBubCount(BubGroup.value(i)) > 0) {
				available.add(BubGroup.value(i));
			}
		}
		System.out.println(available);
		return available.size > 0 ? NormalBubble
				.groupToType(available.get(randi(available.size - 1))) : null;
	}
	
	private int shotsUsed(){
		return mShotsUsed;
	}

	/**
	 * The mine roll comes first, so a mine can appear even when no colours are left; otherwise
	 * null is returned when getRandomShootableType finds none.
	 */
	private Bubble getRandomShootable() {
		Bubble.Type type;
		if(getMine.maybeNow(mTotalShotNum, shotsUsed())){
			type = Bubble.Type.MINE;
		}else{
			type = getRandomShootableType();
		}
		return type != null ? BubbleFactory.create(type, 0, 0) : null;
	}

	private Bubble getBubFromType(Bubble.Type type) {
		return type != null ? BubbleFactory.create(type, 0, 0) : null;
	}

	/**
	 * Copies each non-null cell of the level layout into the game board, row by row.
	 */
	private void populateGrid(PiggyLevelData levelData) {
		for (int j = 0; j < levelData.getRowNum(); ++j) {
			for (int i = 0; i < levelData.getColNum(); ++i) {
				final Bubble.Type type = levelData.at(i, j);
				if (type != null) {
					mGame.addBoardBub(BubbleFactory.create(type, 0, 0), i, j,
							true);
				}
			}
		}
	}

	/**
	 * Walks up from the last row to the deepest row that holds bubbles (row 0 is not tested); an
	 * overview is needed when that row index is above 12, e.g. 15 yes, 12 no.
	 */
	boolean needsOverview(Grid levelData) {
		int j = levelData.getRowNum() - 1;
		while (j > 0 && levelData.getRowBubCount(j) <= 0) {
			--j;
		}
		return j > 12;
	}

	/**
	 * Resets every per-level value and rebuilds the cannon, leaving the state PAUSED until start
	 * is called.
	 */
	public void restart(PiggyLevelData levelData, boolean aimlineAlwaysOn) {
		MusicManager.setTrack("game", true, true);
		activatedMoreShots = false;
		clearCharacters();
		mScheduler.clear();
		// Rows reserved are level rows plus shot count plus 20, and cell size is 465 divided by
		// the column count; e.g. 11 columns gives about 42.3 per cell.
		mGame.restart(true, levelData.getColNum(),
				levelData.getRowNum() + levelData.getShots() + 20, 465f
						/ levelData.getColNum(), 0, false);
		mGame.inputEnabled = false;
		mGame.aimlineAlwaysOn = aimlineAlwaysOn;
		mTotalShotNum = levelData.getShots();
		mGameStats.totalShots = mTotalShotNum;
		mGameStats.shotsCount = 0;
		mShotsUsed = 0;
		// Level shots scaled by ExpGroups.shotsMul and truncated, e.g. 25 shots with a multiplier
		// of 1.1 gives 27.
		mShotsRemaining = (int) (levelData
				.getShots() * ExpGroups.shotsMul());
		mLastShotsRemaining = mShotsRemaining;
		mStarMeter = new Meter(levelData.getStarMeterStops());
		populateGrid(levelData);
		mScore = 0;
		mComboCounter = 0;
		mLastPopShots = -1;
		mOverviewSpeedMul = 1;
		// A fresh roller per level restarts the mine error at zero.
		getMine = new GetMine();
		final Mover currBubMover = new LineMover(500, 0, 0, 0, 0);
		final Mover spareBubMover = new LineMover(500,
				SPARE_BUB_OFF_FROM_CENTER_X, SPARE_BUB_OFF_FROM_CANNON_Y,
				SPARE_BUB_OFF_FROM_CENTER_X, SPARE_BUB_OFF_FROM_CANNON_Y);
		final Cannon cannon = new Cannon(0.5f * mGame.getWidth(),
				OVERVIEW_START_DIST, currBubMover, spareBubMover) {
			@Override
			public BubbleBase getNewBub() {
				return getRandomShootable();
			}
		};
		cannon.setAimRange(CANNON_AIM_ANGLE_RANGE);
		// Each of these calls runs a mine roll, which changes GetMine's error before play starts.
		cannon.setCurrBub(getRandomShootable());
		cannon.setSpareBub(getRandomShootable());
		cannon.setLen(CANNON_LENGTH);
		attachCharacterToCannon(cannon);
		final Bubble.Type spareBubType;
		if (levelData.getSpareBubType() != null) {
			spareBubType = levelData.getSpareBubType();
		} else {
			spareBubType = getRandomShootableType();
		}
		final Bubble.Type currBubType;
		if (levelData.getFirstBubType() != null) {
			currBubType = levelData.getFirstBubType();
		} else {
			currBubType = getRandomShootableType();
		}
		// Replaces the bubbles loaded above with the level's fixed first and spare types, or a
		// random present colour when the level gives none; a null type leaves the slot empty.
		cannon.setCurrBub(getBubFromType(currBubType));
		cannon.setSpareBub(getBubFromType(spareBubType));
		if (AIMLINE_SHOW) {
			final AimLine aimLine = new AimLine(0, AIMLINE_MAX_LEN,
					AIMLINE_SPACING, AIMLINE_MAX_BOUNCES);
			aimLine.setStart(AIMLINE_DISCARD_N_PARTICLES);
			mGame.setAimLine(aimLine);
		}
		mGame.setCannon(cannon);
		mNormalGameStateHandler.setState(NormalGameState.PAUSED);
		mTimer = 0;
		mOngoingTimer = 0;
		// Recorded after populateGrid so it lists the level's own colours; doWinSeq reads it later
		// when it launches bubbles.
		mInitialGroups = new Array<BubGroup>();
		for (int i = 0; i < BubGroup.SPECIAL1.ordinal(); ++i) {
			if (mGame.grid().getBubCount(value(i)) > 0) {
				mInitialGroups.add(value(i));
			}
		}
	}

	/**
	 * Tall levels, as judged by needsOverview, begin with the cannon travelling to its play
	 * height; others start ONGOING at once.
	 */
	public void start() {
		mNormalGameStateHandler
				.setState(needsOverview(mGame.grid()) ? NormalGameState.OVERVIEWING
						: NormalGameState.ONGOING);
	}

	/**
	 * Snaps the cannon to its play height; the next adjustCannonY in OVERVIEWING then finds it
	 * there and ends the overview once the delay has passed.
	 */
	public void stopOverview() {
		final float targetY = Math.max(mGame.gridProc().getLowestBubY()
				+ MIN_DIST_FROM_LOWEST_ROW_TO_CANNON,
				MIN_DIST_FROM_CANNON_TO_TOP);
		mGame.cannon().setPosY(targetY);
	}

	/**
	 * The target keeps the cannon MIN_DIST_FROM_LOWEST_ROW_TO_CANNON past the lowest bubble but
	 * never below MIN_DIST_FROM_CANNON_TO_TOP.
	 */
	private void adjustCannonY(float dt) {
		final Cannon cannon = mGame.cannon();
		final float targetY = Math.max(mGame.gridProc().getLowestBubY()
				+ MIN_DIST_FROM_LOWEST_ROW_TO_CANNON,
				MIN_DIST_FROM_CANNON_TO_TOP);
		if (mNormalGameStateHandler.getState() == NormalGameState.OVERVIEWING) {
			// Overview movement is a fixed 200 per second times mOverviewSpeedMul (4.5 after a
			// skip touch); reaching the target switches to ONGOING, enables input and reports
			// onOverviewFinished.
			if (mTimer > OVERVIEW_DELAY
					|| targetY < MIN_DIST_FROM_CANNON_TO_TOP + 100) {
				if (cannon.getPosY() < targetY) {
					cannon.setPosY(cannon.getPosY() + OVERVIEW_BASE_SPEED
							* mOverviewSpeedMul * dt);
				} else {
					mNormalGameStateHandler.setState(NormalGameState.ONGOING);
					mGame.inputEnabled = true;
					if (mGameProcessListener != null) {
						mGameProcessListener.onOverviewFinished();
					}
				}
			}
		} else {
			// Outside the overview the step is eased toward the target and clamped in either
			// direction to CANNON_MAX_SPEED * dt.
			float dy = (targetY - cannon.getPosY()) * CANNON_ACCEL;
			if (dy > 0) {
				dy = Util.clampf(dy, 0, CANNON_MAX_SPEED * dt);
			} else {
				dy = Util.clampf(dy, -CANNON_MAX_SPEED * dt, 0);
			}
			cannon.setPosY(cannon.getPosY() + dy);
		}
	}

	/**
	 * Pops the cell at (i, j) and its six neighbours, reports them all through onPop, and then
	 * pushes the remaining bubbles in a 7 by 7 cell box away from the mine.
	 */
	public void explodeMine(BubbleBase shotBub, int i, int j) {
		final GridProcessor gridProc = mGame.gridProc();
		shotBub.onPop();
		SoundManager.play("bomb_boom");
		final Array<BubbleBase> poppedBubbles = new Array<BubbleBase>();
		if (mGame.grid().at(i, j) != null) {
			poppedBubbles.add(mGame.grid().at(i, j));
			gridProc.pop(i, j);
			EffectManager.spawnSmoke(mGame.grid().toWx(i, j),
					mGame.grid().toWy(j), 30, 45);
		}
		for (int k = 0; k < 6; k++) {
			final int ni = GridMatrix.getNeighborI(i, j, k);
			final int nj = GridMatrix.getNeighborJ(i, j, k);
			if (mGame.grid().at(ni, nj) != null) {
				poppedBubbles.add(mGame.grid().at(ni, nj));
				gridProc.pop(ni, nj);
				EffectManager.spawnSmoke(mGame.grid().toWx(ni, nj),
						mGame.grid().toWy(nj), 30, 45);
			}
		}
		// Going through onPop makes the blast count toward combos and plus-bubble moves like any
		// other pop.
		onPop(poppedBubbles.size, poppedBubbles);
		for (int dj = -3; dj <= 3; dj++) {
			for (int di = -3; di <= 3; di++) {
				final BubbleBase bub = mGame.grid().at(i + di, j + dj);
				if (bub != null) {
					float dirX = bub.posX - shotBub.posX;
					float dirY = bub.posY - shotBub.posY;
					final float len = (float) Math.sqrt(dirX * dirX + dirY
							* dirY);
					// Impulse is direction over length squared times 100000, so its size is 100000
					// / distance; a bubble 50 away gains speed 2000, one 100 away gains 1000.
					bub.velX += dirX / (len * len) * 100000;
					bub.velY += dirY / (len * len) * 100000;
				}
			}
		}
	}

	/**
	 * Parks the shot; if it landed, each neighbour gets onNeighborPark, and any SOAP neighbour
	 * turns to foam and also turns the shot into foam formed over the shot's own type.
	 */
	public void park(BubbleBase shotBub, int i, int j) {
		final Grid grid = mGame.gridProc().getGrid();
		mGame.gridProc().park(i, j, shotBub);
		// The checks only run when the grid cell is filled after park.
		if (grid.at(i, j) != null) {
			for (int k = 0; k < 6; ++k) {
				final BubbleBase gridBub = grid.getNeighbor(i, j, k);
				if (gridBub != null) {
					switch (Bubble.Type.value(gridBub.getType())) {
					case SOAP:
						final Bubble bub = BubbleFactory.create(Type.FOAM, 0,
								0);
						bub.play("from_soap", 15, 0);
						SoundManager.play("foam");
						gridBub.requestReplacement(bub);
						final FoamBubble shotRep = new FoamBubble(
								Type.FOAM, 0, 0);
						shotRep.formOver(Type.value(shotBub.getType()));
						shotBub.requestReplacement(shotRep);
						break;
					default:
						break;
					}
					grid.getNeighbor(i, j, k).onNeighborPark(shotBub);
				}
			}
		}
	}

	public int getScore() {
		return mScore;
	}

	/**
	 * Values of 0 or below from the star meter are raised to 1; doLoseSeq sends 0 straight to
	 * listeners instead.
	 */
	public int getStars() {
		int starNum = mStarMeter.findNearestStop(mShotsRemaining);
		if (starNum <= 0) {
			starNum = 1;
		}
		return starNum;
	}

	public int getShotsRemaining() {
		return mShotsRemaining;
	}

	public void addStatsListener(StatsListener listener) {
		mStatsListeners.add(listener);
	}

	public void removeStatsListener(StatsListener listener) {
		mStatsListeners.removeValue(listener, true);
	}
	
	public void setStateListener(gameProcessListener listener) {
		mGameProcessListener = listener;
	}

	public ICharacter piggy() {
		return mPiggy;
	}

	public ICannonView getCannonView() {
		return cannonView;
	}

	/**
	 * Stats always get the new star value; listeners hear only when dispatch is true, with added
	 * passed on as the animation flag.
	 */
	private void _setShotsRemaining(int shotsRemaining, boolean dispatch,
			boolean added) {
		mShotsRemaining = shotsRemaining;
		mGameStats.stars = getStars();
		if (mStatsListeners.size > 0 && dispatch) {
			for (StatsListener s : mStatsListeners) {
				s.onShotsUpdate(mShotsRemaining, added);
				s.onStarsUpdate(getStars());
			}
		}
	}

	private void _setShotsRemaining(int shotsRemaining, boolean dispatch) {
		_setShotsRemaining(shotsRemaining, dispatch, false);
	}

	private void _setScore(int score, boolean dispatch) {
		mScore = score;
		mGameStats.score = score;
		if (mStatsListeners.size > 0 && dispatch) {
			for (StatsListener s : mStatsListeners) {
				s.onScoreUpdate(score);
			}
		}
	}

	/**
	 * Re-sends current shots, stars and score, for example to a listener added after the last
	 * change.
	 */
	public void updateStatsListener() {
		_setShotsRemaining(mShotsRemaining, true);
		_setScore(mScore, true);
	}

	/**
	 * The first bolt starts and ends at the source point; then one bolt goes from the source to
	 * every grid bubble whose group set holds the given group.
	 */
	private void shootBolts(float x0, float y0, BubGroup group) {
		final Grid grid = mGame.grid();
		SoundManager.play("electric");
		EffectManager.shootBolt(x0, y0, x0, y0);
		for (int j = 0; j < grid.getRowNum(); ++j) {
			for (int i = 0; i < grid.getLogicColNum(j); ++i) {
				final BubbleBase bub = grid.at(i, j);
				if (bub != null && bub.getGroupSet().contains(group)) {
					EffectManager.shootBolt(x0, y0, grid.toWx(i, j),
							grid.toWy(j));
				}
			}
		}
	}

	/**
	 * A rewardMul of 1 gives 1/600, and a multiplier of 1.5 gives 0.0025.
	 */
	public static float getRewardFactor() {
		return 1f / 600f * ExpGroups.rewardMul();
	}

	private static Type getType(BubbleBase bub) {
		return bub != null ? Bubble.Type.value(bub.getType()) : null;
	}

	/**
	 * Returns false only when the hit bubble is AIR, after popping it; every other branch returns
	 * true.
	 */
	@Override
	public boolean onCollision(BubbleBase shotBub, BubbleBase gridBub,
			int parkI, int parkJ) {
		final GridProcessor gridProc = mGame.gridProc();
		// Saved so handleShotFinished can place the rating and score popups where the shot ended.
		mShotFinalX = shotBub.posX;
		mShotFinalY = shotBub.posY;
		// A mine shot explodes at the hit bubble's cell, or at the park cell when it hit no
		// bubble.
		if (getType(shotBub) == Bubble.Type.MINE) {
				if (gridBub != null) {
					if (gridBub.getType() == Bubble.Type.AIR.ordinal()) {
						gridProc.pop(gridBub.posX, gridBub.posY);
						return false;
					}
					explodeMine(shotBub, mGame.grid().toBx(gridBub.posX,
							gridBub.posY), mGame.grid().toBy(gridBub.posY));
				} else {
					explodeMine(shotBub, parkI, parkJ);
				}
				return true;
		} else {
			if (gridBub != null) {
				switch (Bubble.Type.value(gridBub.getType())) {
				// A shot that hits a grid mine sets off the grid mine around its own cell, then
				// continues after the switch.
				case MINE:
					explodeMine(gridBub, mGame.grid().toBx(gridBub.posX,
							gridBub.posY), mGame.grid().toBy(gridBub.posY));
					break;
				case VENT:
					break;
				case MAGIC:
					EffectManager.darken(3);
					final float srcX = gridBub.posX;
					final float srcY = gridBub.posY;
					// The shot's first colour group picks which bubbles get bolts and are popped,
					// together with the magic bubble itself; the shot does not park.
					final BubGroup group = shotBub.getGroupSet().getFirst();
					shootBolts(srcX, srcY, group);
					gridProc.pop(gridBub.posX, gridBub.posY);
					gridProc.pop(shotBub.getGroupSet().getFirst());
					shotBub.onPop();
					return true;
				case ROW_CLEARING:
					final Grid grid = gridProc.getGrid();
					final int rowToRemove = gridProc.getGrid().toBy(
							gridBub.posY);
					EffectManager.darken(3);
					SoundManager.play("electric");
					EffectManager.shootBolt(0, gridBub.posY, grid.getWidth(),
							gridBub.posY);
					EffectManager.shootBolt(grid.getWidth(), gridBub.posY, 0,
							gridBub.posY);
					// Each bubble in the row is cleared from its cell, attached back at the same
					// cell and asked to pop; removeFloaters then drops bubbles no longer
					// connected.
					for (int i = 0; i < grid.getColNum(); ++i) {
						final BubbleBase bub = grid.at(i, rowToRemove);
						if (bub != null) {
							grid.set(i, rowToRemove, null);
							grid.attach(bub, i, rowToRemove);
							bub.requestPop();
						}
					}
					shotBub.onPop();
					gridProc.removeFloaters();
					return true;
				case AIR:
					gridProc.pop(gridBub.posX, gridBub.posY);
					return false;
				case MOLD:
					// A non-mine shot is slowed to 10%, written straight into the park cell
					// without park, so soap and onNeighborPark reactions do not run, and is then
					// replaced by mold formed over its type.
					if (shotBub.getType() != Bubble.Type.MINE.ordinal()) {
						SoundManager.play("mold_stick");
						shotBub.velX *= 0.1;
						shotBub.velY *= 0.1;
						mGame.grid().set(parkI, parkJ, shotBub);
						final MoldBubble rep = new MoldBubble(
								Type.MOLD, 0, 0);
						rep.formOver(Type.value(shotBub.getType()));
						shotBub.requestReplacement(rep);
					} else {
						shotBub.velX *= 0.1;
						shotBub.velY *= 0.1;
						park(shotBub, parkI, parkJ);
					}
					return true;
				default:
					// Plain hits slow the shot to 10% before parking it at the given cell.
					shotBub.velX *= 0.1;
					shotBub.velY *= 0.1;
					park(shotBub, parkI, parkJ);
					return true;
				}
				// Reached after hitting a mine or a vent
				if (shotBub.getType() != Bubble.Type.MINE.ordinal()) {
					((NormalBubble) shotBub).shred();
					SoundManager.play("vent_shred");
				} else {
					shotBub.velX *= 0.1;
					shotBub.velY *= 0.1;
					park(shotBub, parkI, parkJ);
				}
				return true;
			} else {
				// With no bubble hit, the shot parks at the given cell.
				park(shotBub, parkI, parkJ);
				return true;
			}
		}
	}

	@Override
	public boolean onBorderCollision() {
		return false;
	}

	/**
	 * Counts consecutive popping shots, adds pops to the kill count and grants moves for popped
	 * plus bubbles.
	 */
	@Override
	public void onPop(int count, Array<BubbleBase> bubbsPopped) {
		// A pop extends the combo only when exactly one shot was spent since the last pop: pops at
		// 10, 9, 8 shots give 1, 2, 3 and onCombo(3); a pop at 6 next resets to 1, as does a
		// second pop during the same shot.
		if (mShotsRemaining == mLastPopShots - 1) {
			++mComboCounter;
			if (mComboCounter > COMBO_MIN) {
				for (StatsListener s : mStatsListeners) {
					s.onCombo(mComboCounter);
				}
			}
		} else {
			mComboCounter = 1;
		}
		playCharacterAnimation(OneTimeAnimation.POP);
		mLastPopShots = mShotsRemaining;
		mKillCount += count;
		int totalPlusBubbles = 0;
		for (BubbleBase bubble : bubbsPopped) {
			if (bubble instanceof PlusBubble) {
				totalPlusBubbles++;
			}
		}
		if (totalPlusBubbles > 0) {
			// At zero shots, onShot has already cleared the spare, so both bubbles are reloaded
			// before the new moves arrive.
			if (mShotsRemaining == 0) {
				mGame.cannon().setCurrBub(getRandomShootable());
				mGame.cannon().setSpareBub(getRandomShootable());
			}
			_setShotsRemaining(
					getShotsRemaining() + PlusBubble.MOVES_ADDED_PER_BUBBLE
							* totalPlusBubbles, true, true);
		}
	}

	/**
	 * Re-sends the unchanged score and adds fallen bubbles to this shot's kill count.
	 */
	@Override
	public void onFall(int count) {
		for (StatsListener s : mStatsListeners) {
			s.onScoreUpdate(mScore);
		}
		mKillCount += count;
	}

	@Override
	public void onPark(int popCount) {
	}

	public int countDucks() {
		return mGame.grid().getBubCount(BubGroup.SPECIAL1);
	}

	/**
	 * Counts only the six plain colour types; onLogic uses a non-zero count to keep a non-duck
	 * game going.
	 */
	public int countNormalBubs() {
		final Grid grid = mGame.grid();
		int counter = 0;
		for (int j = 0; j < grid.getRowNum(); ++j) {
			for (int i = 0; i < grid.getColNum(); ++i) {
				final BubbleBase bub = grid.at(i, j);
				if (bub == null)
					continue;
				if (bub.getType() == Bubble.Type.RED.ordinal()
						|| bub.getType() == Bubble.Type.GREEN.ordinal()
						|| bub.getType() == Bubble.Type.BLUE.ordinal()
						|| bub.getType() == Bubble.Type.MAGENTA.ordinal()
						|| bub.getType() == Bubble.Type.CYAN.ordinal()
						|| bub.getType() == Bubble.Type.YELLOW.ordinal()) {
					++counter;
				}
			}
		}
		return counter;
	}

	public boolean gameOver() {
		return mNormalGameStateHandler.getState() == NormalGameState.LOST
				|| mNormalGameStateHandler.getState() == NormalGameState.WON;
	}

	/**
	 * Touch zone is a circle of SWAP_RAD around the point halfway from the cannon to the spare
	 * bubble offset; a touch 60 across and 60 up gives 7200, outside 6400.
	 */
	private boolean inSwapArea(float tx, float ty) {
		final float dx = mGame.cannon().getPosX()
				+ SPARE_BUB_OFF_FROM_CENTER_X / 2 - tx;
		final float dy = mGame.cannon().getPosY()
				+ SPARE_BUB_OFF_FROM_CANNON_Y / 2 - ty;
		return dx * dx + dy * dy < SWAP_RAD * SWAP_RAD;
	}

	private void handleOngoingInput(TouchInput input) {
		final Cannon cannon = mGame.cannon();
		final float tx = input.lastX();
		final float ty = input.lastY();
		// Touching the swap zone turns shooting off, so releasing there swaps instead of firing.
		mGame.shootingEnabled = !inSwapArea(tx, ty);
		if (!input.touching() && !mGame.aimlineAlwaysOn
				&& !mGame.isFirstShotAimLineRecording) {
			// Without a touch the cannon aims at a point 70 below its position in y, unless the
			// aim line must stay visible.
			cannon.setAimDest(cannon.getPosX(), cannon.getPosY() - 70);
		}
		if (input.touching()
				&& mNormalGameStateHandler.getState() == NormalGameState.ONGOING) {
			mGame.setShowAimInstructions(false);
		}
		if (input.touching() && !inSwapArea(tx, ty)) {
			cannon.setAimDest(tx, ty);
		}
		// On release, a swap needs a spare and a release in the swap zone; a shot needs a target
		// in aim range and a release more than one cell from the cannon tip.
		if (input.justReleased()) {
			final float dx1 = mGame.cannon().getCannonTipX() - tx;
			final float dy1 = mGame.cannon().getCannonTipY() - ty;
			final float r = mGame.grid().getCellSize();
			if (mGame.cannon().getSpareBub() != null && inSwapArea(tx, ty)) {
				mGame.cannon().swapBubs();
				mGameStats.swapCount++;
				SoundManager.play("swap");
				if(mGameProcessListener != null){
					mGameProcessListener.onSwap();
				}
			} else if (!cannon.targetOutOfRange(tx, ty)
					&& dx1 * dx1 + dy1 * dy1 > r * r) {
				cannon.pointAt(tx, ty);
				if (mGame.canShoot()) {
					// mShotsUsed counts only shots the engine allows, while mShotsRemaining drops
					// later in onShot.
					mShotsUsed++;
					mGame.shoot();
				}
			}
		}
	}

	public void handleInput(TouchInput input) {
		switch (mNormalGameStateHandler.getState()) {
		case ONGOING:
			handleOngoingInput(input);
			break;
		case OVERVIEWING:
			// During the overview the first touch raises the cannon speed to 4.5 times; the check
			// keeps the skip event from firing again.
			if (input.justTouched() && mOverviewSpeedMul < 4.5f) {
				mOverviewSpeedMul = 4.5f;
				mGameProcessListener.onOverviewSkipped();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Scores the shot from the kills and bounces gathered since onShot, then shows a rating image
	 * and a score image for its category where the shot ended, if names exist for it.
	 */
	private void handleShotFinished() {
		final int cat = NormalRatingRules.catShot(mKillCount, mBounceCount);
		final int pts = NormalRatingRules.calcShotScore(mKillCount, mBounceCount);
		_setScore(getScore() + pts, true);
		float dx = 0;
		float dy = 100;
		if (cat < RATING_IMG_NAMES.length && RATING_IMG_NAMES[cat] != null) {
			final TextureRegion reg = SpriteSheetManager
					.findRegion(RATING_IMG_NAMES[cat]);
			final EffectActor rating = EffectManager.spawnActor(
					reg, mShotFinalX - reg.getRegionWidth() / 2 + dx,
					mShotFinalY - reg.getRegionHeight() / 2 + dy);
			// Starts enlarged and invisible; after 0.3 s it shrinks to normal while fading in,
			// then wobbles and rotates while the bonus action moves it before removal.
			rating.setScale(3.3f);
			rating.setColor(1f, 1f, 1f, 0f);
			final Action wobble = new Wobble().setFreq(1f, 1f)
					.setMaxScale(1.1f, 1.1f).setDamping(0.95f).setPhase(0, 0.1f);
			final Action rot = new Action() {
				float mTimer = 0;
				float mAmount = 20;

				@Override
				public boolean act(float delta) {
					// Rotation amplitude shrinks by 9% per act call, e.g. from 20 to about 7.8
					// after ten calls; the action never finishes, so removeActor in leave ends it.
					mAmount *= 0.91f;
					actor.setRotation(sinf(mTimer * 30) * mAmount);
					mTimer += delta;
					return false;
				}
			};
			final Action enter = Actions.parallel(
					Actions.scaleTo(1, 1, 0.4f), Actions.fadeIn(0.2f));
			final Action leave = Actions.sequence(createBonusAction(0.5f, -10,
					-40, 1.3f), Actions.removeActor());
			rating.addAction(Actions.delay(0.3f, Actions.sequence(enter,
					Actions.parallel(wobble, rot, Actions.delay(0, leave)))));
		}
		if (cat < SCORE_IMG_NAMES.length && SCORE_IMG_NAMES[cat] != null) {
			final TextureRegion reg = SpriteSheetManager
					.findRegion(SCORE_IMG_NAMES[cat]);
			// Placed 50 below and 5 left of the rating image, and hidden until its 0.3 s delay
			// ends.
			final EffectActor score = EffectManager.spawnActor(reg, mShotFinalX
					- reg.getRegionWidth() / 2 - 5 + dx, mShotFinalY
					- reg.getRegionHeight() / 2 - 50 + dy);
			score.setVisible(false);
			score.addAction(Actions.sequence(Actions.delay(0.3f, Actions.show()),
					createBonusAction(0.5f, -10,
					-40, 1.3f),
					Actions.removeActor()));
		}
	}

	@Override
	public void onLogic(TouchInput input, float dt) {
		// Order matters: input and scheduled tasks first, then the win and lose checks, cannon
		// height, animation, reloading vanished colours, scoring a finished shot and finally the
		// timers.
		if (mNormalGameStateHandler.getState() != NormalGameState.PAUSED) {
			handleInput(input);
			mScheduler.logic(dt);
			// Win and lose are judged only between shots, so a shot in flight can still clear the
			// board or add moves.
			if (mNormalGameStateHandler.getState() == NormalGameState.ONGOING
					&& !mGame.shotInProgress()) {
				if ((Consts.IS_DUCK_GAME ? countDucks() != 0
						: countNormalBubs() != 0)) {
					// With no shots and no pending extra moves the game waits in LIMBO;
					// continueGame or doLoseSeq ends that state.
					if (mShotsRemaining <= 0 && !activatedMoreShots) {
								mNormalGameStateHandler
										.setState(NormalGameState.LIMBO);
								playCharacterAnimation(OneTimeAnimation.LIMBO);
								if(mGameProcessListener != null){
									mGameProcessListener.onAboutToLose();
								}
					}
				} else {
					// Duck games are won when no SPECIAL1 bubbles remain, other games when no
					// plain colour bubbles remain.
					doWinSeq();
				}
				// Extra moves are granted only after more than 1 s of ONGOING time, since
				// mOngoingTimer advances only in that state.
				if (activatedMoreShots && mOngoingTimer > 1.0f) {
					_setShotsRemaining(mShotsRemaining + EXTRA_MOVES, true,
							true);
					activatedMoreShots = false;
				}
			}
			if (!gameOver()) {
				adjustCannonY(dt);
			}
			if ((input.touching() && mNormalGameStateHandler.getState() == NormalGameState.ONGOING)
					|| mGame.shotInProgress()) {
				toggleCharacterAnimation(ContinuesAnimation.AIMING, true);
			} else {
				toggleCharacterAnimation(ContinuesAnimation.AIMING, false);
			}
			final BubbleBase currBub = mGame.cannon().getCurrBub();
			final BubbleBase spareBub = mGame.cannon().getSpareBub();
			// A loaded bubble whose colour has left the board is rerolled; bubbles with no group,
			// such as specials, are kept.
			if (currBub != null
					&& !currBub.getGroupSet().isEmpty()
					&& mGame.grid().getBubCount(
							currBub.getGroupSet().getFirst()) == 0)
				mGame.cannon().setCurrBub(getRandomShootable());
			if (spareBub != null
					&& !spareBub.getGroupSet().isEmpty()
					&& mGame.grid().getBubCount(
							spareBub.getGroupSet().getFirst()) == 0)
				mGame.cannon().setSpareBub(getRandomShootable());
			if (mGame.justFinishedShot()) {
				handleShotFinished();
			}
			if (mNormalGameStateHandler.getState() == NormalGameState.ONGOING) {
				mOngoingTimer += dt;
			}
			mTimer += dt;
		}
	}

	/**
	 * Spends one shot and resets the per-shot kill and bounce counters that handleShotFinished
	 * reads.
	 */
	@Override
	public void onShot(BubbleBase shotBub) {
		++mGameStats.shotsCount;
		_setShotsRemaining(mShotsRemaining - 1, true);
		final Cannon cannon = mGame.cannon();
		SoundManager.play("cannon_pop");
		// With one or zero shots left the spare is removed; e.g. firing at 2 leaves 1, which only
		// the loaded bubble can use.
		if (mShotsRemaining < 2) {
			cannon.setSpareBub(null);
		}
		mKillCount = 0;
		mBounceCount = 0;
	}

	/**
	 * bubsUsed and initialShotsRem are taken before any scheduling, so the victory report uses the
	 * counts at the moment of winning.
	 */
	public void doWinSeq() {
		final int bubsUsed = shotsUsed();
		final int initialShotsRem = mShotsRemaining;
		mNormalGameStateHandler.setState(NormalGameState.WON);
		playCharacterAnimation(OneTimeAnimation.WIN);
		mGame.cannon().setCurrBub(null);
		mGame.cannon().setSpareBub(null);
		MusicManager.playVictoryMusic();
		if (mShotsRemaining > 0) {
			// Each run adds POINTS_PER_SHOT_REM, shows rem as the shots left and may launch a free
			// bubble; mShotsRemaining itself is not lowered. The run with rem 0 logs the win and
			// schedules onVictory, but only when a listener is set.
			mScheduler.schedule(new Task() {
				@Override
				public void run(int rem) {
					if (LAUNCH_FREE_BUBBLES_ON_WIN) {
						// Launched colours cycle through the level's initial groups by rem modulo
						// their count, e.g. 3 groups and rem 4 pick index 1.
						final NormalBubble bub = (NormalBubble) BubbleFactory
								.create(
										NormalBubble
												.groupToType(mInitialGroups
														.get(rem
																% mInitialGroups.size)),
										mGame.cannon().getCannonTipX(),
										mGame.cannon().getCannonTipY()
												+ LAUNCH_FREE_BUBBLES_Y_OFFSET);
						final float ang = Util
								.randf(-1.7707964f, -1.3707963f);
						final float speed = Util.randf(700, 800);
						bub.isCannonBub = true;
						bub.setVel(cosf(ang) * speed, sinf(ang) * speed);
						bub.setAccel(0, 1000);
						mGame.addFreeBub(bub, false);
					}
					for (StatsListener s : mStatsListeners) {
						s.onShotsUpdate(rem, false);
					}
					_setScore(mScore + POINTS_PER_SHOT_REM, true);
					SoundManager.play("cannon_pop");
					if (rem == 0) {
						if(mGameProcessListener != null){
							Analytics.logEvent(
									"won_level", 
									"remShots", String.valueOf(initialShotsRem),
									"score", String.valueOf(mScore));
							mScheduler.schedule(new Task() {
								@Override
								public void run(int rem) {
									mGameProcessListener
											.onVictory(mScore, bubsUsed, bubsUsed + initialShotsRem, getStars());
								}
							}, INGAME_WIN_POPUP_DELAY);
						}
					}
				}
			}, 1, 0.1f, mShotsRemaining);
		} else {
			mScheduler.schedule(new Task() {
				@Override
				public void run(int rem) {
					mGameProcessListener.onVictory(mScore, bubsUsed, bubsUsed + initialShotsRem, getStars());
				}
			}, INGAME_WIN_POPUP_DELAY);
		}
	}

	/**
	 * Static, so it keeps counting losses across every instance in the process.
	 */
	public static int lostCounter = 0;
	/**
	 * Sends zero stars to listeners and reports failure to the process listener after
	 * INGAME_LOSE_POPUP_DELAY.
	 */
	public void doLoseSeq() {
		Analytics.logEvent("lost_level");
		++lostCounter;
		mNormalGameStateHandler.setState(NormalGameState.LOST);
		playCharacterAnimation(OneTimeAnimation.LOSE);
		MusicManager.playFailureMusic();
		for (StatsListener listener : mStatsListeners) {
			listener.onStarsUpdate(0);
		}
		mScheduler.schedule(new Task() {
			@Override
			public void run(int rem) {
				mGameProcessListener.onFailure(mScore, shotsUsed());
			}
		}, INGAME_LOSE_POPUP_DELAY);

	}

	public float getInvItemRad() {
		return 43f;
	}

	/**
	 * Items stack in one column near the right edge, 88 apart going down: n = 0 at height - 100, n
	 * = 1 at height - 188.
	 */
	public float getInvItemX(int n) {
		return mGame.getWidth() - getInvItemRad() * 2;
	}

	public float getInvItemY(int n) {
		return mGame.getHeight() - 100 - (getInvItemRad() * 2 + 2) * n;
	}

	/**
	 * id must be a Bubble.Type name, since Enum.valueOf throws IllegalArgumentException for any
	 * other; each use adds one to that id's count in the level stats.
	 */
	@Override
	public void onUseItem(String id) {
		mGame.cannon().setCurrBub(
				BubbleFactory.create(Bubble.Type.valueOf(id), 0, 0));
		mGameStats.boostsUsed
				.put(id,
						mGameStats.boostsUsed.containsKey(id) ? mGameStats.boostsUsed
								.get(id) + 1 : 1);
	}

	/**
	 * Leaves LIMBO by adding shots and reloading both bubbles, since onShot cleared the spare near
	 * zero shots; the "more moves" stat counts only positive additions.
	 */
	public void continueGame(int addShots) {
		_setShotsRemaining(getShotsRemaining() + addShots, true, true);
		if (addShots > 0) {
			mGameStats.boostsUsed.put(
					"more moves",
					mGameStats.boostsUsed.containsKey("more moves") ? mGameStats.boostsUsed
							.get("more moves") + 1 : 1);
		}
		mGame.cannon().setCurrBub(getRandomShootable());
		mGame.cannon().setSpareBub(getRandomShootable());
		mNormalGameStateHandler.setState(NormalGameState.ONGOING);
		playCharacterAnimation(OneTimeAnimation.ONGOING);
	}

	/**
	 * Allowed only while playing with a loaded bubble, and only when that bubble is not already of
	 * the item's type.
	 */
	@Override
	public boolean canUseItem(String id) {
		return mNormalGameStateHandler.getState() == NormalGameState.ONGOING
				&& mGame.cannon().getCurrBub() != null
				&& Bubble.Type.valueOf(id).ordinal() != mGame.cannon()
						.getCurrBub().getType();
	}

	@Override
	public void onProgressUpdated() {

	}

	@Override
	public void onItemAdded(String id, int n) {

	}

	@Override
	public void onItemUsed(String id) {

	}

	@Override
	public void onCoinNumChange(int currCoinNum) {

	}

	@Override
	public void onLifeNumChange(int currLives) {

	}

	@Override
	public void onMessageNumUpdated(int n, boolean hasNew) {

	}

	public NormalGameState gameState() {
		return mNormalGameStateHandler.getState();
	}

	/**
	 * The rectangle is IDEAL_HEIGHT tall with its top edge at the cannon tip plus the launch
	 * offset after a win, otherwise at the cannon position minus ACTIVE_AREA_OFFSET.
	 */
	@Override
	public Rectangle activeArea() {
		return mNormalGameStateHandler.getState() == NormalGameState.WON ? new Rectangle(
				0, mGame.cannon().getCannonTipY()
						+ LAUNCH_FREE_BUBBLES_Y_OFFSET - IDEAL_HEIGHT,
				mGame.grid().getWidth(), IDEAL_HEIGHT)
				: new Rectangle(0, mGame.cannon().getPosY()
						- ACTIVE_AREA_OFFSET - IDEAL_HEIGHT,
						mGame.grid().getWidth(), IDEAL_HEIGHT);
	}

	@Override
	public void onBounce(BubbleBase shotBub) {
		++mBounceCount;
	}

	@Override
	public boolean showAimLine() {
		return mNormalGameStateHandler.getState() == NormalGameState.ONGOING;
	}

	/**
	 * "moves" defers EXTRA_MOVES to onLogic, "aimline" widens the aim line to 15 bounces and
	 * length 10000, and "MINE" stores one mine item in user data without a stats entry; other ids
	 * do nothing.
	 */
	@Override
	public void onBoostActivated(String id) {
		if (id.equals("moves")) {
			activatedMoreShots = true;
			mGameStats.boostsUsed.put(id,
					mGameStats.boostsUsed.containsKey(id) ? mGameStats.boostsUsed
							.get(id) + 1 : 1);
		} else if (id.equals("aimline")) {
			mGame.aimLine().setMaxBounces(15);
			mGame.aimLine().setMaxLen(10000);
			mGameStats.boostsUsed.put(id,
					mGameStats.boostsUsed.containsKey(id) ? mGameStats.boostsUsed
							.get(id) + 1 : 1);
		} else if (id.equals("MINE")) {
			UserData.getInstance().putItem("MINE", 1);
		}
	}
}
