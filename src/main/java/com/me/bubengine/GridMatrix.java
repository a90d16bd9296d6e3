package com.me.bubengine;

import com.galtara.util.Util;

import java.lang.reflect.Array;

/** Hexagonal grid storage with conversions between cell and world coordinates */
public class GridMatrix<T> implements ReadableGridMatrix<T>{
	/**
	 * sqrt(3)/2 ≈ 0.866, the vertical pitch of hex-packed rows. With cellSize 32, rows are about
	 * 27.7 apart.
	 */
	public static final float JFACTOR =  
			(float)Math.sqrt(3.0) * 0.5f;

	//width of the board in logical units
	public float boardWidth = 480;
	public boolean symmetric; 
	public int rowNum, colNum;
	
	//coordinate data
	private T[][] data;
	
	//gameplay related settings
	public float cellSize;
	/**
	 * Board width over the span between the first and last column centres. With colNum 11 and
	 * cellSize 48: 480/(10*48) = 1. A colNum of 1 divides by zero and gives Infinity.
	 */
	public float cellSpacing;
	
	/**
	 * Read-only view that delegates to the enclosing matrix, so it sees later changes.
	 */
	public class Inspector implements ReadableGridMatrix<T> {
		@Override
		public int toBy(float wy) {
			return GridMatrix.this.toBy(wy);
		}

		@Override
		public int toBx(float wx, float wy) {
			return GridMatrix.this.toBx(wx, wy);
		}

		@Override
		public float toWy(float j) {
			return GridMatrix.this.toWy(j);
		}

		@Override
		public float toWx(float i, float j) {
			return GridMatrix.this.toWx(i, j);
		}

		@Override
		public int getLogicColNum(int j) {
			return GridMatrix.this.getLogicColNum(j);
		}

		@Override
		public int getRowNum() {
			return rowNum;
		}

		@Override
		public float getWidth() {
			return GridMatrix.this.getWidth();
		}

		@Override
		public float getHeight() {
			return GridMatrix.this.getHeight();
		}

		@Override
		public T at(int i, int j) {
			return GridMatrix.this.at(i, j);
		}

		@Override
		public T wat(float x, float y) {
			return GridMatrix.this.wat(x, y);
		}

		@Override
		public T getNeighbor(int i, int j, int n) {
			return GridMatrix.this.getNeighbor(i, j, n);
		}

		@Override
		public float getCellSize() {
			return cellSize;
		}
		
	}

	public Inspector inspector;
	
	public GridMatrix() {}
	
	public GridMatrix(GridMatrix<T> other) {
		symmetric = other.symmetric;
		rowNum = other.rowNum; 
		colNum = other.colNum; 
		// Indexed [column][row]. The array is really Object[][]; it stays private and is only read
		// back through T accessors.
		data = (T[][])Array.newInstance(Object.class, 
				new int[] {other.colNum, other.rowNum});
		cellSize = other.cellSize;
		boardWidth = other.boardWidth;
		cellSpacing = other.cellSpacing;
		inspector = new Inspector();

		// Copy the data
		for (int j = 0; j < rowNum; j++)
			for (int i = 0; i < colNum; i++)
				data[i][j] = other.data[i][j];
	}
	
	public GridMatrix(boolean symmetric,
					  int colNum, 
					  int rowNum,
					  float cellSize) {
		this.symmetric = symmetric;
		//default board width from the field initializer
		this.colNum = colNum; 
		this.rowNum = rowNum; 
		data = (T[][])Array.newInstance(Object.class, 
				new int[] {colNum, rowNum});
		this.cellSize = cellSize;
		inspector = new Inspector();

		//ratio of the board width to the span of the cell centers
		cellSpacing = boardWidth / ((colNum - 1) * cellSize);
	}

	
	public GridMatrix(boolean symmetric,
					  int colNum, 
					  int rowNum, 
					  float cellSize,
					  float boardWidth) {
		this.symmetric = symmetric;
		this.colNum = colNum; 
		this.rowNum = rowNum; 
		data = (T[][])Array.newInstance(Object.class, 
				new int[] {colNum, rowNum});
		this.cellSize = cellSize;
		this.boardWidth = boardWidth;
		//ratio of the board width to the span of the cell centers
		cellSpacing = this.boardWidth / ((colNum - 1) * cellSize );
		inspector = new Inspector();
	}
	
	public static <B> GridMatrix<B> resized(GridMatrix<B> other, 
			int rowNum, 
			int colNum) {
		
		GridMatrix<B> grid = new GridMatrix<B>(other.symmetric, 
											colNum, 
											rowNum, 
											other.cellSize);
		for(int j = 0; j < rowNum; ++j)
		for(int i = 0; i < colNum; ++i) {
			grid.set(i, j, other.at(i, j));
		}
		return grid;
		
	}

	/** Shift down the bubbles (their data will be overwritten,
	 * the upmost row/s will be cleared) 
	 * TODO this shouldn't belong to the basic Grid Matrix api */
	public void shiftRowDown(int num) {
		//shift the bubbles
		if(num >= 0 && num <= rowNum) {
			// Rows are walked from the highest index down so that sources are read before being
			// overwritten. Nothing here clears the unused columns.
			for(int j = rowNum - 1; j >= num; --j)
			for(int i = 0; i < colNum; ++i) {
				data[i][j] = data[i][j - num];
			}
			
			//clear what has remained in the old place
			for(int j = 0; j < num; ++j)
			for(int i = 0; i < colNum; ++i) {
				data[i][j] = null;
			}
		}
	}
	
