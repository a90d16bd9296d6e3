package com.me.bubengine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.galtara.util.Util;

import java.util.Iterator;

/**
 * Grid of bubbles, a wrapper for the GridMatrix
 * which handles deltas for the group info 
 */
public class Grid {
	// bubble-to-grid-snap (making the flying bubbles stick to the grid,
	// nothing to deal with particles):
	// the more springines, the faster the "snap" to the grid will be,
	private float mSpringiness = 3.0f;
	// slowing factor that we need to counter not to make funky bounces
	private float mDamping = 0.6f;
	
	//utilities for size conversion
	//1st index is x (column), second is y (row)
	private GridMatrix<BubbleBase> mGridMat;
	
	//counter for the recognized groups
	private int[] mBubGroupCounter;

	//counter for each line
	private int[] mRowBubCounter;
	
	//counter for the bubbles in general
	private int mBubCounter;
	
	//do the bubbles constrain to each other?
	private boolean mInternalCollisionsEnabled; 

	//is the grid active (known to scene, so it'll transform its bubs)
	private boolean mActive; 

	/**
	 * Bubbles outside the grid, each pulled towards its own cell every logic step. An entry is
	 * dropped once its bubble requests death.
	 */
	private Array<Attachment> mAttached; 
	
	public Grid(Grid other) {
		mGridMat = new GridMatrix<BubbleBase>(other.mGridMat);
		mBubGroupCounter = other.mBubGroupCounter.clone();
		mRowBubCounter = other.mRowBubCounter.clone();
		mBubCounter = other.mBubCounter;
		mInternalCollisionsEnabled = other.mInternalCollisionsEnabled;
		mActive = other.mActive;
		mAttached = new Array<Attachment>(other.mAttached);
	}
	
	public Grid(boolean symmetric,
				int colNum, 
				int rowNum, 
				float cellSize) {
		
		mGridMat = new GridMatrix<BubbleBase>(symmetric, 
										colNum, 
										rowNum, 
										cellSize);
		
		mBubGroupCounter = new int[BubGroup.count()];
		mRowBubCounter = new int[rowNum];
		mBubCounter = 0;
		mInternalCollisionsEnabled = true;
		mActive = true;
		
		// Unordered array with initial capacity 6, so removals may reorder the remaining
		// attachments.
		mAttached = new Array<Attachment>(false, 6);
	}

	//repositions a single detached bub according to this grid 
	public void attach(BubbleBase bub, int i, int j) {
		mAttached.add(new Attachment(bub, i, j));
	}
	
	public void attach(BubbleBase bub) {
		// The target cell is the one under the bubble's current world position. x needs y too
		// because odd rows are shifted.
		mAttached.add(new Attachment(bub, toBx(bub.posX, bub.posY), toBy(bub.posY)));
	}

	public void logic(float dt, Rectangle visibleArea) {
		if(mActive) {
			// The visible range is widened by one cell on each side and clamped to the grid, so
			// bubbles just off screen still get physics.
			int mini =  clampI(toBx(visibleArea.x, visibleArea.y) - 1);
			int minj =  clampJ(toBy(visibleArea.y) - 1);
			int maxi =  clampI(toBx(visibleArea.x + visibleArea.width,
									visibleArea.y + visibleArea.height) + 1);
			int maxj =  clampJ(toBy(visibleArea.y + visibleArea.height) + 1);
			// Every cell is visited, not only the visible range, so hidden bubbles are snapped and
			// never left drifting.
			for (int j = 0; j < mGridMat.rowNum; ++j) {
				for (int i = 0; i < mGridMat.colNum; ++i) {
					BubbleBase bub = mGridMat.at(i, j);
					if (bub != null) {
						//bubbles out of sight snap directly to their cell,
						//the ones in sight are handled physically
						if(i < mini || 
							j < minj || 
							i > maxi ||
							j > maxj	) {
							bub.setPos(toWx(i, j), 
									   toWy(j));
						} else {
							attachLogic(bub, i, j, dt);
							handleBubCollisions(bub, i, j);
						}
					}
				}
			}
			
			// Dead bubbles are removed before they are pulled, so attachLogic only touches live
			// ones.
			Iterator<Attachment> iter = mAttached.iterator();
			while(iter.hasNext()) {
				Attachment att = iter.next();
				if(att.bub.requestedDeath()) {
					iter.remove();
				} else {
					attachLogic(att.bub, att.i, att.j, dt);
				}
			}
		}
	}

