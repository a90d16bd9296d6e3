/*
 * Unit checks on Grid and GridMatrix bookkeeping. They use a minimal bubble of type 1 that draws
 * nothing.
 */
package com.me.bubengine;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** The grid's bookkeeping behind parking, popping and moving bubbles: copies, shifts and resizes. */
public class GridTest {
	private static BubbleBase bubble() {
		return new BubbleBase(0, 0) {
			{ mGroupSet = new GroupSet(); }
			public int getType() { return 1; }
			public void draw(SpriteBatch batch, float size) {}
		};
	}

	@Test
	public void aCopyKeepsTheCountsAndTakesNewBubbles() {
		Grid grid = new Grid(true, 4, 3, 40);
		grid.set(0, 0, bubble());
		// The copy keeps the counts, but after that the two grids change independently. Adding a
		// bubble to the copy leaves the original's count at 1.
		Grid copy = new Grid(grid);
		assertEquals(1, copy.getBubCount());
		copy.set(1, 0, bubble());
		assertEquals(2, copy.getRowBubCount(0));
		assertEquals(1, grid.getBubCount());
		// Popping a cell that holds no bubble returns 0.
		assertEquals(0, new GridProcessor(grid).pop(3, 0)); // an empty cell pops nothing
	}

	@Test
	public void shiftingRowsDownKeepsEveryMovedBubbleTied() {
		Grid grid = new Grid(true, 4, 3, 40);
		BubbleBase top = bubble(), below = bubble();
		grid.set(0, 0, top);
		grid.set(0, 1, below);
		grid.shiftRowDown(1);
		assertSame(below, grid.at(0, 2));
		// After the shift, both the moved bubble and the one above it still report being tied to
		// the grid.
		assertTrue(below.getTiedToGrid() && top.getTiedToGrid());
	}

	@Test
	public void aResizedMatrixKeepsItsCellsWhereTheyWere() {
		GridMatrix<Integer> matrix = new GridMatrix<Integer>(true, 2, 3, 40);
		matrix.set(1, 2, 7);
		// The test expects the resize to leave colNum at 2 and cell (1, 2) still holding 7.
		GridMatrix<Integer> resized = GridMatrix.resized(matrix, 4, 2);
		assertEquals(2, resized.colNum);
		assertEquals(Integer.valueOf(7), resized.at(1, 2));
	}
}
