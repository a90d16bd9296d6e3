/*
 * Animates a pig character with tub, chain and wheel parts drawn at the cannon. logic advances a
 * SequencePlayer of idle, blink and waiting clips, but holds it while AIMING is toggled on and for
 * a short countdown afterwards. draw reads the cannon's position and angle, scrubs the wheel and
 * aiming clips by that angle, and paints the pig, tub, chain and wheel. The play methods swap in
 * reaction sequences, and any finished sequence is replaced by a fresh random wait sequence.
 */
package com.me.piggy.characters;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.me.bubengine.Cannon;
import com.me.bubengine.animation.Animation;
import com.me.bubengine.animation.AnimationManager;
import com.me.bubengine.animation.AnimationPlayer;
import com.me.bubengine.animation.SequencePlayer;
import com.me.piggy.Consts;
import com.galtara.util.Util;

public class Piggy implements ICharacter {
    
    private static final int PIGGY_AIMING_FRAME_NUM = 11;
    private static final int WHEEL_FRAME_NUM = 10;
    /**
     * Time, in dt units, that the aiming pose stays after aiming stops before the sequence
     * resumes.
     */
    private static final float AIMING_COUNTDOWN = 0.7f;
    
    /**
     * Each SRC pair is a pivot, in its region's unscaled pixels, that drawPart places on the
     * target point; the PIGGY_DEST pair offsets the pig from the tub's pivot-adjusted corner.
     */
    private static final float PIGGY_SRC_X = 85;
    private static final float PIGGY_SRC_Y = 130;
    private static final float PIGGY_DEST_X = 72;
    private static final float PIGGY_DEST_Y = 17;
    
    private static final float CANNON_SRC_X = 27;
    private static final float CANNON_SRC_Y = 68;
    private static final float CHAIN_SRC_X = 130;
    private static final float CHAIN_SRC_Y = 11;
    private static final float TUB_SRC_X = 197;
    private static final float TUB_SRC_Y = 25;
    private static final float WHEEL_SRC_X = 61;
    private static final float WHEEL_SRC_Y = 55;
    private static final float WHEEL_OFFS_X = -120;
    private static final float WHEEL_OFFS_Y = -1;

    // Animations
    private final Animation TUB_STATIC = AnimationManager.get("piggy/tub");
    private final Animation WHEEL_TURN = AnimationManager.get("piggy/wheel", 1 / 18f);
    private final Animation WHEEL_STATIC = AnimationManager.get("piggy/wheel_static");
    private final Animation CANNON_FRONT_STATIC = AnimationManager.get("piggy/cannon_front");
    private final Animation CANNON_BACK_STATIC = AnimationManager.get("piggy/cannon_back");
    private final Animation CHAIN_STATIC = AnimationManager.get("piggy/chain");
    private final Animation PIGGY_AIM = AnimationManager.get("piggy/piggy_aimig", 1 / 16.3636363f);
    private final Animation PIGGY_IDLE = AnimationManager.get("piggy/piggy_idle", 10);
    private final Animation PIGGY_WIN = AnimationManager.get("piggy/piggy_win", 12, 2);
    private final Animation PIGGY_SAD = AnimationManager.get("piggy/piggy_sad", 15, 0);
    private final Animation PIGGY_SAD_LOOP = AnimationManager.get("piggy/piggy_sad", 15, 2);
    private final Animation PIGGY_LOSE = AnimationManager.get("piggy/piggy_lose", 15, 2);
    private final Animation PIGGY_POP = AnimationManager.get("piggy/piggy_pop", 15, 0); 
    private final Animation[] PIGGY_WAIT_ANIM = new Animation[]{
            AnimationManager.get("piggy/piggy_waiting_yawn", 12, 6),
            AnimationManager.get("piggy/piggy_waiting_blink", 10, 6),
            AnimationManager.get("piggy/piggy_waiting_lookup", 0.5f, 6)
    };
    private final Animation[] PIGGY_BLINK_ANIM = new Animation[]{
            AnimationManager.get("piggy/piggy_waiting_static", 10),
            AnimationManager.get("piggy/piggy_waiting_blink", 10, 6),
    };
    
