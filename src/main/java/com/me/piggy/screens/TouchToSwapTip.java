/*
 * Draws a fading hint at a fixed position: a bobbing background sprite, a looping tap animation
 * and a hand sprite. fadeIn and fadeOut set an alpha rate per second, and logic(dt) applies it
 * each frame while also advancing time and the animation. draw does nothing while alpha is at or
 * near zero.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.me.bubengine.SpriteSheetManager;
import com.me.bubengine.animation.AnimationManager;
import com.me.bubengine.animation.AnimationPlayer;
import com.me.piggy.Renderer;
import com.galtara.util.Util;

public class TouchToSwapTip {

    private TextureRegion mBgReg;
    private TextureRegion mHandReg;
    private float mTime = 0f;
    private float mAlpha = 0f;
    private float mAlphaStep = 0f;
    public static float FADE_OUT_TIME = 0.5f;
    
    private float mPosX, mPosY;
    private AnimationPlayer mAnimPlayer;

    public TouchToSwapTip(float x, float y) {
        mPosX = x;
        mPosY = y;

        mBgReg = SpriteSheetManager.findRegion("misc/swap");
        mHandReg = SpriteSheetManager.findRegion("misc/hand");

        mAnimPlayer = new AnimationPlayer();
        mAnimPlayer.play(AnimationManager.get("misc/tap", 10, 2));

    }

    /**
     * Returns the tip to invisible and still; it stays hidden until fadeIn is called.
     */
    public void reset() {
        mTime = 0f;
        mAlpha = 0f;
        mAlphaStep = 0f;
    }

    public void fadeOut() {
        // logic never clamps alpha, so it can drift past 0 or 1. Clamping here makes the fade
        // start from the visible range; an unclamped alpha of 3 would otherwise stay fully opaque
        // for a second before fading.
        mAlpha = Util.clampf(mAlpha);
        // FADE_OUT_TIME sets the duration in both directions: a rate of 2 per second gives a full
        // change in 0.5 s.
        mAlphaStep = -1f/FADE_OUT_TIME;
    }
    
    public void fadeIn() {
        mAlpha = Util.clampf(mAlpha);
        mAlphaStep = 1f/FADE_OUT_TIME;
    }

    public void logic(float dt) {
        mTime += dt;

        mAlpha += mAlphaStep*dt;

        mAnimPlayer.logic(dt);
    }

    public void draw(SpriteBatch batch) {
        if(mAlpha > 0.001f) {
            // The background bobs vertically over time through Util.periodic, scaled by 5 on top
            // of a base offset of 10.
            float bgOffsY = 10.0f + Util.periodic(mTime)*5f;
            float handOffsX = 25f;
            float handOffsY = 110f;

            // Drawing alpha is clamped to the valid range; the batch keeps this tint after the
            // method returns.
            batch.setColor(1,1,1, Util.clampf(mAlpha));
            Renderer.draw(batch, mBgReg, mPosX+5, mPosY+bgOffsY);

            Renderer.draw(batch, mAnimPlayer.getKeyframe(), mPosX+handOffsX-10f, mPosY+handOffsY-25f, 50f, 50f);
            Renderer.draw(batch, mHandReg, mPosX+handOffsX, mPosY+handOffsY);
        }
    }

}
