package com.me.bubblelevelgenerator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.GridMatrix;
import com.galtara.util.Util;

/** Traces a single ray in gamegrid.
 */
public class RayTracer 
{
  /** Returns sign not of i but of f, so that f < 0 returns <-1>, f >= 0 returns <1>
   */
  private static int sgni (float f)
  {
    return (f < 0f  ?  -1  :  1);
  }
  
  /** Convers boolean value to int. true returns 1, false returns 0 
   */
  private static int btoi (boolean b)
  {
    return (b  ?  1  :  0);
  }
  
  public interface HitHandler
  {
    /** Called when collision happens. If returns true the ray stops there, else it passes through.
     */
    public boolean onCollision (int i, int j, int colorID);
  }

  public static class HitInfo
  {
    // cell and type of the object the ray hit
    public int hitI, hitJ, hitType;
    // whether the ray hit anything
    public boolean hit;
    // cell before the hit, where it can be parked; -1 until a hit
    public int parkI, parkJ;
    
    // cells the ray passed through before the hit
    public Array<Cell> passedThrough;
    
    public HitInfo ()
    {
      passedThrough = new Array<Cell> (false, 16);
      hit = false;
      parkI = -1;
      parkJ = -1;
    }
    
    public void stop (int hitI, int hitJ, int hitType, int parkI, int parkJ)
    {
      this.hit = true;
      this.parkI = parkI;
      this.parkJ = parkJ;
      this.hitI  = hitI;
      this.hitJ  = hitJ;
      this.hitType = hitType;
    }
  }
  
  private ShapeRenderer mRend;
  private Color[] mColors;
  
  public RayTracer (ShapeRenderer rend, Color[] colors)
  {
    mRend = rend;
    mColors = colors;
  }
  
  public void setRenderer (ShapeRenderer rend)
  {
    this.mRend = rend;
  }
  
  /** Traces a ray through the grid cell by cell. Reflections off the side walls are simulated by re-firing
   *  the ray from the wall with the mirrored horizontal direction.
   * 
   *  @param hitInfo - the hit information where all the data is stored. It is reset at the start.
   *  @param refs - the number of reflections to simulate
   *  @param vis - whether to draw a visual line demonstrating the ray path
   *  @return whether there were at least one hit.
   */
  public boolean raytrace (HitInfo hitInfo, HitHandler hitHandler, GridMatrix<Integer> grid, float origX, float origY, float dirX, float dirY, int refs, boolean vis)
  {
    // In grid space x counts half cells, so staggered rows line up, and y counts rows.
    float cellW = grid.cellSize * 0.5f;
    float cellH = grid.cellSize * GridMatrix.JFACTOR;
    float realOrigX = origX, realOrigY = origY, realDirX = dirX, realDirY = dirY;
    dirY = realDirY * (cellW / cellH);  // ray direction in the OX, OY co-ordinates (not necessarily normalized)
    
    origX = origX / cellW;
    origY = origY / cellH;
    
    int x = (int) origX;
    int y = (int) origY;
    
    float t = 0;
    
    final int RES = 1;  
    
    final int stepX = sgni (dirX), stepY = sgni (dirY);

    // Grid traversal: tMax is the ray parameter at the next column or row boundary, and tDelta is
    // the parameter span of one step. A zero direction component divides to infinity, so that axis
    // is never stepped.
    float tMaxX = (RES * ((int) (origX + btoi(stepX > 0)))  -  origX) / dirX,   tMaxY = (RES * ((int) (origY + btoi(stepY > 0)))  -  origY) / dirY;
    float tDeltaX = RES * stepX / dirX,  tDeltaY = RES * stepY / dirY;
    
    // Half-column x maps to cell i after removing the odd-row shift. For example, x = 4 gives i =
    // 2 on row 0 but i = 1 on row 1.
    int lastI = (x - (y%2))/2,    lastJ = y;
    
    hitInfo.hit = false;
    hitInfo.passedThrough.clear();
    
    // Leaving through the top or bottom row ends the trace with no hit.
    while (y >= 0  &&  y < grid.rowNum)
    {
      int i = (x - (y%2))/2;
      
      // A cell is tested once, when the ray enters it; the starting cell is never tested.
      if (i != lastI  ||  y != lastJ)
      {
        int colorID = grid.at (i, y);
        
        if (colorID != 0)
        {
          // Without a handler, every nonzero cell stops the ray.
          if  (hitHandler != null  &&  hitHandler.onCollision (i, y, colorID) == false) // just passing through
            hitInfo.passedThrough.add (new Cell (i, y, colorID));
          else
          {
            // The park cell is the last cell the ray was in before the hit cell.
            hitInfo.stop (i, y, colorID, lastI, lastJ);
            break;
          }
        }
      }      
      
      if (tMaxX < tMaxY)
      {
        lastI = i;
        lastJ = y;
        t = tMaxX;
        tMaxX = tMaxX + tDeltaX;
        x = x + (RES * stepX);
        
        // Reaching the outermost half-column while moving toward it counts as hitting the side
        // wall.
        if (x == 0 && stepX < 0 || x == grid.colNum * 2 - 1 && stepX > 0) 
        {
          // simulate reflection by re-firing ray
          if (refs > 0)
          {
            // t is in half-cell units, and multiplying by cellW gives distance along the unscaled
            // direction. The 0.999 keeps the restart point just inside the wall.
            float realT = 0.999f * t * cellW;
            // The recursive call resets hitInfo, so passedThrough then holds only the cells after
            // the last bounce.
            raytrace (hitInfo, hitHandler, grid, realOrigX + realDirX * realT, realOrigY + realDirY * realT, -realDirX, realDirY, refs - 1, vis);
          }
          // The trace ends at the wall either way; with refs at 0, the ray just stops without a
          // hit.
          break;
        }
      }
      else 
      {
        lastI = i;
        lastJ = y;
        t = tMaxY;
        tMaxY = tMaxY + tDeltaY;
        y = y + (RES * stepY);
      }
    }

    
    if (vis  &&  mRend != null)
    {
      float realT = t * cellW;
      mRend.begin (ShapeRenderer.ShapeType.Line);
      if (hitInfo.hit) 
        mRend.setColor (mColors[grid.at (hitInfo.hitI, hitInfo.hitJ) - 1]);
      else
        mRend.setColor (0.5f, 0.5f, 0.5f, 1);
      mRend.line (realOrigX, realOrigY, realDirX * realT + realOrigX, realDirY * realT + realOrigY);
      mRend.end ();
    }
    
    return hitInfo.hit;
  }
  
