/*
 * Runs a bubble-shooter board each frame: one cannon shot in flight, a grid of parked bubbles, a
 * list of all other live bubbles and an aim-line preview. restart creates a fresh list, Grid and
 * GridProcessor; setCannon, setAimLine and setGameRules must supply the collaborators before logic
 * is called. logic moves the instruction target, lets the rules act, updates the aim line and
 * cannon, moves the shot in substeps, then updates the grid and the bubble list. The shot bubble
 * lives only in mShotBub while flying and joins the list when it parks or reaches the bottom. Pop,
 * fall and park events from the GridProcessor and most shot events are handed to GameRules.
 */
package com.me.bubengine;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.me.piggy.Consts;
import com.galtara.util.TouchInput;
import com.galtara.util.Util;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class Game implements GridProcessor.Listener, BubbleManager {

    // consts //////////////////////////////////////////

    // TODO: cvar
    private static final float SHOT_SPEED = 1200;

    /**
     * The instruction target moves sideways at 90 px/s, stays 50 px from each edge, and sits at
     * cannon y minus 200.
     */
    private static final float INSTRUCTION_BOUNCER_X_VEL = 90;
    private static final float INSTRUCTION_BOUNCER_PADDING = 50;
    private static final float INSTRUCTION_BOUNCER_Y_OFFS = -200;

    // fields //////////////////////////////////////////

    public boolean shootingEnabled;
    public boolean inputEnabled;

    /**
     * While isFirstShotAimLine is set, the aim line uses the first-time fade and touch-time
     * constants; recording and mAimLineFirstShotTimer drive its keep-then-fade sequence before the
     * switch to the regular constants.
     */
    public boolean  isFirstShotAimLine;
    public boolean  isFirstShotAimLineRecording;
    public float mAimLineFadeInTime;
    public float mAimLineFadeOutTime;
    public float mAimLineFirstShotTimer;
    public float mAimLineMinTouchTime;

    public boolean hadFirstFadeIn = false;

    public boolean aimlineAlwaysOn = false;

    // general game rules
    private GameRules mGameRules;

    // shot related
    private BubbleBase mShotBub;

    /**
     * Copy of shotInProgress taken near the start of each logic call, compared later by
     * justFinishedShot.
     */
    private boolean mLastShotInProgress;

    // linked list of bubble objects
    private LinkedList<BubbleBase> mBubList;

    // grid for managing board bubbles
    private Grid mGrid;

    // tool for detecting collisions
    private GridProcessor mGridProc;

    private Cannon mCannon;
    private AimLine mAimLine;

    // misc
    private float mInstructionBouncerX;
    private float mInstructionBouncerVel;
    /**
     * Seconds until the next pop is allowed; lowered by dt each frame and refilled after each pop.
     */
    private float mPopTimeout;

    private boolean mShowInstructions;
    /**
     * Below 0.01 the shot uses the simple grid.collide test; otherwise it is the radius scale for
     * preciseCollision.
     */
    private float mCollRadScale;

    /**
     * Set each frame in handleAimLineLogic from the touch and cannon state.
     */
    private boolean mLockedOnTarget;

    // methods //////////////////////////////////////////

    @Override
    public BubbleBase addFreeBub(BubbleBase bub, boolean first) {
        // Free bubbles go only into the list, not the grid; first puts it at the head so it
        // updates before the others.
        if (first) mBubList.addFirst(bub);
        else mBubList.addLast(bub);
        return bub;
    }

    @Override
    public BubbleBase addBoardBub(BubbleBase bub, int i, int j, boolean first) {
        // Placed at the cell's world position, then put in both the list and grid cell (i, j).
        bub.setPos(mGrid.toWx(i, j), mGrid.toWy(j));
        if (first) mBubList.addFirst(bub);
        else mBubList.addLast(bub);
        mGrid.set(i, j, bub);
        return bub;
    }

    // main entry point
    public void restart(boolean symmetric,
            int colNum, int rowNum,
            float cellSize,
            float collRadScale,
            boolean showInstructions) {
        // Replaces the list, grid and grid processor but keeps the cannon, aim line and rules, and
        // resets the aim line to its first-time constants.
        mShotBub = null;
        shootingEnabled = true;
        inputEnabled = true;
        mBubList = new LinkedList<BubbleBase>();
        mGrid = new Grid(symmetric, colNum, rowNum, cellSize);
        mGridProc = new GridProcessor(mGrid);
        mGridProc.setListener(this);
        mShowInstructions = showInstructions;

        mInstructionBouncerX = mGrid.getWidth() * 0.5f;
        mInstructionBouncerVel = INSTRUCTION_BOUNCER_X_VEL;
        mPopTimeout = 0.0f;

        mCollRadScale = collRadScale;

        mAimLineMinTouchTime = Consts.AIMLINE_FIRST_TIME_LEVEL_TIMEOUT;
        mAimLineFadeInTime = Consts.AIMLINE_FIRST_FADE_IN;
        mAimLineFadeOutTime = Consts.AIMLINE_FIRST_FADE_OUT;

        isFirstShotAimLine = true;
        isFirstShotAimLineRecording = false;

        hadFirstFadeIn = false;
    }

    // utility method (with sane collision precision default value)
    public void restart(boolean symmetric,
            int colNum, int rowNum,
            float cellSize,
            boolean showInstructions) {
        // The 0.8 default picks the precise collision path.
        restart(symmetric, colNum, rowNum, cellSize, 0.8f, showInstructions);
    }

    // instructions are enabled initially. this has to be accessory
    public void setShowAimInstructions(boolean showInstructions) {
        mShowInstructions = showInstructions;
    }

    ////// getters //////////////////////////////////////////

    public BubbleBase shotBub() {
        return mShotBub;
    }

    public List<BubbleBase> bubList() {
        return mBubList;
    }

    public Grid grid() {
        return mGrid;
    }

    public GridProcessor gridProc() {
        return mGridProc;
    }

    public AimLine aimLine() {
        return mAimLine;
    }

    public void setAimLine(AimLine aimLine) {
        mAimLine = aimLine;
        // Uses mAimLineFadeInTime, which restart sets, so restart should run before this.
        if (mShowInstructions)
            mAimLine.fadeIn(mAimLineFadeInTime);
    }

    public Cannon cannon() {
        return mCannon;
    }

    public void setCannon(Cannon cannon) {
        mCannon = cannon;
    }

    public boolean getShowInstructions() {
        return mShowInstructions;
    }

    public void setGameRules(GameRules rules) {
        mGameRules = rules;
    }

    // this variable is used by various game rule callbacks
    public float minDistToLowestBub() {
        // Three grid cells.
        return mGrid.getCellSize() * 3;
    }

    ///////////////////////////////////////////////////

    public boolean shotInProgress() {
        return mShotBub != null;
    }

    public boolean canShoot() {
        // A shot needs no shot already in flight, a ready cannon and shooting enabled.
        return !shotInProgress() && mCannon.ready() && shootingEnabled;
    }

    public float getWidth() {
        return mGrid.getWidth();
    }

    public float getHeight() {
        return mGrid.getHeight();
    }

    public float getShooterY() {
        return mCannon.getPosY();
    }


    ////////////////////////////////////////////////
    // instruction bouncer crap

    public float getInstructionBouncerX() {
        return mInstructionBouncerX;
    }

    public float getInstructionBouncerY() {
        return mCannon.getPosY() + INSTRUCTION_BOUNCER_Y_OFFS;
    }

    //////////////////////////////////////////////////
    public void shoot() {
        // The new shot is kept only in mShotBub, not in the list, until it parks.
        mShotBub = mCannon.shoot(SHOT_SPEED);
        mGameRules.onShot(mShotBub);
    }

    public void killPlayerBubs() {
        // Has no effect on the list while the shot is still flying, since it is not in it then.
        mBubList.remove(mShotBub);
        mShotBub = null;
    }

    //////////////////////////////////////////////////
    @Override
    public void onPop(int count, Array<BubbleBase> bubbsPopped) {
        mGameRules.onPop(count, bubbsPopped);
    }

    @Override
    public void onFall(int count) {
        mGameRules.onFall(count);
    }

    @Override
    public void onPark(int popCount) {
        mGameRules.onPark(popCount);
    }

    //////////////////////////////////////////////////

    private void handleInstructionLogic(float dt) {
        // Ping-pongs between the padding and width minus padding; e.g. width 600, x 549, vel 90,
        // dt 0.02 gives 550.8, clamped to 550 with vel flipped to -90.
        mInstructionBouncerX += mInstructionBouncerVel * dt;
        if (mInstructionBouncerX <
                INSTRUCTION_BOUNCER_PADDING) {
            mInstructionBouncerX =
                    INSTRUCTION_BOUNCER_PADDING;
            mInstructionBouncerVel *= -1;
        }
        if (mInstructionBouncerX >
                mGrid.getWidth()
                - INSTRUCTION_BOUNCER_PADDING) {
            mInstructionBouncerX =
                    mGrid.getWidth()
                    - INSTRUCTION_BOUNCER_PADDING;
            mInstructionBouncerVel *= -1;
        }
        mCannon.pointAt(mInstructionBouncerX, getInstructionBouncerY());
    }

    private void handleBubbleLogic(float dt, Rectangle visibleArea) {

        final ListIterator<BubbleBase> iter = mBubList.listIterator();

        mPopTimeout -= dt;

        while (iter.hasNext()) {

            // The shot bubble is skipped here because handleShotLogic advances it in substeps.
            BubbleBase bub = iter.next();

            if (bub != mShotBub) {
                bub.logic(dt);
            }

            // check death status
            if (!bub.requestedDeath()
                    && (bub.getTiedToGrid()
                        || !(bub.posY > mCannon.getPosY() + 200))) {

                // handle replacement
                if (bub.requestedReplacement() && !bub.requestedPop()) {
                    final BubbleBase replacement = bub.getReplacement();
                    replacement.posX = bub.posX;
                    replacement.posY = bub.posY;
                    replacement.velX = bub.velX;
                    replacement.velY = bub.velY;
                    replacement.falling = bub.falling;

                    if (replacement.falling) {
                        // careful order
                        replacement.onFall();
                    } else {
                        mGrid.replace(bub, replacement);
                    }
                    // Swaps the list entry in place; the rest of this pass still checks the old
                    // bub.
                    iter.set(replacement);
                }

                // pop (with timeout)
                if (bub.requestedPop() && mPopTimeout < 0) {
                    bub.onPop();
                    bub.setRequestedPop(false);
                    mPopTimeout = CvarManager.map().getNumber("pop_interval", 0.03f);
                }

            } else {
                bub.onDeath();
                iter.remove();
            }

        }

    }

    public void handleAimLineLogic(TouchInput input, float dt) {

        // Locked on means a touch is held longer than the minimum touch time, a shot is allowed
        // and the target is in range.
        mLockedOnTarget = input.touching() && canShoot() && !mCannon.targetOutOfRange()
                && input.lastTouchDuration() > mAimLineMinTouchTime;
        // The first-shot timer counts only while recording and is raised before this frame's fade
        // decision.
        if(isFirstShotAimLineRecording) mAimLineFirstShotTimer += dt;
        // The line fades in when locked on or showing instructions and the rules allow the aim
        // line, or when always-on with a ready cannon.
        if (((mLockedOnTarget || mShowInstructions)
                && mGameRules.showAimLine() )
                || (aimlineAlwaysOn && mCannon.ready()))
        {
            mAimLine.fadeIn(mAimLineFadeInTime);
            hadFirstFadeIn = true;
        }
        else {
            // turns on if we previously had a touch down.
            if(hadFirstFadeIn && isFirstShotAimLine)
                isFirstShotAimLineRecording = true;

            // Recording: keep fading in up to KEEP seconds, fade out until KEEP plus the first
            // fade-out time, and after FIRST_FADE_OUT plus REGULAR_FADE_OUT switch to the regular
            // constants and reset the timer.
            if(isFirstShotAimLineRecording && mAimLineFirstShotTimer <= Consts.AIMLINE_FIRST_KEEP)
                mAimLine.fadeIn(mAimLineFadeInTime);
            else if(isFirstShotAimLineRecording && mAimLineFirstShotTimer <= Consts.AIMLINE_FIRST_KEEP + Consts.AIMLINE_FIRST_FADE_OUT)
                mAimLine.fadeOut(mAimLineFadeOutTime);
            else if(isFirstShotAimLineRecording && mAimLineFirstShotTimer > Consts.AIMLINE_FIRST_FADE_OUT+Consts.AIMLINE_REGULAR_FADE_OUT)
            {
                // transfer data for future

                isFirstShotAimLine = false;
                isFirstShotAimLineRecording = false;
                mAimLineFirstShotTimer = 0;

                mAimLineFadeInTime = Consts.AIMLINE_REGULAR_FADE_IN;
                mAimLineFadeOutTime = Consts.AIMLINE_REGULAR_FADE_OUT;
                mAimLineMinTouchTime = Consts.AIMLINE_REGULAR_LEVEL_TIMEOUT;
            }

            // After the switch, each frame without the show condition fades the line out.
            if(!isFirstShotAimLine)
                mAimLine.fadeOut(mAimLineFadeOutTime);

        }
        mAimLine.logic(dt);
        if (mAimLine.isVisible()) {
            // A fixed 1/60 step keeps the dot spacing the same at any frame rate.
            mAimLine.update(mGrid,
                    mCannon.getPosX(),
                    mCannon.getPosY(),
                    mCannon.getAimVecX(),
                    mCannon.getAimVecY(),
                    SHOT_SPEED,
                    1.0f / 60);
        }
    }

    public void handleShotLogic(float dt, Rectangle visibleArea) {

        if (mShotBub != null) {

            // init
            int lastI = mGrid.toBx(mShotBub.posX, mShotBub.posY);
            int lastJ = mGrid.toBy(mShotBub.posY);

            mShotBub.logic(dt);

            // bounce on border
            final boolean bounced
                    = mShotBub.keepInBounds(1.0f,
                            -10000.0f,
                            mGrid.getWidth() - 1,
                            mGrid.getHeight() - 1,
                            mGrid.getCellSize() * 0.5f);

            if (bounced) mGameRules.onBounce(mShotBub);

            // bottom border collision
            if (mShotBub.posY < mGrid.getCellSize() * 0.45f) {
                // stop
                final BubbleBase parkingBub = mShotBub;
                mShotBub = null;
                parkingBub.velX *= 0.1;
                parkingBub.velY *= 0.1;
                mBubList.add(parkingBub);
                mGameRules.onCollision(parkingBub, null, lastI, lastJ);
                parkingBub.onCollision(null);
                Util.print("*******************************************BORDER COLLISION");
            } else {
                // either some sister bubb or border (which has been given top priority)

                CollisionInfo collInfo = null;

                // bubb collision test
                if (mCollRadScale < 0.01f) {

                    // first one works
                    final BubbleBase gridBub = mGrid.collide(mShotBub);
                    if (gridBub != null) {
                        // have to do this or loose ref to bact indices,
                        // which we might need if collision results in a park event (above)
                        collInfo = new CollisionInfo(gridBub, lastI, lastJ);
                    }

                } else {
                    collInfo = mGridProc.preciseCollision(mShotBub, mCollRadScale);
                }

                // collision returned a valid bubb?
                if (collInfo != null) {
                    mShotBub.onCollision(collInfo.hit);
                    collInfo.hit.onCollision(mShotBub);
                    // A true result parks the shot; on false it keeps flying and is tested again
                    // next substep.
                    final boolean parked = mGameRules.onCollision(mShotBub,
                            collInfo.hit,
                            collInfo.parkI,
                            collInfo.parkJ);

                    if (parked) {
                        // Only a parked shot outside the visible area is stopped and snapped to
                        // its park cell; otherwise it keeps its position and motion.
                        if (mShotBub.isOutside(visibleArea, 0)) {
                            // kill impulse
                            mShotBub.setVel(0, 0);
                            // place into grid according to rules
                            // then add it to this manager
                            mShotBub.setPos(
                                    mGrid.toWx(collInfo.parkI, collInfo.parkJ),
                                    mGrid.toWy(collInfo.parkJ));
                        }
                        final BubbleBase parkingBub = mShotBub;
                        mShotBub = null;
                        // After this, mShotBub is null, so any remaining substeps this frame do
                        // nothing.
                        mBubList.addFirst(parkingBub);
                    }
                }
            }
        }

    }

    public boolean justFinishedShot() {
        // True from the call where the shot ended until the next logic call takes a new snapshot.
        return !shotInProgress() && mLastShotInProgress;
    }

    public void logic(TouchInput input, float dt) {

        // Order matters: rules act before the snapshot and the aim line, the shot moves before the
        // grid and list updates, so a newly parked shot is updated as a list bubble in the same
        // frame.
        final Rectangle visibleArea = mGameRules.activeArea();

        if (mShowInstructions) {
            handleInstructionLogic(dt);
        }

        mGameRules.onLogic(input, dt);

        // this var is used for frame duration snapshot
        mLastShotInProgress = shotInProgress();

        if (Consts.AIMLINE_SHOW)
            handleAimLineLogic(input, dt);

        mCannon.logic(dt);

        // substep shizzle ////////////////////////////////////////////////////////////////////////////////
        final float dmax = 0.4f * mGrid.getCellSize();
        final int substepNum = (int) (SHOT_SPEED * dt / dmax);
        float subDt = 0;
        if (substepNum > 0)
            subDt = dmax / SHOT_SPEED;

        for (int i = 0; i < substepNum; ++i)
            handleShotLogic(subDt, visibleArea);
        // The remainder call always runs; with no substeps it gets the full dt, as at dt 1/60,
        // where 20 px is under 24.
        handleShotLogic(dt - substepNum * subDt, visibleArea);
        ////////////////////////////////////////////////////////////////////////////////////////////////////

        mGrid.logic(dt, visibleArea);

        handleBubbleLogic(dt, visibleArea);

    }

}
