package com.me.bubblelevelgenerator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.me.bubengine.GridMatrix;
import com.galtara.util.Util;

/** A collection of functions that generate the structure of the board.
 */
public class Generator 
{
  /**
   * Parameters for one band of rows: its length and type weights, each with a standard deviation
   * that copyWithVariation applies.
   */
  public static class Section
  {
    public int secLen;
    public float secLenStdev;
    public float typeWeights[], typeStdev[], obstacleWeight, colorWeight, miscWeight, clumping, clumpingStdev;
    
    public Section () {}
    public Section (int typeNum, float defWeight, float clumping)
    {
      typeWeights = new float [typeNum];
      typeStdev = new float [typeNum];
      for (int i = 0; i < typeNum; i++)
      {
        typeWeights[i] = defWeight;
        typeStdev[i]   = 0;
      }
      
      this.clumping = clumping;
    }
    
    /** Returns a copy of the instance with the gaussian variation applied.
     */
    public static Section copyWithVariation (Section other)
    {
      int typeNum = other.typeWeights.length;
      
      // Only typeWeights, clumping and secLen are carried over; the deviations and the other
      // weights of the copy stay 0.
      Section result = new Section (typeNum, 0f, 0f);
    
      for (int i = 0; i < typeNum; i++) result.typeWeights[i] = Util.normRandf (other.typeWeights[i], other.typeStdev[i]);
      result.clumping = Util.normRandf (other.clumping, other.clumpingStdev);
      // Negative gaussian lengths are clamped to 0, and meat skips a zero-length section at once.
      result.secLen = Math.max ((int) Util.normRandf (other.secLen, other.secLenStdev), 0);
      
      return result;
    }
  }
  
  /**
   * Skeleton cell states; UNVISITED marks cells not yet decided.
   */
  public static int UNVISITED = 0;
  public static int FULL = 1;
  public static int EMPTY = -1;
  
  /** Makes a board from top to bottom with branch-like patterns.
   */
  public static void skeleton (GridMatrix<Integer> mat, float ftop, float f0, float fmax, float df)
  {
    mat.fill (UNVISITED);
    
    // формируем trunk
    for (int i = 0; i < (mat.getLogicColNum(0) + 1) / 2; i++)
    {
      // Only the left half of each row is generated, and symmetry mirrors it. For example, 11
      // columns gives cells 0..5.
      mat.set  (i, 0,  (Util.randf()  <  ftop  ?  FULL  :  EMPTY));
    }      

    // дальше дерево
    float f0Start = f0;
    for (int j = 1; j < mat.rowNum; j++)
    {
      // Fill chance grows by df per row up to fmax, and every 10th row it falls back to the
      // starting f0.
      f0 += df;
      if (f0 > fmax)  f0 = fmax;
      if (j % 10 == 0) f0 = f0Start;
      for (int i = 0; i < (mat.getLogicColNum(j) + 1) / 2; i++)
      {
        // A cell can turn FULL only next to a FULL neighbor, so every FULL cell connects through
        // FULL cells back to row 0.
        if (mat.at (i, j) == UNVISITED)
        {
          for (int k = 0; k < 6; k++) 
          {
            Integer neigh = mat.getNeighbor (i, j, k);
            if (neigh != null  &&  neigh == FULL)
            {
              mat.set  (i, j,  (Util.randf()  <  f0  ?  FULL  :  EMPTY));
              break;
            }
          }
        }        
      }
    }    
  }
  
  public static float luma (Color col)
  {
    return 0.299f * col.r  +  0.587f * col.g  +  0.114f * col.b;
  }
  
  /** Samples given circle area and returns its brightness
   */
  public static float lumaSample (Pixmap pixmap, float x0, float y0, float r)
  {
    // Mean luma of the pixels inside the circle; pixels off the image are left out, and a circle
    // that covers none of them is dark.
    Color col = new Color ();
    float sum = 0;
    int n = 0;
    for (int y = (int) Math.max (0, y0 - r); y <= Math.min (pixmap.getHeight () - 1, y0 + r); y++)
      for (int x = (int) Math.max (0, x0 - r); x <= Math.min (pixmap.getWidth () - 1, x0 + r); x++)
        if ((x - x0) * (x - x0) + (y - y0) * (y - y0) <= r * r)
        {
          Color.rgba8888ToColor (col, pixmap.getPixel (x, y));
          sum += luma (col);
          n++;
        }
    return n > 0 ? sum / n : 0f;
  }
  