    // Piggy
    private AnimationPlayer mTub = new AnimationPlayer(TUB_STATIC);
    private AnimationPlayer mWheel = new AnimationPlayer(WHEEL_TURN);
    private AnimationPlayer mChain = new AnimationPlayer(CHAIN_STATIC);
    private AnimationPlayer mPiggyAiming = new AnimationPlayer(PIGGY_AIM);
    /**
     * Holds the current idle or reaction sequence; each play method replaces it, and logic
     * regenerates it once it has finished.
     */
    private SequencePlayer mPiggySeq;
    private boolean mShowArms;
    
    /**
     * Below zero, the sequence is shown and advanced; while aiming, the value is pinned to
     * AIMING_COUNTDOWN and then counts down once aiming stops.
     */
    private float mAimingCountdown;
    private boolean mAiming;
    
    float posX, posY, ang;
    private Cannon mCannon;
    
    public Piggy(Cannon cannon) {
        attachToCannon(cannon);
        
        // First time Piggy is idling
        mShowArms = true;
        // Starting at -1 makes the idle sequence show from the first frame instead of the aiming
        // pose.
        mAimingCountdown = -1;
        mPiggySeq = generateWaitSeq();
    }
    
    private SequencePlayer.Item getBlink(){
        return new SequencePlayer.Item(PIGGY_BLINK_ANIM[0], Util.randf(1.5f, 2.5f));
    }
    
    private SequencePlayer.Item getRandomWait(){
        return new SequencePlayer.Item(PIGGY_WAIT_ANIM[Util.randi(PIGGY_WAIT_ANIM.length - 1)], Util.randf(0.2f, 0.5f));
    }
    
    /**
     * Builds one idle pass: PIGGY_IDLE, two blinks, a third blink half the time, then one wait
     * clip picked by Util.randi.
     */
    private SequencePlayer generateWaitSeq(){
        SequencePlayer seq = new SequencePlayer();
        
        seq.add(PIGGY_IDLE, 1);
        seq.add(getBlink());
        seq.add(getBlink());
        if (Util.randf() < 0.5f){
            seq.add(getBlink());
        }
        seq.add(getRandomWait());
        
        return seq;
    }
    
    @Override
    public void logic(float dt) {
        // Example with dt 0.25: the last aiming frame leaves 0.45, and the next two frames leave
        // 0.2 and -0.05, so the sequence resumes on the third frame after aiming stops.
        if (mAiming) {
            mAimingCountdown = AIMING_COUNTDOWN;
        } else {
            if (mAimingCountdown < 0) {
                // Any finished sequence, including one set by a play method, gives way to a new
                // random wait sequence.
                if (mPiggySeq == null || mPiggySeq.finishedPlaying()) {
                    mPiggySeq = generateWaitSeq();
                }
                mPiggySeq.logic(dt);
            }
        }
        mAimingCountdown -= dt;
    }
    
    /**
     * Positions the region so that its (sx, sy) point lands on (dx, dy) and rotates it about that
     * point; the size is scaled by SPRITE_SCALE, but the pivot offsets are not.
     */
    private static void drawPart(SpriteBatch spriteBatch, TextureRegion keyframe, float dx, float dy, float sx, float sy, float rot){
        float sprScale = Consts.SPRITE_SCALE;
        spriteBatch.draw(keyframe, dx - sx, dy - sy, sx, sy, 
            keyframe.getRegionWidth() * sprScale, keyframe.getRegionHeight() * sprScale, 1, 1, rot);
    }
    
