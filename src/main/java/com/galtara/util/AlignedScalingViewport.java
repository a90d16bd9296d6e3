/*
 * Scales the world size to the screen with the given Scaling, places the scaled rectangle inside
 * the screen by the stored alignment instead of centring it, and makes that the screen bounds
 * before applying the camera.
 */
package com.galtara.util;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

/**
 * A ScalingViewport placed by an alignment inside the screen instead of centred.
 */
public class AlignedScalingViewport extends ScalingViewport {
    private final Alignment.AlignX mAlignX;
    private final Alignment.AlignY mAlignY;

    public AlignedScalingViewport(Scaling scaling, Alignment.AlignX alignX, Alignment.AlignY alignY,
            float worldWidth, float worldHeight) {
        super(scaling, worldWidth, worldHeight);
        mAlignX = alignX;
        mAlignY = alignY;
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        // Fit of 480x800 on 1080x1920 takes scale 2.25, the smaller of 2.25 and 2.4, giving
        // 1080x1800.
        Vector2 scaled = getScaling().apply(getWorldWidth(), getWorldHeight(), screenWidth, screenHeight);
        Rectangle vp = Util.alignRectInside(new Rectangle(0, 0, Math.round(scaled.x), Math.round(scaled.y)),
                new Rectangle(0, 0, screenWidth, screenHeight), mAlignX, mAlignY);
        setScreenBounds(Math.round(vp.x), Math.round(vp.y), (int) vp.width, (int) vp.height);
        apply(centerCamera);
    }
}