  /** Creates a skeleton based on a grayscale image.
   */
  public static void skeleton (GridMatrix<Integer> mat, Pixmap pixmap)
  {
    Color col = new Color ();
    for (int j = 0; j < mat.rowNum; j++)
      for (int i = 0; i < mat.getLogicColNum (j); i++)
      {
        float k = pixmap.getWidth() / mat.getWidth();
        float sx = mat.toWx (i, j) * k;
        float sy = mat.toWy (j) * k;
        
        if (lumaSample (pixmap, sx, sy, mat.cellSize * 0.5f * k) > 0.2f)
          mat.set (i, j, FULL);
        else
          mat.set (i, j, EMPTY);
      }
  }
  
  /** Tells how much the row is full: 1 - full, 0 - empty
   */
  public static float rowFillRate (GridMatrix<Integer> mat, int j)
  {
    int c = 0;
    for (int i = 0; i < mat.getLogicColNum (j); i++)
    {
      if (mat.at (i, j) == FULL) c++;
    }
    // Counts against half of colNum. For example, 3 FULL cells with colNum 10 gives 3 / 5 = 0.6.
    return (float) c / (mat.colNum / 2f);
  }
  
  /** Creates an skeleton with density interpolated row by row from the given array
   */
  public static void skeleton (GridMatrix<Integer> mat, float fillVariation[])
  {
    mat.fill (UNVISITED);
    
    float ftop = fillVariation[0];
    
    // формируем trunk
    for (int i = 0; i < (mat.getLogicColNum (0) + 1) / 2; i++)
    {
      mat.set  (i, 0,  (Util.randf()  <  ftop  ?  FULL  :  EMPTY));
    }      

    // дальше по new алгоритму
    float[] fillRate = new float[Math.max (mat.rowNum, fillVariation.length)];
    for (int j = 1; j < mat.rowNum; j++)
    {
      // Maps row j onto the fillVariation indices and blends the two nearest values. With 11 rows
      // and 3 values, row 3 gives t = 0.6, so 0.4*v[0] + 0.6*v[1]; the last row uses v[2] alone.
      float t = (float) j / (float) (mat.rowNum - 1) * (float) (fillVariation.length - 1);
      int ti = (int) t;
      float alpha = t - ti;
      if (ti < fillVariation.length - 1)
        fillRate[j] = fillVariation[ti] * (1 - alpha)  +  fillVariation[ti + 1] * alpha;
      else
        fillRate[j] = fillVariation[ti];
    }
    
    for (int j = 1; j < mat.rowNum; j++)
    {
      // Divides the target rate by the previous row's fill, because only cells next to FULL ones
      // get a chance; p is capped at 1.
      float p = fillRate[j] / rowFillRate (mat, j - 1);
      if (p > 1) p = 1;
      for (int i = 0; i < (mat.getLogicColNum(j) + 1) / 2; i++)
      {
        if (mat.at (i, j) == UNVISITED)
        {
          for (int k = 0; k < 6; k++) 
          {
            Integer neigh = mat.getNeighbor (i, j, k);
            if (neigh != null  &&  neigh == FULL)
            {
              mat.set  (i, j,  (Util.randf()  <  p  ?  FULL  :  EMPTY));
              break;
            }
          }
        }        
      }
    }    
  }
  
  public static void symmetry (GridMatrix<Integer> mat)
  {
    for (int j = 0; j < mat.rowNum; j++)
    {
      // Copies each cell onto its mirror. With 7 columns, 0→6, 1→5 and 2→4, and the middle cell 3
      // stays as it is.
      for (int i = 0; i < mat.getLogicColNum (j) / 2; i++)
      {
        int di = mat.getLogicColNum (j) - i - 1;
        mat.set (di, j,  mat.at (i, j));
      }
    }    
  }
  
  /** Fills every FULL cell of 'skeleton' with a type in 'result'; neighbors already set multiply the weight of their type by 'clumping'.
   *  Types taken based on their weights (linear length of each type interval shows how frequently each type is chosen)
   */
  public static void meat (GridMatrix<Integer> result, GridMatrix<Integer> skeleton, float typeWeights[], float clumping)
  {
    float tempWeights[] = new float[typeWeights.length];
    // Types are stored as 1-based IDs and 0 means empty, so neighbor ID n scales weight n-1.
    // Clumping above 1 favors clusters of one type.
    result.fill (0);
    for (int j = 0; j < skeleton.rowNum; j++)
      for (int i = 0; i < skeleton.getLogicColNum(j); i++)
        if (skeleton.at (i, j) == FULL)
        {
            // обновляем веса
            for (int k = 0; k < tempWeights.length; k++) tempWeights[k] = typeWeights[k];
            for (int k = 0; k < 6; k++) 
            {
              Integer neigh = result.getNeighbor (i, j, k);
              if (neigh != null  &&  neigh > 0) 
              {
                tempWeights[result.getNeighbor (i, j, k) - 1] *= clumping;
              }
            }
            
          result.set (i, j, weightedRand (tempWeights) + 1);
        }
  }
  
