/*
 * Draws one wave strip whose animation frame is picked from elapsed time instead of played in
 * sequence. Each instance gets a random time and amplitude phase so that several waves do not move
 * in step.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.me.bubengine.animation.Animation;
import com.me.bubengine.animation.AnimationManager;
import com.galtara.util.Util;

public class Wave {


    private float mTimer;
    private float mOffs1;
    private Animation mAnim;
    public static float WAVE_SCALE_X = 1f;

    public Wave() {
        mAnim = AnimationManager.get("effects/wave", 10, 2);
        // Random starting times and phase offsets keep separate Wave instances out of sync.
        mTimer += Util.randf()*1f;
        mOffs1 = Util.randf()*10f;
    }


    public void logic(float dt) {
        mTimer += dt;
    }
    
    public void draw(SpriteBatch batch, float x, float y) {
        // amp is 0.5 plus half of a slow triangle value and varies over time, so the wave's reach
        // changes.
        float amp = 0.5f + Util.periodicTri(mTimer + mOffs1, 0.1f)*0.5f;
        // The frame index is a faster triangle value times amp times the frame count, truncated
        // toward zero.
        int frameIndex = (int)(Util.periodicTri(mTimer, 0.7f) * amp * mAnim.getKeyFrames().length);
        TextureAtlas.AtlasRegion keyFrame = (TextureAtlas.AtlasRegion) mAnim.getKeyFrames()[frameIndex];
        float w = keyFrame.getRegionWidth()*WAVE_SCALE_X;
        // Height is squashed to 80% while width follows the shared WAVE_SCALE_X; the region
        // offsets keep trimmed atlas frames aligned.
        float h = keyFrame.getRegionHeight() * 0.8f;
        batch.draw(keyFrame, x+keyFrame.offsetX, y+keyFrame.offsetY, w, h);
    }

}
