package com.me.bubblelevelgenerator;

import com.me.bubengine.GridMatrix;

/**
 * Example: builds a board from a branching skeleton made symmetric and filled with four colours,
 * and prints it row by row ('.' empty, 1 to 4 a colour; odd rows are shifted half a cell).
 */
public class GeneratorExample {
  public static void main (String[] args)
  {
    GridMatrix<Integer> skeleton = new GridMatrix<Integer> (true, 11, 12, 40);
    Generator.skeleton (skeleton, 0.8f, 0.6f, 0.9f, 0.02f);
    Generator.symmetry (skeleton);

    GridMatrix<Integer> board = new GridMatrix<Integer> (true, 11, 12, 40);
    Generator.meat (board, skeleton, new float[] {1, 1, 1, 1}, 3f);

    for (int j = 0; j < board.rowNum; j++)
    {
      StringBuilder row = new StringBuilder (j % 2 == 1 ? " " : "");
      for (int i = 0; i < board.getLogicColNum (j); i++)
        row.append (board.at (i, j) == 0 ? ". " : board.at (i, j) + " ");
      System.out.println (row);
    }
  }
}
