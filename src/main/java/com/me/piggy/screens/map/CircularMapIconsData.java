/*
 * Generates level icon positions along a zig-zag path of stacked circles and works out how tall
 * the scrolling map must be to hold them. The constructor samples one map piece and keeps only
 * points spaced far enough apart, and that fixed set repeats on every piece stacked upward. Both
 * the map length and each icon position turn a level index, offset by two, into a page number and
 * a point within the piece.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.GlobalAssetManager;

public class CircularMapIconsData implements  MapIconsData{
	private static final float MAP_CIRCLE_RADIUS = 106.333336f;
	private static final float MAP_CIRCLE_X0 = 240.0f;
	private static final int MAP_LEVEL_PATH_RANGE = 180;
	private static final int STEPS_TO_CALCULATE_POINTS = 1500;
	private static final int MAP_LEVEL_ICONS_MIN_DIST = 140;
	private static final int NUMBER_OF_CIRCLES = 3;
	private static final int[] QUARTER_X0_SIDE = new int[] { -1, 1, 1, -1 };
	private static final float MAP_ONE_PIECE_WIDTH = 480.0f;
	private static final float MAP_ONE_PIECE_HEIGHT = 1276.0f;
	private static final int MAP_LEVEL_START_ICON_OFFSET = 2;
	private static final float MAP_LEVEL_LAST_ICON_Y_OFFSET = 200.0f;
	private int mNumLevels;
	private Array<Vector2> piecePoints;
	private float mMapLength;

	CircularMapIconsData(int numOfLevels) {
		mNumLevels = numOfLevels;

		piecePoints = new Array<Vector2>(STEPS_TO_CALCULATE_POINTS);

		// Starts at the path's first sample (x = 240 - 180, y = 0), so sample 0 is at distance 0
		// and is skipped.
		float prev_x = 60.0f;
		float prev_y = 0.0f;

		for (int i = 0; i < STEPS_TO_CALCULATE_POINTS; ++i) {
			// y climbs evenly from 0 toward 12 radii, about 1276, which is one piece height. x
			// follows the circle centred at the nearest multiple of two radii, with the sign table
			// picking which side each quarter runs on, and is scaled to span 60 to 420.
			double y = MAP_CIRCLE_RADIUS * ((4 * NUMBER_OF_CIRCLES) / (STEPS_TO_CALCULATE_POINTS + 0.0f)) * i;

			double part_y0 = Math.floor((MAP_CIRCLE_RADIUS + y) / (2 * MAP_CIRCLE_RADIUS));
			double y0 = part_y0 * 2 * MAP_CIRCLE_RADIUS;
			double x = MAP_CIRCLE_X0
					+ (QUARTER_X0_SIDE[(int) ((y / MAP_CIRCLE_RADIUS) % 4)] * Math.sqrt(MAP_CIRCLE_RADIUS
							* MAP_CIRCLE_RADIUS - (y - y0) * (y - y0))) / MAP_CIRCLE_RADIUS * MAP_LEVEL_PATH_RANGE;

			// skip points that are too close to the previously placed icon
			if ((prev_x - x) * (prev_x - x) + (prev_y - y) * (prev_y - y) < MAP_LEVEL_ICONS_MIN_DIST * MAP_LEVEL_ICONS_MIN_DIST) {
				continue;
			} else {
				prev_x = (float) x;
				prev_y = (float) y;
				piecePoints.add(new Vector2((float) x, (float) y));
			}
		}

		int pointPerPiece = piecePoints.size;
		// E.g. with 10 points per piece and 25 levels, (25 + 2) / 10 gives page 2 and point 7, so
		// the length is 2 * 1276 + y of point 7 + 200.
		int pageNum = (mNumLevels + MAP_LEVEL_START_ICON_OFFSET) / pointPerPiece;
		int levelNum = ((mNumLevels + MAP_LEVEL_START_ICON_OFFSET) % pointPerPiece);

		float position_y = piecePoints.get(levelNum).y;
		mMapLength = pageNum * MAP_ONE_PIECE_HEIGHT + position_y + MAP_LEVEL_LAST_ICON_Y_OFFSET;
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
		// Level 0 maps to point 2 of the first piece. Past the last point the index wraps, and y
		// is raised by one piece height per page.
		int pointPerPiece = piecePoints.size;
		int pageNum = (level + MAP_LEVEL_START_ICON_OFFSET) / pointPerPiece;
		int levelNum = ((level + MAP_LEVEL_START_ICON_OFFSET) % pointPerPiece);

		float position_y = piecePoints.get(levelNum).y;
		float position_x = piecePoints.get(levelNum).x;
		return new Vector2(position_x, pageNum * MAP_ONE_PIECE_HEIGHT + position_y);
	}
}
