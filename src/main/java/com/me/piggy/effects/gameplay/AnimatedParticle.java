/*
 * Wraps an AnimationPlayer as an Effect that stays alive until its animation finishes. init must
 * run before logic, getKeyframe or isDead, because it creates the player those calls use. The
 * position and offset fields are only stored here.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.me.bubengine.animation.AnimationManager;
import com.me.bubengine.animation.AnimationPlayer;
import com.me.bubengine.effects.Effect;

public class AnimatedParticle implements Effect {

    private AnimationPlayer mAnimPlayer;
    public float posX, posY;
    public float offsX, offsY;

    /**
     * A fresh player is built on each call, so reinitialising restarts the animation from its
     * first frame.
     */
    public void init(float posX, float posY, float offsX, float offsY, String name, float fps, int mode) {
        this.posX = posX;
        this.posY = posY;
        this.offsX = offsX;
        this.offsY = offsY;
        mAnimPlayer = new AnimationPlayer();
        mAnimPlayer.play(AnimationManager.get(name, fps, mode));
    }

    public TextureRegion getKeyframe() {
        return mAnimPlayer.getKeyframe();
    }

    @Override
    public void logic(float dt) {
        mAnimPlayer.logic(dt);
    }

    @Override
    public boolean isDead() {
        // Its lifetime comes from the animation itself, so no separate timer is kept.
        return mAnimPlayer.finishedPlaying();
    }

    @Override
    public boolean isOutside(Rectangle rect, float padding) { return false; }
}