	/**
	 * Amount of columns that are actually in use in every given row;
	 * For symmetric maps this is colNum-1 for odd rows and colNum for even,
	 * the memory space is just wasted for the sake of easier matrix access 
	 * @param j the row number
	 */
	@Override
	public int getLogicColNum(int j) {
		// For symmetric maps, odd rows use one column fewer.
		return 
			symmetric && Util.wrapi(j, 2) == 1 ? colNum - 1 : colNum;
	}

	/**
	 * Symmetric maps are colNum cells wide, the others get an extra
	 * half cell for the shifted odd rows.
	 */
	@Override
	public float getWidth() {
		return 
			symmetric ? colNum * cellSize : (colNum + 0.5f) * cellSize;
	}

	@Override
	public float getHeight() {
		// With rowNum 10 and cellSize 32: 10*0.866*32 ≈ 277.1.
		return rowNum * JFACTOR * cellSize;
	}

	//////////////////////////////////////////////////
	
	@Override
	public T at(int i, int j) {
		// Out-of-range indices give null instead of throwing, so neighbour lookups near the edges
		// need no checks.
		return (i < 0 || 
	    		j < 0 || 
	    		i > colNum - 1 || 
	    		j > rowNum - 1) ? null : data[i][j];
	}
	
	@Override
	public T wat(float x, float y) {
		int i = toBx(x, y);
		int j = toBy(y);
		return at(i, j);
	}

    /**
     * Sets the cell, ignoring indices out of the matrix
     */
    public void set(int i, int j, T fresh) {
    	if (i < 0 || 
    		j < 0 || 
    		i > colNum - 1 || 
    		j > rowNum - 1)
    		return;
    	data[i][j] = fresh;
    }
	
    public void setw(float x, float y, T b) {
    	int i = toBx(x, y);
    	int j = toBy(y);
    	set(i, j, b);
    }
    
    public void clear() {
	    for (int j = 0; j < rowNum; ++j) {
	    	for (int i = 0; i < colNum; ++i) {
        		data[i][j] = null;
	    	}
    	}
    }
    
    public void fill(T t) {
	    for (int j = 0; j < rowNum; ++j) {
	    	for (int i = 0; i < colNum; ++i) {
        		data[i][j] = t;
	    	}
    	}
    }
    	
    /////////////////////////////////////////////
    // METHODS FROM THE TYPE Grid (TODO that serves only for shooting field...)
    /////////////////////////////////////////////

	public int clampI(int i) {
		if (i < 0)
			i = 0;
		else if (i > colNum - 1)
			i = colNum - 1;
		return i;
	}

	public int clampJ(int j) {
		if (j < 0)
			j = 0;
		else if (j > rowNum - 1)
			j = rowNum - 1;
		return j;
	}

	/**
	 * Odd rows are shifted right by half a cell. j is truncated to an int first.
	 */
	public float xoffs(float j) {
		float leftOff = 0;
		
		return leftOff + 
				cellSize * 0.5f * Util.wrapi((int)j, 2);
	}

	@Override
	public int toBy(float wy) {	
		//NOTE that the vertical space vanishes...
		return (int)Math.floor(wy / (cellSize * JFACTOR));
	}

	@Override
	public int toBx(float wx, float wy) {
		//TODO some checks needed, in the worst case GDX.app.exit() !!
		int j = toBy(wy);
		return (int)Math.floor((wx - xoffs(j)) / cellSize);
	}


	@Override
	public float toWy(float j) {
		//WARNING: vertical space not used, due to the space that vanishes
		return cellSize * j * JFACTOR + cellSize / 2;
	}

	@Override
	public float toWx(float i, float j) {
		// With i=0, j=1 and cellSize 32: 0+16+16 = 32, which toBx maps back to 0.
		return cellSize * i + cellSize / 2 + xoffs(j);
	}

	//neighbor offsets for even rows
	private static final int evenDi[] = {-1,  0, -1,  1, -1, 0};
	private static final int evenDj[] = {-1, -1,  0,  0,  1, 1};

	//neighbor offsets for odd rows
	private static final int oddDi[]  = { 0,  1, -1,  1,  0, 1};
	private static final int oddDj[]  = {-1, -1,  0,  0,  1, 1};

	/**
	 * No bounds check, so the result may lie off the grid. at() returns null for such a cell.
	 */
	public static int getNeighborI(int i, int j, int n) {
		return (Util.wrapi(j, 2) == 0) ? 
				i + evenDi[n] 
				: 
				i + oddDi[n];
	}

	public static int getNeighborJ(int i, int j, int n) {
		return (Util.wrapi(j, 2) == 0) ? 
				j + evenDj[n] 
				: 
				j + oddDj[n];
	}

	@Override
	public T getNeighbor(int i, int j, int n) {
		return (Util.wrapi(j, 2) == 0) ? 
		at(i + evenDi[n], j + evenDj[n]) 
		: 
		at(i + oddDi[n], j + oddDj[n]);
	}

	@Override
	public int getRowNum() {
		return rowNum;
	}
	
	@Override
	public float getCellSize() {
		return cellSize;
	}
}
