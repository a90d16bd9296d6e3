/*
 * Draws texture regions scaled by Consts.SPRITE_SCALE, either at the region's own pixel size or at
 * a given width and height that are scaled the same way.
 */
package com.me.piggy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Renderer {

    public static void draw(SpriteBatch batch, TextureRegion reg, float x, float y) {
        batch.draw(reg, x, y, reg.getRegionWidth() * Consts.SPRITE_SCALE, reg.getRegionHeight() * Consts.SPRITE_SCALE);
    }

    public static void draw(SpriteBatch batch, TextureRegion reg, float x, float y, float w, float h) {
        batch.draw(reg, x, y, w * Consts.SPRITE_SCALE, h * Consts.SPRITE_SCALE);
    }

}
