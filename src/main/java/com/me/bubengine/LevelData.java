/*
 * Stores a level grid as a flat, row-major array of cell values, and saves it either as JSON or as
 * a compact binary stream. The binary stream holds a count byte, the double params, row and column
 * bytes, and then (runLength, value) byte pairs. It leaves out bubbleNames and version.
 */
package com.me.bubengine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;

// Class that holds level data and can read/write from/to file
// 1. As json
// 2. Compressed (run-length encoded) format

public class LevelData
{
	public String bubbleNames[]; // array of unique bubble name identifiers
	public int rowNum, colNum; // matrix size
	public int cells[]; // each element of the array is an index in bubbleNames array or 0 for empty cell
	public int version;
	public double params[];
	
	public int getCell(int i, int j)
	{
		// Cell (i, j) lives at colNum*j + i, so with colNum 10 the cell (3, 2) is element 23.
		return cells[colNum * j + i];
	}
	
	public void setCell(int i, int j, int bub)
	{
		cells[colNum * j + i] = bub;
	}
	
	public String at(int i, int j)
	{
		int ind = getCell(i, j);
		// Value k maps to bubbleNames[k-1], so 1 is the first name and 0 returns null.
		return ind > 0 ? bubbleNames[ind-1] : null;
	}
	
	public void write(FileHandle fh)
	{
		Json json = new Json(JsonWriter.OutputType.json);
		fh.writeString(json.toJson(this), false);
	}
		
	public void writeCompressed(DataOutputStream dos) throws IOException
	{
		// The reader uses readByte, which sign-extends, so the param count, row and column counts
		// and cell values round-trip only if they lie between 0 and 127.
		dos.writeByte(params.length);
		for (int k=0; k < params.length; ++k)
		{
			dos.writeDouble(params[k]);
		}
		
		dos.writeByte(rowNum);
		dos.writeByte(colNum);
		
		int counter=1, prevVal = cells[0];
		for (int k=1; k < cells.length; ++k)
		{
			// Runs are capped at 127 so a count stays positive as a signed byte. For example,
			// cells 0,0,0,2 are written as the pairs (3,0) and (1,2).
			if (cells[k] == prevVal && counter < 127)
			{
				++counter;
			}
			else
			{
				dos.writeByte(counter);
				dos.writeByte(prevVal);
				counter = 1;
				prevVal = cells[k];
			}
		}
		
		dos.writeByte(counter);
		dos.writeByte(prevVal);
		
		// The stream is closed here, so the caller cannot write anything after the level.
		dos.close();
	}
	
	public static LevelData readCompressed(DataInput data) throws IOException
	{
		LevelData self = new LevelData();
		
		int totalCount=0;
		
		int paramNum = data.readByte();
		self.params = new double[paramNum];
		for (int k=0; k < paramNum; ++k)
		{
			self.params[k] = data.readDouble();
		}
		
		self.rowNum = (int)data.readByte();
		self.colNum = (int)data.readByte();
		self.cells = new int[self.rowNum * self.colNum];
		
		// Pairs are read until rowNum*colNum cells are filled.
		while (totalCount < self.rowNum * self.colNum)
		{
			int counter = data.readByte();
			int value = data.readByte();
			for (int i=0; i < counter; ++i)
			{
				self.cells[totalCount++] = value;
			}
		}
		
		return self;
	}

	public String getJsonString()
	{
		Json json = new Json(JsonWriter.OutputType.json);
		return json.toJson(this);
	}
}
