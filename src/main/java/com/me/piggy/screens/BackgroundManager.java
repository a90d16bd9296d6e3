/*
 * Queues every menu background texture with the shared asset manager, then hands out the loaded
 * textures as raw textures, drawables or images. loadAssets must run and the manager must finish
 * loading before get is used, since get only reads from the manager and loads nothing.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.me.bubengine.GlobalAssetManager;
import com.me.piggy.screens.menu.MenuBackgroundHandler;

public class BackgroundManager {
    public static void loadAssets() {
        // Linear filtering with no mipmaps keeps scaled backgrounds smooth without the memory of a
        // mipmap chain.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = false;

        String[] bgs = MenuBackgroundHandler.getBackgrounds();
        for (String bg : bgs) {
            GlobalAssetManager.getInstance().load(bg, Texture.class, param);
        }
    }

    public static Texture get(String name) {
        return GlobalAssetManager.getInstance().get(name, Texture.class);
    }

    public static Drawable getDrawable(String name) {
        // Each call wraps the same cached texture in a new drawable whose region covers the whole
        // texture.
        return new TextureRegionDrawable(new TextureRegion(get(name)));
    }

    public static Image getImage(String name) {
        Image image = new Image(get(name));
        return image;
    }
}
