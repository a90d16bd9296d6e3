/*
 * Smoke puff kept inside a rectangle. init places it at a random point in that area with a random
 * growth rate, velocity and brightness. logic moves it, grows or shrinks its radius and counts a
 * bounce each time keepInBounds returns true. The puff is dead once the bounce count exceeds
 * MAX_BOUNCES and its radius is below 1.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.math.Rectangle;
import com.me.bubengine.Particle;
import com.me.bubengine.effects.Effect;
import com.galtara.util.Util;

public class SmokeParticle extends Particle implements Effect {

    // Speed of movement
    private static float SPEED_MIN = 80;
    private static float SPEED_MAX = 100;

    // Radius limits
    private static float RAD_MIN = 2;
    private static float RAD_MAX = 5;

    // Determines how fast it grows per sec
    private static float GROWTH_RATE_MIN = 10;
    private static float GROWTH_RATE_MAX = 20;

    private static int MAX_BOUNCES = 0;

    private int mBounces;
    private float mGrowthRate;

    public float brightness;
    private Rectangle mArea = new Rectangle();

    /**
     * Zeros the area, growth rate and bounce count so a pooled puff starts clean.
     */
    @Override
    public void reset() {
        if (mArea != null) {
            mArea.set(0, 0, 0, 0);
        }
        mGrowthRate = 0;
        mBounces = 0;
    }

    public void init(float x, float y, float w, float h) {
        // Init
        mArea.set(x, y, w, h);
        mGrowthRate = Util.randf(GROWTH_RATE_MIN, GROWTH_RATE_MAX);

        // Super
        super.init(Util.randf() * w + x, Util.randf() * h + y, Util.normRandf(2.0f, 2.0f));
        float r = Util.randf(SPEED_MIN, SPEED_MAX);
        // An angle from 0 to pi keeps sine non-negative, so velY starts at 0 or above with a speed
        // of 80 to 100.
        float a = Util.randf(0, (float) Math.PI);
        velX = Util.cosf(a) * r;
        velY = Util.sinf(a) * r;

        brightness = Util.randf(0.9f, 1.0f);
    }

    @Override
    public void logic(float dt) {
        // Logic
        super.logic(dt);

        // Growth reverses whenever the radius leaves 0 to RAD_MAX; rad 4.9 growing at 20 per
        // second for 0.016 s reaches 5.22 and starts shrinking.
        rad += mGrowthRate * dt;
        if (rad < 0 || rad > RAD_MAX) {
            mGrowthRate *= -1;
        }

        // After more than one bounce, growth is forced negative, so the radius falls below 1 and
        // isDead can return true.
        if (mBounces > 1 && mGrowthRate > 0)
            mGrowthRate *= -1;

        if (keepInBounds(mArea, 0.0f)) {
            mBounces++;
        }
    }

    @Override
    public boolean isDead() {
        return (mBounces > MAX_BOUNCES && rad < 1);
    }
}
