/*
 * Runs the bubble-grid rules over a Grid: popping same-group clusters, dropping bubbles no longer
 * held up, and finding where a shot bubble should settle. popLump floods from a cell to find a
 * cluster, requests a pop on each cluster member and then calls removeFloaters, which floods again
 * from a top row and from GRAV_TYPE anchors and drops every unmarked bubble. The two share one
 * Flood instance, so its mark matrix holds the result of whichever ran last. Counts reach an
 * optional Listener and are returned.
 */
package com.me.bubengine;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.galtara.util.Util;

public class GridProcessor
{
	/**
	 * onPop receives the cluster size before any falls are added, and onFall is raised only when
	 * at least one counted bubble fell.
	 */
	public static interface Listener
	{
		void onPark(int bubPoppedNum);
		void onPop(int bubPoppedNum, Array<BubbleBase> poppedArr);
		void onFall(int bubFallenNum);
	}
	
	private Listener mListener;
	
	private Grid mGrid;
	private Flood<BubbleBase> mFlood;
	
	private static final int GRAV_TYPE = 23;
	
	public GridProcessor(Grid grid)
	{
		mGrid = grid;
		mFlood = new Flood<BubbleBase>(grid.getColNum(), grid.getRowNum());
	}
	
	public void setListener(Listener listener)
	{
		mListener = listener;
	}
	
	public Grid getGrid()
	{
		return mGrid;
	}
	
	/**
	 * A GRAV_TYPE cell is added once for each of its six neighbours that holds a non-GRAV_TYPE
	 * bubble, so the same coordinates can appear more than once in the output arrays.
	 */
	private void findGravBubs(Array<Integer> cols, Array<Integer> rows)
	{
		for (int j=0; j < mGrid.getRowNum(); ++j)
		{
			for (int i=0; i < mGrid.getColNum(); ++i)
			{
				BubbleBase b = mGrid.at(i, j);
				if (b == null || b.getType() != GRAV_TYPE) continue;
				for (int n=0; n < 6; ++n)
				{
					BubbleBase nb = mGrid.getNeighbor(i, j, n);
					if (nb != null && nb.getType() != GRAV_TYPE)
					{
						cols.add(i);
						rows.add(j);
					}
				}
			}
		}
	}
	
	/**
	 * Bubbles count as supported if a flood reaches them from any column of row startJ or from a
	 * qualifying GRAV_TYPE cell. Empty cells and bubbles already asked to pop block the flood, so
	 * a freshly popped cluster no longer holds anything up.
	 */
	public int removeFloaters(int startJ)
	{
		int bubblesNum = 0;
		
		Flood.Rule<BubbleBase> floodRule = new Flood.Rule<BubbleBase>()
		{
			@Override
			public boolean job(BubbleBase b, int i, int j)
			{
				return b != null && !b.requestedPop();
			}
		};
		
		boolean[][] markMat = mFlood.getMarkMat();
		// The mark matrix is cleared once here, and the column floods and gravity floods below
		// then mark supported cells into it.
		mFlood.reset();
		
		for (int i=0; i < mGrid.getColNum(); ++i)
		{
			mFlood.run(mGrid.getMatrixInspector(), i, startJ, false, floodRule);
		}
		
		Array<Integer> cols = new Array<Integer>(50);
		Array<Integer> rows = new Array<Integer>(50);
		
		BubGravRule gravRule = new BubGravRule();
		findGravBubs(cols, rows);
		for (int n=0; n < cols.size; ++n)
		{
			int i = cols.get(n), j = rows.get(n);
			mFlood.run(mGrid.getMatrixInspector(), i, j, false, gravRule);
		}
		
		// Rows above startJ are never dropped here, even when they are unmarked.
		for (int j=startJ; j < mGrid.getRowNum(); ++j)
		{
			for (int i=0; i < mGrid.getColNum(); ++i)
			{
				BubbleBase b = mGrid.at(i, j);
				if (!markMat[i][j] && b != null && !b.requestedPop())
				{
					b.falling = true;
					b.onFall();
					mGrid.set(i, j, null);
					// A bubble is always removed from the grid, but it adds to the returned count
					// only when countFall() is true.
					if (b.countFall()) ++bubblesNum;
				}
			}
		}
		
		if (bubblesNum > 0 && mListener != null)
		{
			mListener.onFall(bubblesNum);
		}
		
		return bubblesNum;
	}
	
