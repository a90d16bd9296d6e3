/*
 * Supplies a map's background texture, its total length and each level's icon position.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

public interface MapIconsData {
	public Texture getBackgroundTexture();
	public float getMapLength();
	public Vector2 getLevelIconPosition(int level);
}
