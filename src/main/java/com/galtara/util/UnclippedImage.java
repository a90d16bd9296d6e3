package com.galtara.util;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * An image that may reach past the ideal screen into the letterbox.
 */
public class UnclippedImage extends Image {
    public UnclippedImage(Skin skin, String drawableName) {
        super(skin, drawableName);
    }
}