    @Override
    public void draw(SpriteBatch spriteBatch) {
        // Position and angle are read here rather than in logic, so they match the cannon at draw
        // time; y is raised by CANNON_SRC_Y.
        posX = mCannon.getPosX();
        posY = mCannon.getPosY() + CANNON_SRC_Y;
        ang = mCannon.getAimAngle() + 90.0f;
        
        // Both clips are scrubbed by angle instead of time: ang - 270 equals the aim angle minus
        // 180, so an aim of 200 gives time 20.
        mWheel.setTime(ang - 270);
        mPiggyAiming.setTime(ang - 270);
        
        // A null sequence or a running countdown shows the aiming pose instead.
        if (mPiggySeq != null && mAimingCountdown < 0) {
            // Example: posX 240 gives a target x of 72 + 240 - 197 = 115, and subtracting the
            // pivot 85 draws the frame from x 30.
            drawPart(spriteBatch, mPiggySeq.getKeyframe(), PIGGY_DEST_X + (posX - TUB_SRC_X), 
                    PIGGY_DEST_Y + (posY - TUB_SRC_Y), PIGGY_SRC_X, PIGGY_SRC_Y, 0);
        }
        else {
            drawPart(spriteBatch, mPiggyAiming.getKeyframe(), PIGGY_DEST_X + (posX - TUB_SRC_X), 
                    PIGGY_DEST_Y + (posY - TUB_SRC_Y), PIGGY_SRC_X, PIGGY_SRC_Y, 0);
        }
        
        // These parts are drawn after the pig, so the tub, chain and wheel are layered over it in
        // that order.
        drawPart(spriteBatch, mTub.getKeyframe(), posX, posY, TUB_SRC_X, TUB_SRC_Y, 0);
        
        drawPart(spriteBatch, mChain.getKeyframe(), posX, posY, CHAIN_SRC_X, CHAIN_SRC_Y, 0);
        
        drawPart(spriteBatch, mWheel.getKeyframe(), posX + WHEEL_OFFS_X, posY + WHEEL_OFFS_Y, WHEEL_SRC_X, WHEEL_SRC_Y, 0);
    }

    @Override
    public void attachToCannon(Cannon cannon) {
        mCannon = cannon;
        
    }
    
    /**
     * The countdown is left alone, so while the aiming pose holds, the pop clip waits until the
     * countdown runs out.
     */
    public void playPopAnim(){
        mPiggySeq = new SequencePlayer();
        mPiggySeq.add(PIGGY_POP, 0);
    }
    
    public void playWinAnim(){
        mPiggySeq = new SequencePlayer();
        // Forcing -1 shows the reaction at once, even if the aiming countdown was running.
        mAimingCountdown = -1;
        mPiggySeq.add(PIGGY_WIN, 0);
        mShowArms = false;
        // The wheel stops turning for end states; playOngoingAnim restores WHEEL_TURN.
        mWheel.play(WHEEL_STATIC);
    }
    
    public void playLimboAnim(){
        mPiggySeq = new SequencePlayer();
        mAimingCountdown = -1;
        mPiggySeq.add(PIGGY_SAD_LOOP, 1, 0);
        mShowArms = false;
        mWheel.play(WHEEL_STATIC);
    }
    
    public void playOngoingAnim(){
        mShowArms = true;
        mAimingCountdown = -1;
        mPiggySeq = generateWaitSeq();
        mWheel.play(WHEEL_TURN);
    }
    
    public void playLoseAnim(){
        mPiggySeq = new SequencePlayer();
        mAimingCountdown = -1;
        mPiggySeq.add(PIGGY_SAD, 10, 0);
        mPiggySeq.add(PIGGY_LOSE, 0);
        mShowArms = false;
        mWheel.play(WHEEL_STATIC);
    }

    @Override
    public void playAnimation(OneTimeAnimation anim) {
        switch (anim) {
        case LIMBO:
            playLimboAnim();
            break;
        case LOSE:
            playLoseAnim();
            break;
        case ONGOING:
            playOngoingAnim();
            break;
        case POP:
            playPopAnim();
            break;
        case WIN:
            playWinAnim();
            break;
        }
        
    }

    @Override
    public void toggleAnimation(ContinuesAnimation anim, boolean isRunning) {
        switch (anim) {
        case AIMING:
            // Only the flag is stored here; logic reads it on its next call.
            mAiming = isRunning;
            break;
        }
    }
}