	// Remove all bubbles not attached from the top (or given row downwards)
	public int removeFloaters()
	{
		return removeFloaters(0);
	}
	
	// Check if any of cell neighbors is marked
	private boolean cellHasMarkedNeighbors(int i, int j)
	{
		// Rows are offset hex rows, and even and odd rows use different column offsets. For
		// example, (3,2) checks (2,1), (3,1), (2,2), (4,2), (2,3) and (3,3), while (3,1) checks
		// (3,0), (4,0), (2,1), (4,1), (3,2) and (4,2).
		if (j % 2 == 0)
		{
			return mFlood.getMarkerAt(i-1, j-1) ||
				   mFlood.getMarkerAt(i, j-1) ||
				   mFlood.getMarkerAt(i-1, j) ||
				   mFlood.getMarkerAt(i+1, j) ||
				   mFlood.getMarkerAt(i-1, j+1) ||
				   mFlood.getMarkerAt(i, j+1);
		}
		else
		{
			return mFlood.getMarkerAt(i, j-1) ||
				   mFlood.getMarkerAt(i+1, j-1) ||
				   mFlood.getMarkerAt(i-1, j) ||
				   mFlood.getMarkerAt(i+1, j) ||
				   mFlood.getMarkerAt(i, j+1) ||
				   mFlood.getMarkerAt(i+1, j+1);
		}
	}
	
	/**
	 * The cluster is every connected bubble whose group set shares at least one group with
	 * groupSet. If the cluster has fewer than minLumpSize cells, the grid is left as it is and 0
	 * is returned. Otherwise the result is the cluster size plus the number of bubbles that fell,
	 * so a cluster of 4 that cuts loose 2 counted bubbles returns 6.
	 */
	public int popLump(int i, int j, int minLumpSize, BubbleBase trigger, final GroupSet groupSet)
	{
		Flood.Rule<BubbleBase> floodRule = new Flood.Rule<BubbleBase>()
		{
			@Override
			public boolean job(BubbleBase b, int i, int j)
			{
				return b != null && b.getGroupSet().isUnionNonEmpty(groupSet);
			}
		};
		
		int lumpSize = mFlood.run(mGrid.getMatrixInspector(), i, j, true, floodRule);
		
		int totalPopped = 0;
		
		Array<BubbleBase> poppedArr = new Array<BubbleBase>();
		
		if (lumpSize >= minLumpSize)
		{
			totalPopped = lumpSize;
			boolean[][] markMat = mFlood.getMarkMat();
			
			for (int sj=0; sj < mGrid.getRowNum(); ++sj)
			{
				for (int si=0; si < mGrid.getColNum(); ++si)
				{
					BubbleBase b = mGrid.at(si, sj);
					if (markMat[si][sj]) // trigger popping of marked bubbles
					{
						// The cell is emptied before attach and requestPop, so the later
						// removeFloaters flood treats it as a gap.
						mGrid.set(si, sj, null);
						mGrid.attach(b, si, sj);
						b.requestPop();
						poppedArr.add(b); // to return a list of all popped bubbles
					}
					else // non-marked bubbles are given an opportunity to react to neighbor(s) popping
					{
						// only process non-empty cells that have marked neighbor(s)
						if (b != null && cellHasMarkedNeighbors(si, sj)) 
						{
							b.onNeighborPop(trigger);
						}
					}
				}
			}
			
			if (mListener != null)
			{
				mListener.onPop(lumpSize, poppedArr);
			}
			
			// This must run after every marked bubble has had requestPop called, because the flood
			// rule stops at those bubbles.
			totalPopped += removeFloaters();
		}
		
		return totalPopped;
	}
	
