/*
 * Places level icons by repeating one background piece 1276 units tall: a fixed list of points
 * gives positions within one piece, and each full cycle of points moves up by one piece height.
 * Level indices are shifted by 10 before picking a point, and the map length is the y of a virtual
 * level numLevels plus 200.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.GlobalAssetManager;

import java.util.Map;

public class PreDefinedIconsMapData implements MapIconsData
{
	private static final float MAP_ONE_PIECE_HEIGHT = 1276.f;
	private static final int MAP_LEVEL_START_ICON_OFFSET = 10;
	private static final float MAP_LEVEL_LAST_ICON_Y_OFFSET = 200;
	private Array <Vector2> mPiecePoints;
	private int mNumLevels = 0;
	private float mMapLength = 0;

	PreDefinedIconsMapData(int numLevels, Map<String, Vector2> piecePoints)
	{
		mNumLevels = numLevels;
		mPiecePoints = new Array<Vector2>(piecePoints.size());
		// Keys must run "1" to "n" without gaps, or a missing key returns null and the .y read
		// throws.
		for (int index = 0; index < piecePoints.size(); ++index)
		{
			float position_y = piecePoints.get(Integer.toString(index + 1)).y;
			float position_x = piecePoints.get(Integer.toString(index + 1)).x;
			Vector2 point = new Vector2(position_x, position_y);
			mPiecePoints.add(point);
		}
		
		int pointPerPiece = mPiecePoints.size;
		// With 20 points and 45 levels, 55 / 20 = 2 pieces with remainder 15, giving a length of
		// 2*1276 plus the y of the point keyed "16", plus 200.
		int pageNum = (mNumLevels + MAP_LEVEL_START_ICON_OFFSET) / pointPerPiece;
		int levelNum = (mNumLevels + MAP_LEVEL_START_ICON_OFFSET) % pointPerPiece;
		float position_y = mPiecePoints.get(levelNum).y;
		mMapLength = pageNum * MAP_ONE_PIECE_HEIGHT + position_y + MAP_LEVEL_LAST_ICON_Y_OFFSET;		
	}
	
	@Override
	public Texture getBackgroundTexture ()
	{
		return GlobalAssetManager.getInstance ().get (MapIconsDataHandler.mapsNames[0], Texture.class);
	}

	@Override
	public float getMapLength ()
	{
		return mMapLength;
	}

	@Override
	public Vector2 getLevelIconPosition (int level)
	{
		int pointPerPiece = mPiecePoints.size;
		// With 20 points, level 0 uses index 10 on piece 0, and level 25 uses 35, which is piece
		// 1, index 15, so its y is 1276 plus that point's y.
		int pageNum = (level + MAP_LEVEL_START_ICON_OFFSET) / pointPerPiece;
		int levelNum = (level + MAP_LEVEL_START_ICON_OFFSET) % pointPerPiece;
		float position_y = mPiecePoints.get(levelNum).y;
		float position_x = mPiecePoints.get(levelNum).x;
		Vector2 iconPosition = new Vector2 (position_x, pageNum * MAP_ONE_PIECE_HEIGHT + position_y);
		return iconPosition;
	}	
}