    /**
     * Circles are drawn at the bubbles' current positions, which may differ from their cell
     * centres while they settle.
     */
    public void debugDraw(ShapeRenderer rend, Rectangle visibleArea) {
    	//same visible range as the normal draw, but with filled circles
		int mini =  clampI(toBx(visibleArea.x, visibleArea.y) - 1);
		int minj =  clampJ(toBy(visibleArea.y) - 1);
		int maxi =  clampI(toBx(visibleArea.x + visibleArea.width, 
				visibleArea.y + visibleArea.height) + 1);
		int maxj =  clampJ(toBy(visibleArea.y + visibleArea.height) + 1);
		rend.begin(ShapeRenderer.ShapeType.Filled);
		Color col = new Color(1f, 1f, 1f, 1);
		for (int j = minj; j <= maxj; ++j) {
			for (int i = mini; i <= maxi; ++i) {
				if (at(i,j) != null) {
					BubbleBase bub = at(i, j);

					rend.setColor(col);
					rend.circle(
							bub.posX,
							bub.posY,

							mGridMat.cellSize * 0.5f
					);
				}
			}
		}

			rend.end();
		
		
	}
	
	//////////////////////////////////////////////////
	
	public GridMatrix<BubbleBase>.Inspector getMatrixInspector() {
		return mGridMat.inspector;
	}
	
	//ineffective, scans the whole grid
	public boolean replace(BubbleBase target, BubbleBase rep) {
		boolean found = false;
		for(int j = 0; j < getRowNum(); ++j)
			for(int i = 0; i < getLogicColNum(j); ++i)
				if(mGridMat.at(i, j) == target) {
					set(i, j, rep);
					found = true;
				}
		return found;
	}

    /** Draw from bottom to top with the given sprite batch,
	 * drawing only the visible bubbles.
	 */
	public void draw(SpriteBatch batch, Rectangle visibleArea) {
		int mini =  clampI(toBx(visibleArea.x, visibleArea.y) - 1);
		int minj =  clampJ(toBy(visibleArea.y) - 1);
		int maxi =  clampI(toBx(visibleArea.x + visibleArea.width, 
				visibleArea.y + visibleArea.height) + 1);
		int maxj =  clampJ(toBy(visibleArea.y + visibleArea.height) + 1);
				
		// Alpha blending stays enabled on the batch after this call.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.enableBlending();
			
		//finally draw the bubbles in the grid
		for (int j = minj; j <= maxj; ++j) {
			for (int i = mini; i <= maxi; ++i) {
				if (at(i,j) != null) {
					BubbleBase bub = at(i, j);
					bub.draw(batch, mGridMat.cellSize);
				}
			}
		}
	}

	public void setActive(boolean active) {
		mActive = active;
	}
	
	//////////////////////////////////////////////////
	
	public void setInternalCollisionsEnabled(boolean enabled) {
		mInternalCollisionsEnabled = enabled;
	}
	
	public float getCellSize() {
		return mGridMat.cellSize;
	}
	
	/**
	 * j must be within 0..rowNum-1, otherwise the array access throws.
	 */
	public int getRowBubCount(int j) {
		return mRowBubCounter[j];
	}

	public int getRowNum() {
		return mGridMat.rowNum;
	}

	public int getColNum() {
		return mGridMat.colNum;
	}
	
	public int getLogicColNum(int j) {
		return mGridMat.getLogicColNum(j);
	}

	public float getWidth() {
		return mGridMat.getWidth();
	}

	public float getHeight() {
		return mGridMat.getHeight();
	}
	
