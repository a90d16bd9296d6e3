package com.me.bubblelevelgenerator;

/**
 * A board cell and the colour id found there.
 */
public class Cell
{
  public int i, j, colorId;

  public Cell (int i, int j, int colorId)
  {
    this.i = i;
    this.j = j;
    this.colorId = colorId;
  }
}
