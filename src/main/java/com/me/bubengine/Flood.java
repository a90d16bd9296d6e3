package com.me.bubengine;

import com.badlogic.gdx.utils.IntArray;

/**
 * Flood fill over hex neighbours. Marks stay until reset, so several runs can build one region.
 */
public class Flood<T> {
	public interface Rule<T> {
		boolean job(T b, int i, int j);
	}

	private final int mColNum, mRowNum;
	private final boolean[][] mMarks;
	private final IntArray mStack = new IntArray();

	public Flood(int colNum, int rowNum) {
		mColNum = colNum;
		mRowNum = rowNum;
		mMarks = new boolean[colNum][rowNum];
	}

	/**
	 * Indexed [column][row].
	 */
	public boolean[][] getMarkMat() {
		return mMarks;
	}

	public void reset() {
		for (boolean[] col : mMarks) {
			java.util.Arrays.fill(col, false);
		}
	}

	public boolean getMarkerAt(int i, int j) {
		return i >= 0 && j >= 0 && i < mColNum && j < mRowNum && mMarks[i][j];
	}

	/**
	 * Marks every cell reachable from (i, j) through cells the rule accepts. Returns how many cells
	 * this run marked: 0 when the seed fails the rule or was marked already.
	 */
	public int run(ReadableGridMatrix<T> grid, int i, int j, boolean reset, Rule<T> rule) {
		if (reset) {
			reset();
		}
		int count = 0;
		mStack.clear();
		mStack.add(i, j);
		while (mStack.size > 0) {
			int cj = mStack.pop();
			int ci = mStack.pop();
			if (ci < 0 || cj < 0 || cj >= mRowNum || ci >= Math.min(mColNum, grid.getLogicColNum(cj))
					|| mMarks[ci][cj] || !rule.job(grid.at(ci, cj), ci, cj)) {
				continue;
			}
			mMarks[ci][cj] = true;
			++count;
			for (int n = 0; n < 6; ++n) {
				mStack.add(GridMatrix.getNeighborI(ci, cj, n), GridMatrix.getNeighborJ(ci, cj, n));
			}
		}
		return count;
	}
}