	/**
	 * Counts bubbles whose group set contains the group, so one bubble can count towards several
	 * groups.
	 */
	public int getBubCount(BubGroup group) {
		return mBubGroupCounter[group.ordinal()];
	}
	
	public int getBubCount() {
		return mBubCounter;
	}
	
	/** Shift down the bubbles (their data will be overwritten,
	 * the upmost row/s will be cleared) */
	public void shiftRowDown(int num) {
		//shift the bubbles
		if(num >= 0 && num <= mGridMat.rowNum) {
			// Goes from the highest row down, so each source row is read before it is overwritten.
			// With num=2 and rowNum=10, row 9 gets row 7 and row 2 gets row 0, then rows 0 and 1
			// are cleared. Going through set keeps the counters right. A num outside 0..rowNum
			// does nothing.
			for(int j = mGridMat.rowNum - 1; j >= num; --j)
			for(int i = 0; i < mGridMat.colNum; ++i) {
				set(i, j, at(i, j - num));
			}
			
			//clear what has remained in the old place
			for(int j = 0; j < num; ++j)
			for(int i = 0; i < mGridMat.colNum; ++i) {
				set(i, j, null);
			}
			
			//a moved bubble was untied when the one above took its old cell
			for(int j = num; j < mGridMat.rowNum; ++j)
			for(int i = 0; i < mGridMat.colNum; ++i) {
				if (at(i, j) != null) at(i, j).setTiedToGrid(true);
			}
		}
	}
	
	public BubbleBase getNeighbor(int i, int j, int n) {
		return mGridMat.getNeighbor(i, j, n);
	}

	/**
	 * Neighbours that requested popping are skipped. Returns the occupant of the cell under the
	 * bubble, or null when that cell is empty.
	 */
	public BubbleBase collide(BubbleBase bub) {
		int i = toBx(bub.posX, bub.posY);
		int j = toBy(bub.posY);
		
		//send some repulsion energy to our six neighbors
		for (int k = 0; k < 6; ++k) {
			BubbleBase b = mGridMat.getNeighbor(i, j, k);
			if (b != null && !b.requestedPop()) {
				BubbleBase.handleBubVsBub(bub, b, 
						(mGridMat.cellSize / 2), 0, 0.5f);
			}
		}
		
		return at(i, j);
	}
	
	public boolean collisionTest(float x, float y, float shotRadScale) {
		float rad = mGridMat.cellSize * 0.5f;
		// A scale near zero means a point test: a hit only if the cell under (x,y) is occupied.
		if(shotRadScale < 0.001f) {
			return mGridMat.wat(x, y) != null;
		}
		
		//otherwise check the interference with the cell radius
		for (int k = 0; k < 6; ++k) {
			int ni = GridMatrix.getNeighborI(toBx(x, y), toBy(y), k);
			int nj = GridMatrix.getNeighborJ(toBx(x, y), toBy(y), k);
			BubbleBase neigh = mGridMat.at(ni, nj);
			if(neigh != null && !neigh.requestedPop()) {
				//actual square dist, not only x
				float sqdist = Util.squaredDist(x, y, neigh.posX, neigh.posY);						
				if(sqdist <= (rad * shotRadScale + rad) * (rad * shotRadScale + rad))
					return true;
			}
		}
		return false;
	}
	
	/////////////////////////////////////////////////
	private void handleBubCollisions(BubbleBase bub, int i, int j) {
		// Unlike collide, neighbours that requested popping are included.
		for (int k = 0; k < 6; ++k) {
			BubbleBase neighbor = mGridMat.getNeighbor(i, j, k);
			if (neighbor != null) {
				BubbleBase.handleBubVsBub(bub, 
						neighbor, 
						(mGridMat.cellSize / 2), 
						0.5f, 
						0.5f);
			}
		}
	}
	