	// Pop a lump by (i, j)
	public int popLump(int i, int j, int minLumpSize)
	{
		// An empty cell returns 0 before its group set is read. Otherwise the bubble in that cell
		// serves as both the trigger and the group source.
		if (mGrid.at(i, j) == null) return 0;
		
		BubbleBase trigger = mGrid.at(i, j);
		GroupSet groupSet = trigger.getGroupSet();
		
		return popLump(i, j, minLumpSize, trigger, groupSet);
	}
	
	// Pop a lump by (x, y)
	public int popLump(float x, float y, int minLumpSize)
	{
		// Both world coordinates are passed to toBx, while only y is passed to toBy.
		return popLump(mGrid.toBx(x, y), mGrid.toBy(y), minLumpSize);
	}
	
	public void park(int i, int j, BubbleBase b)
	{
		mGrid.set(i, j, b);
		b.onPark();
		// The park threshold is a cluster of three. onPark is raised even when nothing popped, in
		// which case it receives 0.
		int bubblesPopped = popLump(i, j, 3);
		if (mListener != null)
		{
			mListener.onPark(bubblesPopped);
		}
	}
	
	public void park(final int i, final int j, BubbleBase b, float popDelay)
	{
		mGrid.set(i, j, b);
		b.onPark();
		// The bubble sits in the grid at once, but the pop check runs popDelay seconds later
		// against whatever the grid holds at that point.
		Timer.schedule(new Task()
		{
			@Override
			public void run()
			{
				int bubblesPopped = popLump(i, j, 3);
				if (mListener != null)
				{
					mListener.onPark(bubblesPopped);
				}
			}
		}, popDelay);
	}
	
	/**
	 * Every bubble whose group set contains target is popped, whether or not the bubbles are
	 * connected. The count then includes any floaters that dropped as a result.
	 */
	public int pop(BubGroup target)
	{
		int count = 0;
		for (int j=0; j < mGrid.getRowNum(); ++j)
		{
			for (int i=0; i < mGrid.getColNum(); ++i)
			{
				BubbleBase b = mGrid.at(i, j);
				if (b != null && b.getGroupSet().contains(target))
				{
					++count;
					mGrid.set(i, j, null);
					mGrid.attach(b, i, j);
					b.requestPop();
				}
			}
		}
		count += removeFloaters();
		return count;
	}
	
	public int pop(int i, int j)
	{
		BubbleBase b = mGrid.at(i, j);
		if (b != null)
		{
			mGrid.set(i, j, null);
			mGrid.attach(b, i, j);
			b.requestPop();
		}
		return (b != null ? 1 : 0) + removeFloaters();
	}
	
	/**
	 * Unlike pop(int, int), this leaves disconnected bubbles in place until some later call to
	 * removeFloaters.
	 */
	public int popAndLeaveFloaters(int i, int j)
	{
		BubbleBase b = mGrid.at(i, j);
		int count = 0;
		if (b != null)
		{
			mGrid.set(i, j, null);
			mGrid.attach(b, i, j);
			b.requestPop();
			count = 1;
		}
		return count;
	}
	
	// Pop any bubble by (x, y) no matter how
	public int pop(float x, float y)
	{
		return pop(mGrid.toBx(x, y), mGrid.toBy(y));
	}
	
	// Returns y coordinate of lowest bubble on the grid
	public float getLowestBubY()
	{
		// The search runs from the last row upward and returns the world y of the first row that
		// has bubbles. An empty grid returns 0.
		for (int j=mGrid.getRowNum()-1; j >= 0; --j)
		{
			if (mGrid.getRowBubCount(j) > 0)
			{
				return mGrid.toWy(j);
			}
		}
		return 0;
	}
	
	public static class Neighbor
	{
		public int i, j;
		/**
		 * Starting at MAX_VALUE means the first candidate always wins, and reset restores this
		 * state so the object can be reused.
		 */
		public float dist2 = Float.MAX_VALUE;
		
