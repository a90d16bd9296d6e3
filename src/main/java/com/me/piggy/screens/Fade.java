/*
 * Full-screen black overlay that a screen adds to its stage and animates by alpha to fade the view
 * in or out, running a callback once a fade out ends.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.me.piggy.Consts;

public class Fade {
    private Image mOverlay;

    public Fade() {
        mOverlay = new Image(new Texture(Gdx.files.internal("data/black.png")));
        mOverlay.setSize(Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT);
        // Ignoring touch keeps the overlay from swallowing input meant for actors beneath it.
        mOverlay.setTouchable(Touchable.disabled);
    }

    public Actor actor() {
        return mOverlay;
    }

    public void setOverlaySize(float w, float h) {
        mOverlay.setSize(w, h);
    }

    public void fadeIn(float dur) {
        // Forcing full opacity first makes every fade in start fully black.
        mOverlay.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        mOverlay.addAction(Actions.alpha(0, dur));
    }

    public void fadeOut(float dur, Runnable runnable) {
        mOverlay.addAction(Actions.alpha(1, dur));
        // Actions.after waits for the actions already on the overlay, including the alpha change,
        // before it runs the callback.
        mOverlay.addAction(Actions.after(Actions.run(runnable)));
    }
}