	private void attachLogic(BubbleBase bub, int i, int j, float dt) {
		float wx = toWx(i, j);
		float wy = toWy(j);

		// Spring towards the cell centre, then damping. With a 10 unit offset and zero velocity:
		// 10*3 = 30, then *0.6 gives 18.
		bub.velX += (wx - bub.posX) * mSpringiness;
		bub.velY += (wy - bub.posY) * mSpringiness;
		bub.velX *= mDamping;
		bub.velY *= mDamping;
	}
	
	///////////////////////////////////////////////
	
	public boolean isValidCell(int i, int j) {
		return i >= 0 && 
				j >= 0 && 
				i <= mGridMat.colNum - 1 && 
				j <= mGridMat.rowNum - 1;
	}
	
	public BubbleBase at(int i, int j) {
		return mGridMat.at(i, j);
	}
	
	public BubbleBase wat(float x, float y) {
		return mGridMat.wat(x, y);
	}
	private void addGroupSet(GroupSet set) {
		for(int i = 0; i < BubGroup.count(); ++i) {
			if(set.contains(BubGroup.value(i)))
				mBubGroupCounter[i]++;
		}
	}
	
	private void removeGroupSet(GroupSet set) {
		for(int i = 0; i < BubGroup.count(); ++i) {
			if(set.contains(BubGroup.value(i)))
				mBubGroupCounter[i]--;
		}
	}

    /**
     * Indices outside the grid are ignored silently. Replacing a bubble keeps the total and row
     * counts and only moves the group counts.
     */
    public void set(int i, int j, BubbleBase fresh) {
    	if (i < 0 || 
    		j < 0 || 
    		i > mGridMat.colNum - 1 || 
    		j > mGridMat.rowNum - 1)
    		return;
    	BubbleBase old = mGridMat.at(i, j);
    	
    	if (fresh == null) {
    		//if empty we take off the status from the old groups
    		if (old != null) {
    			mBubCounter--;
    			mRowBubCounter[j]--;
    			old.setTiedToGrid(false);
    			removeGroupSet(old.getGroupSet());
    		}
    	} else {
    		//if a new bub is added, we add to the groups
    		if (old == null) {
    			mBubCounter++;
    			mRowBubCounter[j]++;

    			addGroupSet(fresh.getGroupSet());
    		} else {
    			//..and remove from the old ones
    			old.setTiedToGrid(false);
    			removeGroupSet(old.getGroupSet());

    			addGroupSet(fresh.getGroupSet());
    		}
    		fresh.setTiedToGrid(true);
    	}
    	
    	// The matrix is written after the counters, because they read the old occupant.
    	mGridMat.set(i, j, fresh);
    }
	
    public void setw(float x, float y, BubbleBase b) {
    	int i = toBx(x, y);
    	int j = toBy(y);
    	set(i, j, b);
    }
    
    public void clear() {
    	// Counters are reset directly rather than through set.
    	mBubCounter = 0;
    	//clear everything
    	for (int j = 0; j < mGridMat.rowNum; ++j) {
    		mRowBubCounter[j] = 0;
	    	for (int i = 0; i < mGridMat.colNum; ++i) {
        		mGridMat.set(i, j, null);
	    	}
    	}
    	for(int i = 0; i < mBubGroupCounter.length; ++i)
    		mBubGroupCounter[i] = 0;
    }
    	
	public int clampI(int i) {
		return mGridMat.clampI(i);
	}

	public int clampJ(int j) {
		return mGridMat.clampJ(j);
	}

	public int toBy(float wy) {
		return mGridMat.toBy(wy);
	}
	
	public int toBx(float wx, float wy) {
		return mGridMat.toBx(wx, wy);
	}


	public float toWy(float j) {
		return mGridMat.toWy(j);
	}

	public float toWx(float i, float j) {
		return mGridMat.toWx(i, j);
	}
	
	//a detached bub pulled towards the given cell
	private static class Attachment {
		public final int i, j;
		public final BubbleBase bub;
		
		public Attachment(BubbleBase bub, 
						  int i, 
						  int j) {
			this.i = i; 
			this.j = j;
			this.bub = bub;
		}
	}
}
