/*
 * Runs one level of the bubble shooter as a libGDX Screen. The constructor wires game state,
 * rules, stats, HUD and inventory overlays, a scene2d stage and a popup navigator. Each render
 * calls logic to feed touch input to the game, then draws the background, the game and the effects
 * in several coordinate spaces before drawing the stage. Rules callbacks (overview, victory,
 * failure, swap, about to lose) and popup or overlay action strings move the level between the
 * boost menu, instruction popups, play and result popups. restart and changeLevel reuse the same
 * rules, stats, stage and navigator instead of building a new screen.
 */
package com.me.piggy.screens.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.me.bubengine.AimLine;
import com.me.bubengine.BubGroup;
import com.me.bubengine.BubbleBase;
import com.me.bubengine.Cannon;
import com.me.bubengine.Game;
import com.me.bubengine.Grid;
import com.me.bubengine.LevelLocation;
import com.me.bubengine.SpriteSheetManager;
import com.me.bubengine.Timer;
import com.me.bubengine.events.PoolableEvent;
import com.me.bubengine.events.PoolableEventDispatcher;
import com.me.bubengine.navigator.Navigator;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.me.piggy.Consts;
import com.me.piggy.GlobalTimer;
import com.me.piggy.InstructionManager;
import com.me.piggy.PiggyLevelData;
import com.me.piggy.Prefs;
import com.me.piggy.Renderer;
import com.me.piggy.UserData;
import com.me.piggy.WadManager;
import com.me.piggy.cannons.views.CannonViewFactory;
import com.me.piggy.cannons.views.ICannonView;
import com.me.piggy.characters.CharacterFactory;
import com.me.piggy.characters.ICharacter;
import com.me.piggy.effects.gameplay.EffectManager;
import com.me.piggy.events.NormalGameLoseEvent;
import com.me.piggy.events.NormalGameWinEvent;
import com.me.piggy.events.handlers.NormalRulesServerAnalytics;
import com.me.piggy.overlays.Overlay;
import com.me.piggy.overlays.Tips;
import com.me.piggy.popups.BoostPopup;
import com.me.piggy.popups.BuyBomb;
import com.me.piggy.popups.CrossPromotionPopup;
import com.me.piggy.popups.FailurePopup;
import com.me.piggy.popups.GetMovesPopup;
import com.me.piggy.popups.HelpPopup;
import com.me.piggy.popups.InstructionPopup;
import com.me.piggy.popups.InstructionPopup2;
import com.me.piggy.popups.InstructionPopup2Params;
import com.me.piggy.popups.InstructionPopup3;
import com.me.piggy.popups.InstructionPopup3Params;
import com.me.piggy.popups.InstructionPopupParams;
import com.me.piggy.popups.PausePopup;
import com.me.piggy.popups.Popup;
import com.me.piggy.popups.PopupDisplayer;
import com.me.piggy.popups.PopupNavigator;
import com.me.piggy.popups.RatePopup;
import com.me.piggy.popups.SimplePopups;
import com.me.piggy.popups.VictoryPopup;
import com.me.piggy.popups.YesNoPopup;
import com.me.piggy.rules.normal.NormalGameLevelStats;
import com.me.piggy.rules.normal.NormalGameRules;
import com.me.piggy.rules.normal.NormalGameState;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.map.MapScreen;
import com.galtara.CrossPromotion;
import com.galtara.services.Analytics;
import com.galtara.util.CoordSysTree;
import com.galtara.util.KakaStage;
import com.galtara.util.TouchInput;
import com.galtara.util.Util;

public class GameScreen implements Screen, NormalGameRules.gameProcessListener, PopupDisplayer.ActionListener, Overlay.ActionListener {

    /**
     * Seconds accumulated from the clamped frame deltas in logic; passed to TouchInput.update as
     * its time value.
     */
    private float mTimer;
    private boolean paused;

    /**
     * Static, so it outlives screen instances: the no-argument constructor reopens this level, and
     * the constructor and changeLevel keep it current.
     */
    private static int lastLevelPlayed = 1;

    /**
     * Actor names given to the tip actors added to the stage; fadeOutAndDie looks tips up by these
     * names, so they must match the names passed to Tips.
     */
    private final static String SKIP_TIP_NAME = "tap-to-skip";
    private final static String SWAP_TIP_NAME = "tap-to-swap";
    private final static String SWAP_ARROWS_NAME = "swap-arrows";

    /**
     * Counts restart-game actions on the current level; reset by the constructor and changeLevel
     * but not by restart.
     */
    int tries = 0;
    /**
     * Only the first call to show opens the cross-promotion or boost popup; later calls only
     * reinstall the input processor.
     */
    private boolean mFirstShow = true;
    private CoordSysTree coordSysTree;
    /**
     * Swaps made in the current attempt. onSwap logs analytics only for the first one, and
     * onFailure reads it to decide whether the next attempt should teach swapping.
     */
    private int swapCounter;
    /**
     * Node ids in coordSysTree: NDC is the root (0), REAL_SCREEN is window pixels, IDEAL_SCREEN is
     * the fixed design resolution, FLIPPED_IDEAL_SCREEN is the same with y reversed, and GAME is
     * game units that follow the cannon.
     */
    private int NDC, REAL_SCREEN, IDEAL_SCREEN, FLIPPED_IDEAL_SCREEN, GAME;
    /**
     * Zero-based; every number shown to the player or stored in stats is levelIndex + 1.
     */
    int levelIndex;
    private PiggyLevelData mLevelData;
    private SpriteBatch mBatch;