		public void reset()
		{
			i = j = 0;
			dist2 = Float.MAX_VALUE;
		}
	}
	
	/**
	 * Valid cells that are empty or whose bubble has a pop pending are candidates. out is only
	 * replaced by a strictly closer cell, so repeated calls keep the nearest candidate across
	 * several centres.
	 */
	public void getNearestEmptyNeighbor(Neighbor out, int ii, int ij, float lx, float ly)
	{
		for (int n=0; n < 6; ++n)
		{
			int ni = GridMatrix.getNeighborI(ii, ij, n);
			int nj = GridMatrix.getNeighborJ(ii, ij, n);
			BubbleBase b = mGrid.at(ni, nj);
			if (mGrid.isValidCell(ni, nj) && (b == null || b.requestedPop()))
			{
				float dist2 = Util.squaredDist(lx, ly, mGrid.toWx(ni, nj), mGrid.toWy(nj));
				if (dist2 < out.dist2)
				{
					out.dist2 = dist2;
					out.i = ni;
					out.j = nj;
				}
			}
		}
	}
	
	/**
	 * The check covers the cell under the shot and its six neighbours. collisionBub is the nearest
	 * touching bubble, and the landing cell is the nearest free cell around any touching one. When
	 * nothing touches, the result is null, and when no free cell is found the landing cell stays
	 * at 0,0.
	 */
	public CollisionInfo preciseCollision(BubbleBase lb, float shotRadScale)
	{
		float rad = mGrid.getCellSize() * 0.5f;
		
		boolean collides = false;
		Neighbor nearestNeighbor = new Neighbor();
		// This acts as a large starting value, so any neighbour within reach can replace a bubble
		// already found in the centre cell if it is closer.
		float minSqDist = 1000000000;
		BubbleBase collisionBub = null;
		
		int lii = mGrid.toBx(lb.posX, lb.posY),
		    lij = mGrid.toBy(lb.posY);
		BubbleBase temp = mGrid.at(lii, lij);
		
		if (temp != null && !temp.requestedPop())
		{
			collides = true;
			
			getNearestEmptyNeighbor(nearestNeighbor, lii, lij, lb.posX, lb.posY);
			minSqDist = Util.squaredDist(temp.posX, temp.posY, lb.posX, lb.posY);
			collisionBub = temp;
		}
		
		for (int i=0; i < 6; ++i)
		{
			BubbleBase aBub = mGrid.getNeighbor(lii, lij, i);
			
			if (aBub == null || aBub.requestedPop()) continue;
			
			BubbleBase.handleBubVsBub(lb, aBub, rad, 0, 0.5f);
			
			// The distance is measured after handleBubVsBub has been called with the shot and this
			// neighbour.
			float sqDist = Util.squaredDist(lb.posX, lb.posY, aBub.posX, aBub.posY);
			// The reach is the neighbour's radius plus the scaled shot radius. With a cell size of
			// 40 and shotRadScale 0.5, rad is 20 and the reach is 30, so contact means a squared
			// distance of at most 900.
			if (sqDist <= (rad*shotRadScale + rad) * (rad*shotRadScale + rad))
			{
				int ii = GridMatrix.getNeighborI(lii, lij, i),
					ij = GridMatrix.getNeighborJ(lii, lij, i);
				getNearestEmptyNeighbor(nearestNeighbor, ii, ij, lb.posX, lb.posY);
				
				if (sqDist < minSqDist)
				{
					minSqDist = sqDist;
					collisionBub = aBub;
				}
				
				collides = true;
			}
		}
		
		return collides ? new CollisionInfo(collisionBub, nearestNeighbor.i, nearestNeighbor.j) : null;
	}
	
	/**
	 * Uses the same test as the anonymous rule in removeFloaters and is used for the floods seeded
	 * from GRAV_TYPE cells.
	 */
	static private class BubGravRule implements Flood.Rule<BubbleBase>
	{
		@Override
		public boolean job(BubbleBase b, int i, int j)
		{
			return b != null && !b.requestedPop();
		}
	}
}
