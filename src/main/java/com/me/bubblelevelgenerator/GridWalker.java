/*
 * Randomly rewrites cells of a grid using two fixed groups of wandering walkers. Each walk call
 * steps every walker once. Color walkers write a random value from Util.randi(3) and black walkers
 * write 0, so repeated calls scatter some cells and clear others.
 */
package com.me.bubblelevelgenerator;

import com.me.bubengine.GridMatrix;
import com.galtara.util.Util;

/** Slowly stirs the board with walkers
 */
public class GridWalker 
{
  private static int COLOR_WALKER_NUM = 10;
  private static int BLACK_WALKER_NUM = 10;
  
  private static class Walker
  {
    public int i, j;
    
    public Walker (int cols, int rows)
    {
      i = Util.randi (cols - 1);
      j = Util.randi (rows - 1);
    }
    
    /**
     * Picks one of four moves from Util.randi(3). A coordinate that leaves the grid wraps to the
     * opposite edge, so i = -1 becomes cols - 1.
     */
    public void step (int cols, int rows)
    {
      int dir = Util.randi (3);
      
      switch (dir)
      {
        case 0: i ++; break;
        case 1: i --; break;
        case 2: j ++; break;
        case 3: j --; break;
      }
      
      // циклизуем границы
      if (i < 0) i = cols - 1; else if (i > cols - 1) i = 0;
      if (j < 0) j = rows - 1; else if (j > rows - 1) j = 0;
    }
  }
  
  /**
   * The grid is held by reference, so writes made by walk change the caller's grid.
   */
  private GridMatrix<Integer> mGrid;
  private Walker mColorWalkers[];
  private Walker mBlackWalkers[];
  
  public GridWalker (GridMatrix<Integer> grid)
  {
    this.mGrid = grid;
    mColorWalkers = new Walker[COLOR_WALKER_NUM];
    mBlackWalkers = new Walker[BLACK_WALKER_NUM];
    
    for (int i = 0 ;i < mColorWalkers.length; i++)
      mColorWalkers[i] = new Walker (mGrid.colNum, mGrid.rowNum);

    for (int i = 0 ;i < mBlackWalkers.length; i++)
      mBlackWalkers[i] = new Walker (mGrid.colNum, mGrid.rowNum);
  }
  
  public void walk ()
  {
    for (int i = 0; i < mColorWalkers.length; i++) 
    {
      mColorWalkers[i].step (mGrid.colNum, mGrid.rowNum);
      mGrid.set (mColorWalkers[i].i, mColorWalkers[i].j, Util.randi (3)); 
    }
    // Black walkers run after the color walkers, so a cell hit by both in the same call ends up 0.
    for (int i = 0; i < mBlackWalkers.length; i++) 
    {
      mBlackWalkers[i].step (mGrid.colNum, mGrid.rowNum);
      mGrid.set (mBlackWalkers[i].i, mBlackWalkers[i].j, 0); 
    }
  }
  
  public void walk (int n)
  {
    for (int i = 0; i < n; i++) walk ();
  }
}
