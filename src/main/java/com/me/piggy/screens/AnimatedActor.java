/*
 * A scene2d actor that steps an AnimationPlayer in act and draws its current keyframe. The
 * keyframe is stretched to the actor's bounds and tinted by the actor's colour times the parent's
 * alpha.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.me.bubengine.animation.Animation;
import com.me.bubengine.animation.AnimationPlayer;

/**
 * Plays a sprite-sheet animation in a stage. Sprite-sheet regions are flipped for the y-down game,
 * so they are drawn flipped back here.
 */
public class AnimatedActor extends Actor {
    private final AnimationPlayer mPlayer;

    public AnimatedActor(Animation anim) {
        mPlayer = new AnimationPlayer(anim);
        // The actor takes the first keyframe's pixel size. Later frames are scaled to that size,
        // and the actor is not resized for them.
        TextureAtlas.AtlasRegion frame = mPlayer.getKeyframe();
        setSize(frame.getRegionWidth(), frame.getRegionHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        mPlayer.logic(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureAtlas.AtlasRegion frame = mPlayer.getKeyframe();
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // A Y-flipped region is drawn from the top edge with a negative height. For example, y 10
        // and height 20 start at 30 and span down to 10, so the region covers the same box
        // upright.
        float h = frame.isFlipY() ? -getHeight() : getHeight();
        batch.draw(frame, getX(), frame.isFlipY() ? getY() + getHeight() : getY(), getWidth(), h);
    }
}
