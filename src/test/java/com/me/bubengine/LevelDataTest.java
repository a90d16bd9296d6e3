package com.me.bubengine;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import org.junit.Test;

public class LevelDataTest
{
	@Test
	public void compressedBoardReadsBackWithRunsOverTheByteLimit() throws Exception
	{
		LevelData level = new LevelData();
		level.params = new double[] {1, 2, 25, 0, 5, 10, 15};
		level.rowNum = 14;
		level.colNum = 11;
		level.cells = new int[level.rowNum * level.colNum]; // 154 empty cells: one run has to split at 127
		level.setCell(3, 2, 4);
		level.setCell(10, 13, 1);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		level.writeCompressed(new DataOutputStream(bytes));
		LevelData read = LevelData.readCompressed(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		assertArrayEquals(level.params, read.params, 0);
		assertEquals(14, read.rowNum);
		assertEquals(11, read.colNum);
		assertArrayEquals(level.cells, read.cells);
		assertEquals(4, read.getCell(3, 2));
	}
}