  /** Works like lerp but in logarithmic manner. Good for color weights, where you need to make one of them HUGELY preferable over another.
   *  alpha in [0, 1]. Inputs must be > than 0.
   */
  public static float logBlend (float min, float max, float alpha)
  {
    // Interpolates exponents: logBlend(0.01, 100, 0.5) is 10^(4*0.5 - 2) = 1. Both inputs must be
    // above 0.
    float l0 = (float) Math.log10(min);
    float l1 = (float) Math.log10(max);
    
    return (float) Math.pow (10.0, (l1 - l0) * alpha  +  l0);
  }
  
  /** Same as meat above but takes variating meat parameters based on section data.
   */
  public static void meat (GridMatrix<Integer> result, GridMatrix<Integer> skeleton, Section[] origSections)
  {
    // Each call draws fresh variation, and the caller's sections are not modified.
    Section[] sections = new Section[origSections.length];
    for (int i = 0; i < sections.length; i++)
      sections[i] = Section.copyWithVariation (origSections[i]);
    
    // Every section must have as many types as the first.
    float tempWeights[] = new float[sections[0].typeWeights.length];
    int currSecIndex = 0;
    // Section k starts after the summed lengths of sections 0..k-1, and the loop skips sections of
    // length 0.
    int nextSectionJ = sections[0].secLen;
    result.fill (0);
    
    int secLenSum = 0;
    for (int i = 0; i < sections.length; i++) secLenSum += sections[i].secLen;
    
    for (int j = 0; j < Math.min (skeleton.rowNum, secLenSum); j++)  // rows past the total section length stay empty
    {
      while (j == nextSectionJ)
      {
        currSecIndex++;
        if (currSecIndex > sections.length - 1) // последняя секция в подборки до конца длится
        {
          currSecIndex = sections.length - 1;
          nextSectionJ = skeleton.rowNum;
        }
        else
          nextSectionJ += sections[currSecIndex].secLen;
      }
      
      for (int i = 0; i < skeleton.getLogicColNum(j); i++)
        if (skeleton.at (i, j) == FULL)
        {
            // обновляем веса
            for (int k = 0; k < tempWeights.length; k++) tempWeights[k] = sections[currSecIndex].typeWeights[k];
            for (int k = 0; k < 6; k++) 
            {
              Integer neigh = result.getNeighbor (i, j, k);
              if (neigh != null  &&  neigh > 0) 
              {
                tempWeights[result.getNeighbor (i, j, k) - 1] *= Util.logBlend (0.01f, 100f, sections[currSecIndex].clumping);
              }
            }
            
          result.set (i, j, weightedRand (tempWeights) + 1);
        }
    }
  }

  /** Modifies array so its elements determine possibility of their indices arising in weightedRand.
   *  Divides the elements by their sum.
   */
  private static void normalize (float arr[])
  {
    float sum = 0;
    for (int i = 0; i < arr.length; i++) sum += arr[i];
    // The weights must sum to more than 0.
    for (int i = 0; i < arr.length; i++) arr[i] /= sum;
  }
  
  /** Returns the index of first value which is > 'val', else the total length of array.
   */
  private static int findFirstLarger (float arr[], float val)
  {
    // Strictly greater, so a value equal to a bound falls into the next interval.
    for (int i = 0; i < arr.length; i++) if (arr[i] > val) return i;
    
    Util.print ("WTF!");
    return arr.length;
  }

  /** Returns an int number in [0, weights.length), where resultant probability of each value is equal to by weights[val] / weights.sum()
   */
  private static int weightedRand (float weights[])
  {
    float intervals[] = new float [weights.length];
    System.arraycopy (weights, 0, intervals, 0, intervals.length);
    
    normalize (intervals);
    
    // converting the weights into cumulative bounds: intervals[i] = weights[0] + ... + weights[i]
    float summand = 0, temp;
    // For example, weights {1, 1, 2} normalize to {0.25, 0.25, 0.5} and accumulate to {0.25, 0.5,
    // 1.0}; a draw of 0.3 returns 1.
    for (int i = 0; i < intervals.length; i++) 
    {
      temp = intervals[i];
      intervals[i] += summand;
      summand += temp;
    }
    
    float f = Util.randf();
    
    // rounding may leave the last bound below f
    return Math.min (findFirstLarger (intervals, f), intervals.length - 1);
  }
}
