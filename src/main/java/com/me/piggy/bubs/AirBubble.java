/*
 * Bubble that floats and wobbles instead of dropping. Popping slows it and makes it swell each
 * tick in logic, and once the swelling is large enough it plays the pop sound and asks to be
 * removed. draw stretches the frame by the wobble and the growth.
 */
package com.me.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.me.piggy.SoundManager;
import com.galtara.util.Util;

public class AirBubble extends Bubble {
    
    /**
     * Random starting phase, so bubbles created together do not wobble in step.
     */
    private float mWobble;
    private boolean mPopped;
    private float mGrowth, mGrowthRate;
    
    public AirBubble(Type type, float x, float y) {

        super(type, x, y);
        mWobble = Util.randf(0,20);
    }

    @Override
    public void logic(float dt) {
        super.logic(dt);
        mWobble += 10 * dt;
        
        if (mPopped) {
            // At 20 to 40 units per second the growth passes 5 after about 0.125 to 0.25 seconds.
            mGrowth += mGrowthRate * dt;
        }
        
        if (mGrowth > 5) {
            SoundManager.playPop();
            requestDeath();
        }
    }
    
    @Override
    public void onPop() {
        mPopped  = true;
        mGrowthRate = Util.randf(20,40);
        // Popping keeps only 10% of the velocity, so the swelling bubble nearly stops.
        velX *= 0.1f;
        velY *= 0.1f;
    }
    
    @Override
    public void onFall() {
        // Replaces the base fall (accelY 800 plus a random velY) with a gravity value of 100.
        mGravity	= 100; // hover!
    }

    @Override
    public boolean countFall() {
        // Falling air bubbles are not counted as fallen.
        return false;
    }

    @Override
    public void draw(SpriteBatch batch, float size) {
        
        TextureAtlas.AtlasRegion frame = mAnimPlayer.getKeyframe();
        
        float sx = 1.0f + 0.2f * Util.periodic(mWobble * 0.08f);
        float sy = 1.0f + 0.2f * Util.periodic(-mWobble * 0.1f);
        
        // Growth is added in size units to both axes on top of the wobble scale.
        float w = size * sx + mGrowth;
        float h = size * sy + mGrowth;
        
        batch.draw(frame, posX + frame.offsetX - w*0.5f, posY + frame.offsetY - h*0.5f, w, h);
    }
}