    private PoolableEventDispatcher<PoolableEvent> gameplayEventDispatcher;

    private Game mGameState;
    private NormalGameLevelStats mGameStats;
    private NormalGameRules mGameRules;

    private Texture mBackgroundTexture;

    private TextureRegion mRoofReg;
    private TextureRegion mHandReg;
    private TextureRegion mSwapSymbol;

    private IngameHudOverlay mHudLayer;
    private InventoryOverlay mInventoryLayer;

    private ICannonView cannonView;
    private ICharacter character;

    private TouchInput input;

    /**
     * Indexed by the AIM_LINE_* constants below; all seven slots are filled in the constructor.
     */
    private TextureRegion[] mAimLineRegs;
    private static int AIM_LINE_RED = 0;
    private static int AIM_LINE_GREEN = 1;
    private static int AIM_LINE_BLUE = 2;
    private static int AIM_LINE_CYAN = 3;
    private static int AIM_LINE_MAGENTA = 4;
    private static int AIM_LINE_YELLOW = 5;
    private static int AIM_LINE_DEFAULT = 6;

    final Group fakeRoot;
    private KakaStage stage;
    private PopupNavigator popupNav;
    /**
     * Set by onFailure when the failed attempt had no swap; forces the swap tip and the swap
     * instruction popup on the next start, and is cleared by onGameStarted and onVictory.
     */
    private boolean showSwapNextTime;

    /**
     * True for displayed levels 3 and 8 (levelIndex 2 and 7), or for any level when the previous
     * attempt failed without a swap.
     */
    public boolean levelNeedsSwapTip() {
        return levelIndex + 1 == 8 || (levelIndex + 1 == 3) || showSwapNextTime;
    }

    /**
     * Only the first level (index 0) turns on the aim instructions and the bouncing hand drawn in
     * drawGame.
     */
    public boolean levelNeedsAimInstructions() {
        return levelIndex == 0;
    }

    /**
     * Uses the same LevelLocation that the play action and onOverviewFinished use to fetch the
     * parameters; null means this level has no instruction popup.
     */
    private boolean levelHasInstructionPopup() {
        return InstructionManager.getInstructionParams(new LevelLocation(0, levelIndex, levelIndex)) != null;
    }

    /**
     * Loads the level data for lastLevelPlayed from the wad, so a fresh screen reopens the most
     * recently played level.
     */
    public GameScreen() {
        this(lastLevelPlayed, new PiggyLevelData(WadManager.wad.getLevelByIndex(lastLevelPlayed)));
    }

