/*
 * Uses a scene2d Stage with a ScreenViewport in which every actor added through addActor goes into
 * fakeRoot. updateViewport scales and moves that group so that a layout of the ideal size fits the
 * screen with its aspect ratio kept, aligned by setAlign (center and top by default).
 * updateViewport must be called on each resize for this to take effect.
 */
package com.galtara.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.me.piggy.Consts;

public class KakaStage extends Stage {
    private Alignment.AlignX alignX;
    private Alignment.AlignY alignY;
    public Group fakeRoot = new Group();

    public KakaStage() {
        super(new ScreenViewport());
        alignX = Alignment.AlignX.Center;
        alignY = Alignment.AlignY.Top;
        // super.addActor is needed because the overridden addActor would try to add fakeRoot into
        // itself.
        super.addActor(fakeRoot);
    }

    public KakaStage(Batch batch) {
        super(new ScreenViewport(), batch);
        alignX = Alignment.AlignX.Center;
        alignY = Alignment.AlignY.Top;
        super.addActor(fakeRoot);
    }

    /**
     * The new alignment has no effect until the next updateViewport call.
     */
    public void setAlign(Alignment.AlignX alignX, Alignment.AlignY alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
    }

    // Actors go to the scaled root instead of the stage root
    @Override
    public void addActor(Actor a) {
        fakeRoot.addActor(a);
    }


    public void updateViewport(int screenW, int screenH) {
        Rectangle screen = new Rectangle(0,0, screenW, screenH);


        // fit keeps the ideal aspect ratio, so one scale factor k serves both axes.
        Rectangle squashRect = Util.fit(new Rectangle(0,0, Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT), screen);
        Util.alignRectInside(squashRect, screen, alignX, alignY);
        float k = squashRect.getWidth() / Consts.IDEAL_WIDTH;
        fakeRoot.setScale(k);
        fakeRoot.setPosition(squashRect.x, squashRect.y);

        // Passing true centers the camera on the new screen size, so the offsets set above stay in
        // screen pixels.
        this.getViewport().update(screenW, screenH, true);

    }
}