  /** Shoots a ray and draws it, marking the cell where it parks with a circle. For debug mostly.
   */
  public HitInfo shootDebugRay (GridMatrix<Integer> grid, HitHandler handler, float srcX, float srcY, float range, int refs, int res, int n)
  {
    // Spreads res rays evenly over range, centered on the -y direction (-pi/2), and n picks one of
    // them from 0 to res-1. res must be above 1.
    float ang = -MathUtils.HALF_PI  -  range * 0.5f  +  range / (float) (res - 1)  *  n; 
    float dirX = Util.cosf (ang);
    float dirY = Util.sinf (ang);
 
    HitInfo hitInfo = new HitInfo ();
    raytrace (hitInfo, handler, grid, srcX, srcY, dirX, dirY, refs, true);
    if (hitInfo.hit) 
    {
      // mark the park cell
      mRend.begin (ShapeRenderer.ShapeType.Filled);
      mRend.setColor (1f, 1f, 0f, 1);
      mRend.circle (grid.toWx (hitInfo.parkI, hitInfo.parkJ), grid.toWy (hitInfo.parkJ), 5);
      mRend.end ();
    }
    
    return hitInfo;
  }
  
  /** Shoots n batches of res rays without drawing, for performance testing
   */
  public void test (GridMatrix<Integer> grid, float range, int res, int n)
  {
    float srcX = grid.getWidth () / 2f;
    float srcY = grid.getHeight () - 20;
    
    float dirX[] = new float[res];
    float dirY[] = new float[res];
    
    float ang = -MathUtils.HALF_PI  -  range * 0.5f  +  range / (float) (res + 1)  *  n;
    float dang = range / res;
    for (int i = 0; i < res; i++)
    {
      dirX[i] = Util.cosf (ang);
      dirY[i] = Util.sinf (ang);
      ang += dang;
    }
    
    HitInfo hitInfo = new HitInfo ();
    for (int q = 0; q < n; q++)
    {
      for (int i = 0; i < res; i++) 
      {
        // One HitInfo serves every ray, since raytrace resets it at the start.
        raytrace (hitInfo, null, grid, srcX, srcY, dirX[i], dirY[i], 1, false);
      }
    }
  }
}
