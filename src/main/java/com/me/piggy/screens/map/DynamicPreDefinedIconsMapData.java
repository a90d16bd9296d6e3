/*
 * Lays out one icon position per level by repeating a supplied set of points up the map, one copy
 * per background texture height. All positions are computed once in the constructor, so the
 * background texture must already be loaded when it runs.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.GlobalAssetManager;
import com.me.piggy.WadManager;

public class DynamicPreDefinedIconsMapData implements MapIconsData{
	
	 private Array<Vector2> points;
	 private float mMapLength;
	 
	 DynamicPreDefinedIconsMapData(Array<Vector2> piecePoints) {
		
		 int pointPerPiece = piecePoints.size;
		 points = new Array<Vector2>(piecePoints.size);
		 
		 mMapLength = getBackgroundTexture().getHeight();
		 
		 for (int i = 0; i < WadManager.wad.getTotalLevelNum(); ++i) {
			 // E.g. with 8 points, level 10 is page 1 and point 2, raised by one texture height.
			 int pageNum = i  / pointPerPiece;
			 int levelNum = (i) % pointPerPiece;

			 float position_y = piecePoints.get(levelNum).y;
			 float position_x = piecePoints.get(levelNum).x;
			 Vector2 v = new Vector2(position_x, position_y + pageNum * mMapLength);
			 points.add(v);
		 }
	 }

	@Override
	public Texture getBackgroundTexture() {
		return GlobalAssetManager.getInstance().get(MapIconsDataHandler.mapsNames[0], Texture.class);
	}

	@Override
	public float getMapLength() {
		return mMapLength;
	}

	@Override
	public Vector2 getLevelIconPosition(int level) {
		return points.get(level);
	}
	 
	 
}
