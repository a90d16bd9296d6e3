/*
 * A floating text particle for combo labels, with a fixed lifetime and a fade envelope. init sets
 * font, text, position and life. logic does its own integration instead of calling Particle.logic,
 * and alpha is derived from elapsed time.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.me.bubengine.Particle;
import com.me.bubengine.effects.Effect;
import com.galtara.util.Util;

public class ComboParticle extends Particle implements Effect {

    public static float LIFE = 1.4f;
    public static float FADE_IN_TIME = ComboParticle.LIFE/4;
    public static float FADE_OUT_TIME = ComboParticle.LIFE/4;

    BitmapFont font;
    String text;
    float mLife;

    public void init(BitmapFont font, String text, float x, float y) {
        this.font = font;
        this.text = text;
        mLife = LIFE;
        posX = x;
        posY = y;
    }

    public float alpha() {
        float t = LIFE - mLife;
        // With LIFE 1.4 this passes 0.35 fade-in, 0.7 hold and 0.35 fade-out, and t runs from 0 to
        // 1.4.
        return Util.adsEnv(FADE_IN_TIME, LIFE-FADE_IN_TIME-FADE_OUT_TIME, FADE_OUT_TIME, t);
    }

    public float getScale() {
        return 1.0f;
    }

    @Override
    public void logic(float dt) {
        mLife -= dt;
        accelY = -35f;
        velY += accelY * dt;
        velX += accelX * dt;
        posX += velX * dt;
        // Vertical motion is held back until velY falls below -25. Starting from velY 0 at -35 per
        // second, that takes about 0.71 s, so the label hangs still for roughly half its life
        // before it drops.
        if (velY < -25f) posY += velY * dt;
    }

    @Override
    public boolean isDead() {
        return mLife < 0;
    }

    @Override
    public boolean isOutside(Rectangle rect, float padding) { return false; }
}
