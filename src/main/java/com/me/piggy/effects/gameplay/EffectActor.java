/*
 * A scene2d Actor that also acts as an Effect, letting actor actions drive a textured effect. init
 * fully resets the actor's transform, colour and actions so an instance can be set up again, logic
 * forwards to act, and removal from the stage marks the effect dead.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.me.bubengine.effects.Effect;

public class EffectActor extends Actor implements Effect {

    private TextureRegion mTexReg;
    private boolean mDeathFlag = false;

    public void init(TextureRegion texReg, float x, float y) {
        // clear drops any actions and listeners left from earlier use before the new state is
        // applied.
        clear();
        mDeathFlag = false;
        mTexReg = texReg;
        setWidth(texReg.getRegionWidth());
        setHeight(texReg.getRegionHeight());
        setPosition(x, y);
        // Centring the origin makes scale and rotation actions pivot around the middle of the
        // region.
        setOrigin(texReg.getRegionWidth()/2, texReg.getRegionHeight()/2);
        setScale(1.0f);
        setRotation(0f);
        setColor(1f, 1f, 1f, 1f);
    }

    public TextureRegion getTexReg() {
        return mTexReg;
    }

    @Override
    public boolean remove() {
        // Setting the flag before removing means that once an action or caller removes the actor,
        // isDead also reports it dead.
        mDeathFlag = true;
        return super.remove();
    }

    @Override
    public void logic(float dt) {
        // Delegating to act lets any queued actions run on the effect's update tick.
        act(dt);
    }

    @Override
    public boolean isDead() {
        return mDeathFlag;
    }

    @Override
    public boolean isOutside(Rectangle rect, float padding) { return false; }
}
