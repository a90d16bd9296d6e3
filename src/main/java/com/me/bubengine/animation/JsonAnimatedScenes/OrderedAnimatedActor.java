/*
 * Plays a timed script: each act call creates and attaches the Action of every scene entry whose
 * time has been reached, and scene2d then runs those actions as usual. An AnimationPlayer advances
 * frame animation on each act, and draw renders its current keyframe using the actor's position,
 * size, scale and rotation.
 */
package com.me.bubengine.animation.JsonAnimatedScenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.animation.AnimationPlayer;

/**
 * actor which animates itself as prescribed by a scene object.
 */
public class OrderedAnimatedActor extends Actor {
    public static final String TAG =
            "com.me.bubengine.animation.AnimatedScenes.OrderedAnimatedActor";

    private float mTimer;
    /**
     * Index of the first entry not yet started; every entry before it has already been turned into
     * an action.
     */
    private int nextIndex;

    private final Array<OrderedAnimatedActorScene.TimeOrederedAction> mAnimatedActorOrder;
    private AnimationPlayer mPlayer;

    public OrderedAnimatedActor(OrderedAnimatedActorScene orderedAnimatedActorScene) {
        mAnimatedActorOrder = orderedAnimatedActorScene.timeOrderedActions;
        mPlayer = new AnimationPlayer();
        // Starts entries timed at 0 or earlier right away, so they are attached before the first
        // frame; the player must already exist because act calls it.
        act(0);
    }

    public AnimationPlayer getPlayer() {
        return mPlayer;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Entries must be sorted by ascending time, since the loop stops at the first one not yet
        // due. With entries at 0 and 0.5 and delta 0.3, the timer reads 0, 0.3 and 0.6 on the next
        // three calls, so the second entry starts on the fourth call.
        for (int i = nextIndex; i < mAnimatedActorOrder.size; i++) {
            OrderedAnimatedActorScene.TimeOrederedAction action = mAnimatedActorOrder.get(i);
            if (!(mTimer >= action.time)) {
                break;
            }

            Action a = action.action.create();
            addAction(a);
            nextIndex++;
        }

        mPlayer.logic(delta);

        // The timer advances after the check, so an entry starts on the call after the one that
        // crosses its time.
        mTimer += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color c = getColor();
        TextureAtlas.AtlasRegion keyFrame = mPlayer.getKeyframe();
        if (null != keyFrame) {
            float width = getWidth();
            float height = getHeight();
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            batch.draw(keyFrame, getX() + keyFrame.offsetX, getY() + keyFrame.offsetY, getOriginX(), getOriginY(),
                    width, height, getScaleX(), getScaleY(), getRotation());
        }
    }
}
