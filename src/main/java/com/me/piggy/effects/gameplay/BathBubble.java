/*
 * Models a rising, swaying bubble on top of the engine Particle. init sets life, radius and wobble
 * phase, and logic steers the particle before delegating the motion to the superclass. scaleX and
 * scaleY give a squash-and-stretch factor driven by the same wobble value.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.math.Rectangle;
import com.me.bubengine.Particle;
import com.me.bubengine.effects.Effect;
import com.galtara.util.Util;

public class BathBubble extends Particle implements Effect {

    float mLife;
    float mWobble;

    public void init() {
        mLife = 4.5f;
        setRad(Util.randf(5, 10));
        // A random start phase keeps bubbles spawned together from wobbling in sync.
        mWobble = Util.randf(0, 20);
    }

    @Override
    public void logic(float dt) {
        mWobble += 10f * dt;
        mLife -= dt;
        // Reapplied every frame before super.logic integrates it.
        accelY = -5f;
        // Sway depends on height rather than time, so a bubble at posY 0 and one at posY 20π sway
        // the same way.
        velX = Util.sinf(posY / 20f) * 10f;
        super.logic(dt);
    }

    @Override
    public boolean isDead() {
        return mLife < 0.0f;
    }

    @Override
    public boolean isOutside(Rectangle rect, float padding) { return false; }

    public float scaleX() {
        return 1f + Util.periodic(mWobble * 0.08f) * 0.2f;
    }

    public float scaleY() {
        // The X and Y rates differ (0.08 vs 0.1, opposite sign), so the two axes drift out of
        // phase.
        return 1f + Util.periodic(-mWobble * 0.1f) * 0.2f;
    }

}
