package com.me.bubengine;

/**
 * Read-only view of a hex grid and its cell/world conversions.
 */
public interface ReadableGridMatrix<T> {
	int toBy(float wy);

	int toBx(float wx, float wy);

	float toWy(float j);

	float toWx(float i, float j);

	int getLogicColNum(int j);

	int getRowNum();

	float getWidth();

	float getHeight();

	T at(int i, int j);

	T wat(float x, float y);

	T getNeighbor(int i, int j, int n);

	float getCellSize();
}