    /**
     * The coordinate mappings are added first but are only evaluated when map is called from logic
     * or render, so the GAME mapping can read mGameRules even though it is assigned further down.
     * popupNav is assigned near the end; the inventory overlay and the key listener dereference it
     * only when an event fires.
     */
    public GameScreen(final int levelIndex, final PiggyLevelData levelData) {

        coordSysTree = new CoordSysTree(null);

        NDC = 0;

        // Pairs NDC corner (-1, 1) with pixel (0, 0) and (1, -1) with (width, height), so pixel y
        // grows downward. The window size is read on every call, so a resize needs no rebuild.
        REAL_SCREEN = coordSysTree.add(NDC, new CoordSysTree.Mapping() {
            Matrix4 mat = new Matrix4();

            @Override
            public Matrix4 matrix() {
                Util.mapMat(mat, -1, 1, 1, -1, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                return mat;
            }
        });

        // Fits the ideal rectangle into the window, centers it horizontally and keeps its bottom
        // at the window's bottom. Example: a 1000 px wide window with a fitted width of 800 leaves
        // (1000 - 800) / 2 = 100 px of margin on each side.
        IDEAL_SCREEN = coordSysTree.add(REAL_SCREEN, new CoordSysTree.Mapping() {
            Matrix4 mat = new Matrix4();

            @Override
            public Matrix4 matrix() {

                final float realScrW = Gdx.graphics.getWidth();
                final float realScrH = Gdx.graphics.getHeight();

                Rectangle fit = Util.fit(
                    new Rectangle(0, 0, Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT),
                    new Rectangle(0, 0, realScrW, realScrH));

                // centered horizontally, anchored to the bottom
                final float extraW = (realScrW - fit.width) / 2;
                final float extraH = 0;

                fit.x = extraW;
                fit.y = extraH;

                Util.mapMat(mat,
                    fit.x, fit.y,
                    fit.x + fit.width, fit.y + fit.height,
                    0, 0,
                    Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT);

                return mat;
            }
        });

        // Same fit as IDEAL_SCREEN, but the ideal y range runs from IDEAL_HEIGHT at the bottom to
        // 0 at the top; only the layer particles are drawn in this space.
        FLIPPED_IDEAL_SCREEN = coordSysTree.add(REAL_SCREEN, new CoordSysTree.Mapping() {
            Matrix4 mat = new Matrix4();

            @Override
            public Matrix4 matrix() {

                final float realScrW = Gdx.graphics.getWidth();
                final float realScrH = Gdx.graphics.getHeight();

                Rectangle fit = Util.fit(
                    new Rectangle(0, 0, Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT),
                    new Rectangle(0, 0, realScrW, realScrH));

                // centered horizontally, anchored to the bottom
                final float extraW = (realScrW - fit.width) / 2;
                final float extraH = 0;

                fit.x = extraW;
                fit.y = extraH;

                Util.mapMat(mat,
                    fit.x, fit.y,
                    fit.x + fit.width, fit.y + fit.height,
                    0, Consts.IDEAL_HEIGHT,
                    Consts.IDEAL_WIDTH, 0);

                return mat;
            }
        });


        // Both spans have equal size (gameWidth and MIN_DIST_FROM_CANNON_TO_TOP), so this is a
        // pure shift: game point (0, camY) lands on ideal (10, 100). The cannon therefore always
        // appears at ideal y 100 + CANNON_Y_POSITION_ON_SCREEN. Example: cannonY 500 and an
        // on-screen position of 150 give camY 350.
        GAME = coordSysTree.add(IDEAL_SCREEN, new CoordSysTree.Mapping() {
            Matrix4 mat = new Matrix4();

            @Override
            public Matrix4 matrix() {
                final float camY = mGameRules.cannonY() - Consts.CANNON_Y_POSITION_ON_SCREEN;
                Util.mapMat(mat, 10, 100,
                    mGameRules.gameWidth() + 10,
                    Consts.MIN_DIST_FROM_CANNON_TO_TOP + 100,
                    0, camY,
                    mGameRules.gameWidth(),
                    Consts.MIN_DIST_FROM_CANNON_TO_TOP + camY);
                return mat;
            }
        });

        // Boosts and effects are process-wide singletons, so leftovers from the previous screen
        // are cleared before the new level is set up.
        UserData.getInstance().clearBoosts();
        EffectManager.clear();

        this.levelIndex = levelIndex;
        lastLevelPlayed = levelIndex;

        mLevelData = levelData;

        mBatch = new SpriteBatch();

        // The dispatcher is only started at the end of the constructor, after all listeners and
        // game objects exist.
        gameplayEventDispatcher = new PoolableEventDispatcher<>(NormalGameRules.class);
        gameplayEventDispatcher.addListener(new NormalRulesServerAnalytics(Consts.TEMPLATE_NAME));


        mGameState = new Game();
        mGameStats = new NormalGameLevelStats();
        mGameStats.reset();
        // The rules share the Game and the stats objects and report to the dispatcher;
        // setGameRules links the game back to the same rules.
        mGameRules = new NormalGameRules(mGameState, gameplayEventDispatcher, mGameStats);
        mGameState.setGameRules(mGameRules);


        mGameStats.levelNum = levelIndex + 1;
        // Levels below MAX_LEVEL_ALWAYS_SHOW_AIMLINE pass true here and enable smooth cannon
        // tracking; restart and changeLevel repeat this test.
        mGameRules.restart(levelData, levelIndex < Consts.MAX_LEVEL_ALWAYS_SHOW_AIMLINE);
        mGameState.cannon().setSmoothTracking(levelIndex < Consts.MAX_LEVEL_ALWAYS_SHOW_AIMLINE);
        mBackgroundTexture = new Texture(Gdx.files.internal(GameBackgroundHandler.getWorldBackgroundByLevel(levelIndex)));
        mBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        if (Consts.ROOF_SHOW) {
            mRoofReg = SpriteSheetManager.findRegion("misc/roof");
        }

        if (Consts.AIMLINE_INSTRUCTIONS_SHOW_HAND) {
            mHandReg = SpriteSheetManager.findRegion("misc/hand");
        }

        mSwapSymbol = SpriteSheetManager.findRegion("misc/refreshing");

        // The HUD shows the 1-based level number, the starting shot count and the stored
        // highscore, so the rules must be restarted before this line.
        mHudLayer = new IngameHudOverlay(levelIndex + 1, mGameRules.getShotsRemaining(), UserData.getInstance().getLevelHighscore(levelIndex));
        mHudLayer.addActionListener(this);

        // Only an OPEN_BUY action with MINE params is handled, by opening the bomb purchase popup;
        // any other action is ignored.
        mInventoryLayer = new InventoryOverlay(mGameRules) {
            @Override
            public void onAction(String actionName, String params) {

                if (actionName.equals("OPEN_BUY")) {
                    if (params.equals("MINE")) {
                        popupNav.open(new BuyBomb());
                    }
                }
            }
        };

        // updateStatsListener pushes the current stats to the HUD right away instead of waiting
        // for the first change.
        mGameRules.addStatsListener(mHudLayer);
        mGameRules.setStateListener(this);
        mGameRules.updateStatsListener();
        // The cannon view and character are built from the current cannon and rebuilt the same way
        // in restart and changeLevel after the rules restart.
        cannonView = CannonViewFactory.BuildCannonView(mGameState.cannon());
        character = CharacterFactory.BuildCharacter(mGameState.cannon());
        mGameRules.registerCharacter(character);
        input = new TouchInput();
        // Removed again in dispose; without that the static UserData listeners would keep these
        // rules alive.
        UserData.addChangeListener(mGameRules);


        mAimLineRegs = new TextureRegion[7];
        mAimLineRegs[AIM_LINE_RED] = SpriteSheetManager.findRegion("misc/aimline_particle_red");
        mAimLineRegs[AIM_LINE_GREEN] = SpriteSheetManager.findRegion("misc/aimline_particle_green");
        mAimLineRegs[AIM_LINE_BLUE] = SpriteSheetManager.findRegion("misc/aimline_particle_blue");
        mAimLineRegs[AIM_LINE_CYAN] = SpriteSheetManager.findRegion("misc/aimline_particle_cyan");
        mAimLineRegs[AIM_LINE_MAGENTA] = SpriteSheetManager.findRegion("misc/aimline_particle_magenta");
        mAimLineRegs[AIM_LINE_YELLOW] = SpriteSheetManager.findRegion("misc/aimline_particle_yellow");
        mAimLineRegs[AIM_LINE_DEFAULT] = SpriteSheetManager.findRegion("misc/aimline_particle");


        Analytics.enterLevel(levelIndex);

        fakeRoot = new Group();

        stage = new KakaStage(mBatch);

        // Back or backspace opens the pause menu only when no popup is showing. Otherwise it
        // returns false, so the key is left to other handlers.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.BACKSPACE) {
                    if (popupNav.getDisplayer().getCurrPopup() == null) {
                        openPauseMenu();
                        return true;
                    }
                }

                return false;
            }
        });

        stage.addActor(mHudLayer);
        stage.addActor(mInventoryLayer);

        // The displayer reports popup actions to onPopupAction; the navigator on top of it
        // provides open, replaceTop, back and the history.
        PopupDisplayer pd = new PopupDisplayer(stage);
        pd.addActionListener(this);
        popupNav = new PopupNavigator(pd);

        tries = 0;

        showSwapNextTime = false;

        gameplayEventDispatcher.start();
    }

    /**
     * Replays the same level data. It clears the popup history, resets stats, views and HUD,
     * reopens the boost menu in its non-maximized form and removes both tips at once (duration 0).
     * showSwapNextTime is left as onFailure set it, so the next attempt can still teach swapping.
     */
    public void restart() {

        popupNav.clearHistory();

        UserData.getInstance().clearBoosts();
        EffectManager.clear();

        mGameStats.reset();

        mGameStats.levelNum = levelIndex + 1;
        mGameRules.restart(mLevelData, levelIndex < Consts.MAX_LEVEL_ALWAYS_SHOW_AIMLINE);
        mGameState.cannon().setSmoothTracking(levelIndex < Consts.MAX_LEVEL_ALWAYS_SHOW_AIMLINE);

        mGameRules.updateStatsListener();
        cannonView = CannonViewFactory.BuildCannonView(mGameState.cannon());
        character = CharacterFactory.BuildCharacter(mGameState.cannon());
        mGameRules.registerCharacter(character);

        mInventoryLayer.refresh();

        mHudLayer.reset(UserData.getInstance().getLevelHighscore(levelIndex), mGameRules.getShotsRemaining());
        mHudLayer.hideShotBar(0);

        openBoostMenu(false);

        fadeOutAndDie(SWAP_TIP_NAME, 0.0f);
        fadeOutAndDie(SKIP_TIP_NAME, 0.0f);
        swapCounter = 0;
    }

    /**
     * Moves to another level without building a new screen. The old background texture is disposed
     * before the new one is loaded, and leftover layer particles are cleared. Unlike restart, the
     * popup history is kept and the HUD shot count comes from the level data.
     */
    public void changeLevel(int nextLevelIndex) {

        tries = 0;
        swapCounter = 0;

        PiggyLevelData levelData = new PiggyLevelData(WadManager.wad.getLevelByIndex(nextLevelIndex));

        lastLevelPlayed = nextLevelIndex;

        Analytics.enterLevel(nextLevelIndex);

        UserData.getInstance().clearBoosts();

        this.levelIndex = nextLevelIndex;

        mLevelData = levelData;

        mGameStats.reset();

        mGameStats.levelNum = nextLevelIndex + 1;
        mGameRules.restart(levelData, nextLevelIndex < Consts.MAX_LEVEL_ALWAYS_SHOW_AIMLINE);

        if (mBackgroundTexture != null) {
            mBackgroundTexture.dispose();
        }
        mBackgroundTexture = new Texture(Gdx.files.internal(GameBackgroundHandler.getWorldBackgroundByLevel(levelIndex)));
        mBackgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        cannonView = CannonViewFactory.BuildCannonView(mGameState.cannon());
        character = CharacterFactory.BuildCharacter(mGameState.cannon());
        mGameRules.registerCharacter(character);

        mGameRules.updateStatsListener();

        mGameState.cannon().setSmoothTracking(nextLevelIndex < Consts.MAX_LEVEL_ALWAYS_SHOW_AIMLINE);

        mHudLayer.setLevel(nextLevelIndex + 1);

        mInventoryLayer.refresh();
        openBoostMenu(false);

        mHudLayer.reset(UserData.getInstance().getLevelHighscore(nextLevelIndex), mLevelData.getShots());

        EffectManager.getInstance().layerParticleList.clear();
    }

    /**
     * Clamps the frame time to 1/30 s, so a 0.1 s hitch advances the game by only about 0.033 s.
     * The pointer is unprojected through the stage viewport so that touches landing on stage
     * actors are reported to TouchInput as not free for the game.
     */
    public void logic(float dt) {

        if (dt > 1f / 30f) {
            dt = 1f / 30f;
        }

        mTimer += dt;

        Vector2 tp = new Vector2(Gdx.input.getX(), Gdx.input.getY());
        stage.getViewport().unproject(tp);

        // The raw pixel position is passed together with the REAL_SCREEN to GAME matrix, so the
        // game gets the pointer in the same units it draws in.
        input.update(
            Gdx.input.getX(), Gdx.input.getY(),
            coordSysTree.map(REAL_SCREEN, GAME),
            Gdx.input.isTouched(),
            stage.hit(tp.x, tp.y, true) == null,
            mTimer
        );

        // Gameplay freezes under the pause menu, the help popup and any yes/no popup except the
        // rate popup. Effects, the cannon view and the character keep animating, because they are
        // updated below whichever popup is on top.
        Popup top = popupNav.getTop();
        if (!(top instanceof PausePopup) &&
            !(top instanceof HelpPopup) &&
            !((top instanceof YesNoPopup) && !(top instanceof RatePopup))) {


            mGameState.logic(input, dt);

        }

        EffectManager.logic(dt, mGameRules.activeArea());

        EffectManager.getInstance().bathBubEmitter.setPos(mGameState.cannon().getPosX(), mGameState.cannon().getPosY());

        // With no spare bubble a swap is impossible, so the swap tip is faded out.
        if (mGameState.cannon().getSpareBub() == null) {
            fadeOutAndDie(SWAP_TIP_NAME);
        }

        cannonView.logic(dt);
        character.logic(dt);
    }

    /**
     * Called when the rules enter the overview phase; shows the tap-to-skip tip, which
     * onOverviewFinished and onOverviewSkipped fade out.
     */
    public void onOverviewStarted() {

        if (Consts.SKIP_TAP_TIP_SHOW) {
            stage.addActor(Tips.tapToSkip(SKIP_TIP_NAME,
                Consts.SKIP_TAP_TIP_BG_X_CENTER, Consts.SKIP_TAP_TIP_BG_Y,
                0.5f));
        }
    }

    /**
     * Marks the real start of play: it shows the swap tip when needed, sets the aim instructions
     * and the shot bar, and consumes showSwapNextTime.
     */
    public void onGameStarted() {

        if (levelNeedsSwapTip() && Consts.SWAP_TAP_TIP_SHOW) {
            stage.addActor(Tips.tapToSwap(SWAP_TIP_NAME,
                Consts.SWAP_TAP_TIP_X, Consts.SWAP_TAP_TIP_Y,
                Consts.SWAP_TAP_TIP_DELAY));
        }

        mGameState.setShowAimInstructions(levelNeedsAimInstructions());
        mHudLayer.showShotBar();

        showSwapNextTime = false;
    }

    /**
     * Drawn in IDEAL_SCREEN units and centered horizontally with its bottom at y 0. Example: an
     * 800-wide texture on a 720-wide ideal screen starts at x = -40.
     */
    public void drawBackground() {
        mBatch.setColor(1, 1, 1, 1);

        mBatch.draw(mBackgroundTexture,
            (Consts.IDEAL_WIDTH - mBackgroundTexture.getWidth()) / 2,
            0,
            mBackgroundTexture.getWidth(), mBackgroundTexture.getHeight(),
            0, 0,
            1, 1
        );
    }

    /**
     * Culls against the rules' active area widened by one cell on each side. Example: area x 0,
     * width 600, cell 40 draws bubbles whose posX lies between -40 and 640.
     */
    public void drawBubs(SpriteBatch batch) {
        final Rectangle viewport = mGameRules.activeArea();

        batch.setColor(1, 1, 1, 1);

        final float r = mGameState.grid().getCellSize();

        // only bubbles inside the active area (plus one cell margin) are drawn
        for (final BubbleBase bub : mGameState.bubList()) {

            if (bub.posX > viewport.x - r &&
                bub.posY > viewport.y - r &&
                bub.posX < viewport.x + viewport.width + r &&
                bub.posY < viewport.y + viewport.height + r) {

                bub.draw(batch, r);
            }
        }
    }

    /**
     * Picks the particle colour from the first group in the bubble's group set. A null bubble,
     * BubGroup.NONE or any unlisted group uses the default particle.
     */
    public TextureRegion getAimLineTexReg(BubbleBase currBub) {

        if (currBub == null) {
            return mAimLineRegs[AIM_LINE_DEFAULT];
        }

        BubGroup group = currBub.getGroupSet().getFirst();

        if (group == BubGroup.NONE) {
            return mAimLineRegs[AIM_LINE_DEFAULT];
        }

        switch (group) {
            case RED:
                return mAimLineRegs[AIM_LINE_RED];
            case GREEN:
                return mAimLineRegs[AIM_LINE_GREEN];
            case BLUE:
                return mAimLineRegs[AIM_LINE_BLUE];
            case CYAN:
                return mAimLineRegs[AIM_LINE_CYAN];
            case MAGENTA:
                return mAimLineRegs[AIM_LINE_MAGENTA];
            case YELLOW:
                return mAimLineRegs[AIM_LINE_YELLOW];
            default:
                return mAimLineRegs[AIM_LINE_DEFAULT];
        }
    }

    /**
     * Draw order sets layering: later draws appear on top. The current bubble sits between the
     * cannon's back and front layers, and the shot bubble, effects and hand go over the character.
     */
    public void drawGame(SpriteBatch batch) {
        final Cannon cannon = mGameState.cannon();
        final AimLine aimLine = mGameState.aimLine();
        final Grid grid = mGameState.grid();
        final BubbleBase shotBub = mGameState.shotBub();

        batch.setColor(1, 1, 1, 1);

        if (Consts.ROOF_SHOW) {
            Renderer.draw(batch, mRoofReg,
                    (Consts.IDEAL_WIDTH - mRoofReg.getRegionWidth()) / 2 + Consts.ROOF_CENTER_X_OFFSET,
                    Consts.ROOF_TOP_Y_OFFSET);
        }


        drawBubs(batch);

        if (Consts.AIMLINE_SHOW) {
            aimLine.draw(batch, Consts.AIMLINE_PARTICLES_RADIUS, getAimLineTexReg(cannon.getCurrBub()));
        }

        if (Consts.BATH_BUBBLES_SHOW) {
            EffectManager.getInstance().drawBathBubbles(batch);
        }

        if (mSwapSymbol != null) {
            if (cannon.getSpareBub() != null) {
                batch.draw(mSwapSymbol, cannon.getPosX() + Consts.SWAP_CENTER_X_OFFSET, cannon.getPosY() + Consts.SWAP_Y_OFFSET);
            }
        }

        if (cannon.getSpareBub() != null) {
            cannon.getSpareBub().draw(batch, grid.getCellSize() * Consts.SPARE_BUB_SCALE);
        }

        cannonView.drawBack(batch);

        if (cannon.getCurrBub() != null) {
            cannon.getCurrBub().draw(batch, grid.getCellSize());
        }

        cannonView.drawFront(batch);

        character.draw(batch);

        if (shotBub != null) {
            shotBub.draw(batch, grid.getCellSize());
        }


        EffectManager.draw(batch);

        // The hand follows the game's instruction bouncer position, shifted by fixed offsets, and
        // is drawn only while the game reports that instructions are showing.
        if (mGameState.getShowInstructions() && Consts.AIMLINE_INSTRUCTIONS_SHOW_HAND)
            Renderer.draw(batch, mHandReg,
                    mGameState.getInstructionBouncerX() + Consts.AIMLINE_INSTRUCTIONS_HAND_X_OFF,
                    mGameState.getInstructionBouncerY() + Consts.AIMLINE_INSTRUCTIONS_HAND_Y_OFF);
    }

    /**
     * One batch pass switches projections between IDEAL_SCREEN and GAME while drawing; SpriteBatch
     * flushes on each switch. The stage is drawn after the batch ends. The layer particles are
     * drawn last in flipped ideal space, so they appear above the stage and its popups.
     */
    @Override
    public void render(float dt) {


        logic(dt);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Resets the viewport to the whole window, because the stage's viewport apply on the
        // previous frame may have narrowed it.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // An identity transform, so only the projection set before each draw group positions the
        // sprites.
        mBatch.setTransformMatrix(new Matrix4());

        mBatch.begin();

        mBatch.setProjectionMatrix(coordSysTree.map(IDEAL_SCREEN, NDC));
        drawBackground();

        mBatch.setProjectionMatrix(coordSysTree.map(GAME, NDC));
        drawGame(mBatch);

        mBatch.setProjectionMatrix(coordSysTree.map(IDEAL_SCREEN, NDC));
        EffectManager.drawBackground(mBatch);

        EffectManager.getInstance().drawComboParticles(mBatch);

        mBatch.setProjectionMatrix(coordSysTree.map(GAME, NDC));
        EffectManager.getInstance().drawBolts(mBatch);

        EffectManager.getInstance().drawActors(mBatch);


        mBatch.setProjectionMatrix(coordSysTree.map(IDEAL_SCREEN, NDC));

        mBatch.end();


        stage.act(dt);
        stage.getViewport().apply();
        stage.draw();


        // stage.getViewport().apply() above changed the GL viewport, so it is reset again before
        // the full-window particle pass.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        mBatch.setTransformMatrix(new Matrix4());

        mBatch.begin();
        mBatch.setProjectionMatrix(coordSysTree.map(FLIPPED_IDEAL_SCREEN, NDC));
        EffectManager.getInstance().drawLayerParticles(mBatch);

        mBatch.end();
    }

    /**
     * Picks the popup from the parameter type. The first kind replaces the top popup, the other
     * two open on top of it, and anything else is cast to InstructionPopup3Params, so callers must
     * pass one of the three types.
     */
    public void openInstructions(Object params) {

        if (params instanceof InstructionPopupParams) {
            popupNav.replaceTop(new InstructionPopup((InstructionPopupParams) params), 0);
        } else if (params instanceof InstructionPopup2Params) {
            popupNav.open(new InstructionPopup2((InstructionPopup2Params) params), 0);
        } else {
            popupNav.open(new InstructionPopup3((InstructionPopup3Params) params), 0.0f, 0);
        }
    }


    @Override
    public void resize(int width, int height) {
        // Only the stage needs resizing; the coordinate mappings read the window size each time
        // they are evaluated.
        stage.updateViewport(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Releases the batch and the background texture and detaches the rules from the static
     * UserData listeners.
     */
    @Override
    public void dispose() {
        Analytics.leaveLevel();
        mBatch.dispose();
        mBackgroundTexture.dispose();
        UserData.removeChangeListener(mGameRules);
    }

    /**
     * Reinstalls the stage as the input processor every time. Only the first show opens a popup: a
     * cross-promotion popup when one is enabled and available, otherwise the maximized boost menu.
     */
    @Override
    public void show() {

        Gdx.input.setInputProcessor(stage);


        if (mFirstShow) {
            if (CrossPromotionPopup.isShow()) {
                CrossPromotion.PromoOptions po = CrossPromotion.getRandomPromo("first_game_begin");

                if (po != null) {
                    popupNav.replaceTop(new CrossPromotionPopup(po), 1, 0);
                } else {
                    openBoostMenu(true);
                }
            } else {
                openBoostMenu(true);
            }
        }

        mFirstShow = false;
    }

    @Override
    public void hide() {

    }

    /**
     * Levels below MIN_BUY_LEVEL_IDX skip the boost popup and go straight to the play action with
     * a null popup.
     */
    private void openBoostMenu(boolean maximized) {
        if (levelIndex >= Consts.MIN_BUY_LEVEL_IDX) {
            popupNav.replaceTop(new BoostPopup(levelIndex, UserData.getInstance().getLevelHighscore(levelIndex)), 1, maximized ? 0 : 0.45f) ;
        } else {
            onPopupAction(null, "play");
        }
    }

    /**
     * The pause popup is pushed on top, so the gameplay check in logic freezes the game while it
     * is shown.
     */
    private void openPauseMenu() {

        paused = true;

        popupNav.open(new PausePopup(popupNav));
    }

    private void openHelpLayer() {
        popupNav.open(new HelpPopup(true));
    }

    private void openShopLayer() {
        SimplePopups.tryToOpenStore(popupNav);
    }

    /**
     * Saves progress using the rules' stars and score and dispatches the win event in both
     * branches. Every 30th displayed level (levelIndex 29, 59, ...) shows the rate popup first,
     * and either answer then replaces it with the victory popup.
     */
    @Override
    public void onVictory(final int score, final int bubsUsed, final int bubsRemain, final int stars) {

        final UserData userData = UserData.getInstance();

        userData.updateLevelProgress(levelIndex, mGameRules.getStars(), mGameRules.getScore());

        Prefs.getLastRateLevelIndex();

        if ((levelIndex + 1) % 30 == 0) {

            NormalGameWinEvent e = PoolableEvent.obtain(NormalGameWinEvent.class);

            e.normalGameLevelStats = mGameStats;
            gameplayEventDispatcher.dispatch(e);

            RatePopup rate = new RatePopup(new YesNoPopup.Listener() {
                @Override
                public void onResult(Popup popup, boolean yes) {
                    if (yes) {
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + PlatformSpecificInfo.getAppId());
                        Prefs.setLastRateLevelIndex(levelIndex);
                    }
                    VictoryPopup victoryPopup = new VictoryPopup(levelIndex, bubsUsed, bubsRemain, score, userData.getLevelHighscore(levelIndex), stars);
                    popupNav.replaceTop(victoryPopup);
                }
            });

            popupNav.replaceTop(rate);

        } else {
            NormalGameWinEvent e = PoolableEvent.obtain(NormalGameWinEvent.class);

            e.normalGameLevelStats = mGameStats;
            gameplayEventDispatcher.dispatch(e);

            VictoryPopup victoryPopup = new VictoryPopup(levelIndex, bubsUsed, bubsRemain, score, userData.getLevelHighscore(levelIndex), stars);
            popupNav.replaceTop(victoryPopup);
        }

        mHudLayer.hideShotBar();

        fadeOutAndDie(SWAP_TIP_NAME);
        showSwapNextTime = false;
    }

    /**
     * Dispatches the lose event, takes one life and shows the failure popup. The next attempt
     * teaches swapping only if this one had no swap (swapCounter 0).
     */
    @Override
    public void onFailure(int score, int bubsUsed) {

        final UserData userData = UserData.getInstance();

        NormalGameLoseEvent e = PoolableEvent.obtain(NormalGameLoseEvent.class);
        e.normalGameLevelStats = mGameStats;

        gameplayEventDispatcher.dispatch(e);

        UserData.getInstance().addLives(-1);


        FailurePopup failurePopup = new FailurePopup(levelIndex, bubsUsed, mLevelData.getShots(), score, userData.getLevelHighscore(levelIndex));
        popupNav.replaceTop(failurePopup);

        mHudLayer.hideShotBar();

        fadeOutAndDie(SWAP_TIP_NAME);

        showSwapNextTime = swapCounter < 1;
    }

    /**
     * Actions are compared with ==, which matches only when callers pass string literals or other
     * interned strings; each block handles one action, and a null popup is possible.
     */
    @Override
    public void onPopupAction(Popup popup, String action) {
        if (action == "debug_win") {
            popupNav.open(new VictoryPopup(levelIndex, 5, 10, 300, 10000, 3));
        } // ACTION: debug_win

        // Leaving takes a life unless it comes from the victory, failure or boost popup; onFailure
        // has already taken one for a lost level.
        if (action == "exit-screen") {
            Analytics.logEvent("quit_level");
            if (!(popup instanceof VictoryPopup) && !(popup instanceof FailurePopup) && !(popup instanceof BoostPopup)) {
                UserData.getInstance().addLives(-1);
            }
            Screen mapScreen = new MapScreen();
            Navigator.setScreen(mapScreen);
        } // ACTION: exit-screen

        if (action == "cross-promotion") {
            openBoostMenu(false);
        } // ACTION: cross-promotion

        if (action == "help") {
            openHelpLayer();

            Analytics.logEvent("opened_ingame_help");
        } // ACTION: help

        // Closes every popup and starts the rules. If the rules start an overview, only the skip
        // tip is shown and onOverviewFinished takes over. Otherwise play begins at once, or an
        // instruction popup is shown first, with swap instructions standing in when the level has
        // none of its own.
        if (action == "play") {
            popupNav.closeAll();
            mGameRules.start();

            if (mGameRules.gameState() != NormalGameState.OVERVIEWING) {

                if (!levelHasInstructionPopup() && !showSwapNextTime) {
                    onGameStarted();
                } else {
                    Object instructionParams =
                            InstructionManager.getInstructionParams(new LevelLocation(0, levelIndex, levelIndex));

                    if (instructionParams == null) {
                        instructionParams = new InstructionPopup3Params("instructions/swap");
                    }

                    openInstructions(instructionParams);

                    // The first level shows the shot bar behind its instruction popup instead of
                    // waiting for onGameStarted.
                    if (levelIndex == 0) {
                        mHudLayer.showShotBar();
                    }
                }
            }

            if (mGameRules.gameState() == NormalGameState.OVERVIEWING) {
                onOverviewStarted();
            }

        } // ACTION: play


        // Closes the get-moves popup and continues the current game with EXTRA_MOVES more shots.
        if (action == "more-moves") {

            popupNav.back();

            mGameRules.continueGame(Consts.EXTRA_MOVES);

            Analytics.logEvent("ingame_more_moves");

        } // ACTION: more-moves


        // Dismissing an instruction popup starts play. Dismissing the get-moves popup runs the
        // lose sequence, which leads to onFailure.
        if (action == "hide") {

            if ((popup instanceof InstructionPopup) || //
                (popup instanceof InstructionPopup2) || //
                (popup instanceof InstructionPopup3)) {

                onGameStarted();
            }

            if (popup instanceof GetMovesPopup) {
                mGameRules.doLoseSeq();
            }

            popupNav.back();
        } // ACTION: hide

        if (action == "show-store") {
            openShopLayer();
        } // ACTION: show-store

        // Counts every restart; a restart from the failure popup is not logged as restarted_level.
        if (action == "restart-game") {

            tries++;

            if (!(popup instanceof FailurePopup)) {
                Analytics.logEvent("restarted_level", "shotsRem", String.valueOf(mGameRules.getShotsRemaining()));
            }

            if (popup instanceof YesNoPopup) {
                System.out.println("ZOMGLOL!");
            }

            restart();

        } // ACTION: restart-game

        // Expects the popup to be a VictoryPopup. After the last level in the wad it returns to
        // the map instead of changing level.
        if (action == "next") {
            ((VictoryPopup) popup).removeStarActions();

            if (levelIndex + 1 >= WadManager.wad.getTotalLevelNum()) {
                Screen mapScreen = new MapScreen();
                Navigator.setScreen(mapScreen);
                return;
            }


            changeLevel(levelIndex + 1);
        }
    }

    @Override
    public void onOverlayAction(Overlay overlay, String action) {
        if (action == "pause") {
            openPauseMenu();
        }
    }

    /**
     * Searches the stage root's descendants by name. When the tip is not present nothing happens,
     * so callers may call this whether or not a tip was ever added.
     */
    private void fadeOutAndDie(final String name, float dur) {

        Actor ttsTip = ((Group) stage.getRoot()).findActor(name);

        if (ttsTip != null) {
            ttsTip.addAction(CustomActions.fadeoutAndDie(dur));
        }
    }

    /**
     * Fades over 0.5 s by default.
     */
    private void fadeOutAndDie(String name) {
        fadeOutAndDie(name, 0.5f);
    }


    /**
     * Hides the swap tip and counts the swap in the preferences. Analytics logs only the first
     * swap of an attempt, and only for levelIndex below 70.
     */
    @Override
    public void onSwap() {


        fadeOutAndDie(SWAP_TIP_NAME);

        Prefs.incSwapNum();

        if (swapCounter == 0 && levelIndex < 70) {
            Analytics.logEvent("swap");
        }

        swapCounter++;
    }

    /**
     * Swap instructions from a failed attempt take precedence over the level's own instructions.
     * With neither, play starts directly; otherwise the hide action on the popup starts it.
     */
    @Override
    public void onOverviewFinished() {
        Util.print("OVERVIEW FINISHED");
        fadeOutAndDie(SKIP_TIP_NAME);

        Object params;

        if (showSwapNextTime) {
            params = new InstructionPopup3Params("instructions/swap");
        } else {
            params = InstructionManager.getInstructionParams(new LevelLocation(0, levelIndex, levelIndex));
        }

        if (params != null) {
            openInstructions(params);
        } else {
            onGameStarted();
        }
    }

    /**
     * Only removes the skip tip; everything else is left to the rules.
     */
    @Override
    public void onOverviewSkipped() {
        Util.print("OVERVIEW SKIPPED");
        fadeOutAndDie(SKIP_TIP_NAME);
    }

    /**
     * Early levels (below MIN_BUY_LEVEL_IDX) lose at once. Later levels open the get-moves popup
     * after a 0.15 s timer, and its more-moves or hide action decides the outcome. The return
     * value is always 0.
     */
    @Override
    public int onAboutToLose() {

        Util.print("ABOUT TO LOSe!");

        if (levelIndex < Consts.MIN_BUY_LEVEL_IDX) {
            mGameRules.doLoseSeq();
        } else {
            GlobalTimer.getInstance().schedule(new Timer.Task() {
                @Override
                public void run(int rem) {
                    popupNav.open(new GetMovesPopup(), 1.0f, 0.45f);
                }
            }, 0.15f);
        }

        return 0;
    }
}
