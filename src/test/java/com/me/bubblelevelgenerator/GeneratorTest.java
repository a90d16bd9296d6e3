/*
 * Tests for the level generator's passes on an 11x8 board with cells of size 10. They cover the
 * random skeleton, mirroring, the image-driven skeleton, and the meat pass that gives skeleton
 * cells a type.
 */
package com.me.bubblelevelgenerator;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.me.bubengine.GridMatrix;

public class GeneratorTest {
	private static GridMatrix<Integer> board() {
		// 11 by 8 cells of size 10 match the 110x80 test image. Every cell starts as UNVISITED.
		GridMatrix<Integer> mat = new GridMatrix<Integer>(true, 11, 8, 10);
		mat.fill(Generator.UNVISITED);
		return mat;
	}

	@Test
	public void symmetryMirrorsTheLeftHalfOfEveryRow() {
		GridMatrix<Integer> mat = board();
		Generator.skeleton(mat, 0.7f, 0.6f, 0.9f, 0.05f);
		Generator.symmetry(mat);
		for (int j = 0; j < mat.rowNum; j++) {
			int n = mat.getLogicColNum(j);
			for (int i = 0; i < n; i++)
				assertEquals(mat.at(i, j), mat.at(n - 1 - i, j));
		}
	}

	@Test
	public void anImagesLightAreasGiveFullCellsAndItsDarkAreasEmptyOnes() {
		GdxNativesLoader.load();
		Pixmap image = new Pixmap(110, 80, Pixmap.Format.RGBA8888);
		image.setColor(Color.BLACK);
		image.fill();
		image.setColor(Color.WHITE);
		// White covers world x below 52. So each cell's expected value follows from its world x,
		// given by toWx.
		image.fillRectangle(0, 0, 52, 80);
		GridMatrix<Integer> mat = board();
		Generator.skeleton(mat, image);
		for (int j = 0; j < mat.rowNum; j++)
			for (int i = 0; i < mat.getLogicColNum(j); i++)
				assertEquals("cell " + i + "," + j, mat.toWx(i, j) < 52 ? Generator.FULL : Generator.EMPTY, (int) mat.at(i, j));
		// Cell (10, 1) must lie outside row 1's logic columns, or the loop above would have
		// expected FULL or EMPTY there. The image pass leaves it UNVISITED.
		assertEquals(Generator.UNVISITED, (int) mat.at(10, 1));
	}

	@Test
	public void meatFillsOnlyTheSkeletonsFullCells() {
		GridMatrix<Integer> skeleton = board();
		Generator.skeleton(skeleton, 0.7f, 0.5f, 0.8f, 0.05f);
		GridMatrix<Integer> result = board();
		Generator.meat(result, skeleton, new float[] {1, 2, 3}, 2f);
		for (int j = 0; j < skeleton.rowNum; j++)
			for (int i = 0; i < skeleton.getLogicColNum(j); i++) {
				int type = result.at(i, j);
				// Only FULL skeleton cells get a positive type, and no type passes 3.
				assertEquals(skeleton.at(i, j) == Generator.FULL, type > 0);
				assertTrue(type <= 3);
			}
	}
}
