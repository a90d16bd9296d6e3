/*
 * Reads a binary level archive: the constructor parses the header once into a bubble name table
 * and a directory of worlds holding the byte offsets of their levels, and getLevel later reopens
 * the file at one offset. The leading int picks the layout: up to 10000 it is the bubble name
 * count of the older format, while 10001 marks the newer one with named worlds and a content
 * version. Levels are found by world index, by world name, or by an index counted across all
 * worlds.
 */
package com.me.bubengine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.me.piggy.WadManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class Wad {

	private FileHandle handle;
	private WorldEntry[] dir;
	private String[] bubbleNames;
	private String wadContentVersion = WAD_STATIC_CONTENT_VERSION;

	private static final String WAD_STATIC_CONTENT_VERSION = "3";

	private static final int WAD_DYNAMIC_CONTENT_VERSION = 10001;

	private static final int MAX_BUBBLE_NAMES = 10000;

	private HashMap<String, Integer> nameToIndexMap = new HashMap<String, Integer>();

	public Wad(FileHandle handle) {
		this.handle = handle;

		try {
			RandomAccessFile in = new RandomAccessFile(handle.file(), "r");

			// Ints are big-endian and strings use DataInput's length-prefixed modified UTF-8. A
			// leading int matching neither branch leaves dir and bubbleNames null.
			int version = in.readInt();

			if (version <= MAX_BUBBLE_NAMES) {
				// old, static wad file

				bubbleNames = new String[version];

				for (int i = 0; i < bubbleNames.length; i++) {
					bubbleNames[i] = in.readUTF();
				}

				dir = new WorldEntry[in.readInt()];

				for (int i = 0; i < dir.length; i++) {
					dir[i] = new WorldEntry();
					// The older layout stores no world names, so worlds are keyed undefined0,
					// undefined1 and so on.
					dir[i].name = "undefined" + i;
					nameToIndexMap.put(dir[i].name, i);
					dir[i].levelNum = in.readInt();
					dir[i].offsets = new int[dir[i].levelNum];

					for (int j = 0; j < dir[i].levelNum; j++) {
						dir[i].offsets[j] = in.readInt();
					}
				}
			} else if (version == WAD_DYNAMIC_CONTENT_VERSION) {

				String wadName = in.readUTF();
				String wadVersion = in.readUTF();
				wadContentVersion = wadName + "-" + wadVersion;

				bubbleNames = new String[in.readInt()];

				for (int i = 0; i < bubbleNames.length; i++) {
					bubbleNames[i] = in.readUTF();
				}

				dir = new WorldEntry[in.readInt()];

				// The newer layout lists every world name first, then each world's level count and
				// offsets in a second pass.
				for (int i = 0; i < dir.length; i++) {
					dir[i] = new WorldEntry();
					dir[i].name = in.readUTF();
					nameToIndexMap.put(dir[i].name, i);
				}

				for (int i = 0; i < dir.length; i++) {
					dir[i].levelNum = in.readInt();
					dir[i].offsets = new int[dir[i].levelNum];

					for (int j = 0; j < dir[i].levelNum; j++) {
						dir[i].offsets[j] = in.readInt();
					}
				}

			}

			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getCause());
		}
	}

	public WorldEntry[] getDir() {
		return dir;
	}

	public String[] getBubbleNames() {
		return bubbleNames;
	}

	public String getContentVersion() {
		return wadContentVersion;
	}

	public LevelData getLevel(int worldIdx, int levelIdx) {
		try {
			RandomAccessFile in = new RandomAccessFile(handle.file(), "r");
			// Offsets are absolute byte positions, and each call opens its own file handle.
			in.seek(dir[worldIdx].offsets[levelIdx]);
			LevelData ld = LevelData.readCompressed(in);
			in.close();
			ld.bubbleNames = getBubbleNames();
			return ld;

		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getCause());
		}
	}

	public LevelData getLevel(String worldName, int levelIdx) {
		// An unknown name yields a null Integer, and unboxing it throws NullPointerException.
		int worldIndex = nameToIndexMap.get(worldName);
		return getLevel(worldIndex, levelIdx);
	}

	@Deprecated
	public LevelData getLevelByIndex(int globalLevelIdx) {
		LevelData level = null;

		// Subtracts world sizes until the index fits: with worlds of 5 and 8 levels, global 7
		// becomes world 1, level 2, and an index past the total returns null.
		for (int i = 0; i < dir.length; i++) {
			if (dir[i].levelNum > globalLevelIdx) {
				level = getLevel(i, globalLevelIdx);
				break;
			} else
				globalLevelIdx -= dir[i].levelNum;
		}

		return level;
	}

	public int getLevelNum(int worldIdx) {
		return dir[worldIdx].levelNum;
	}

	public int getLevelNum(String worldName) {
		int idx = nameToIndexMap.get(worldName);
		return getLevelNum(idx);
	}

	public int getWorldNum() {
		return dir.length;
	}

	public int getTotalLevelNum() {
		int sum = 0;
		for (int i = 0; i < dir.length; i++)
			sum += dir[i].levelNum;

		return sum;
	}

	/**
	 * Level counts come from WadManager.wad, and an index past the total maps to the last world,
	 * e.g. 20 with counts 5 and 8 gives world 1.
	 */
	public int getWorldIndexByLevelIndex(int levelIdx) {
		int worldCount = getWorldNum();
		for (int worldIdx = 0; worldIdx < worldCount; worldIdx++) {
			int levelNum = WadManager.wad.getLevelNum(worldIdx);
			if (levelIdx < levelNum) {
				return worldIdx;
			}
			if (levelIdx >= levelNum) {
				levelIdx -= levelNum;
			}
		}
		return worldCount - 1;
	}

	public static class WorldEntry {
		public String name;
		public int levelNum;
		public int[] offsets;
	}

	public static Wad load(String wadpath, boolean forceReload) {
		Wad wad;
		// Non-desktop platforms read a local copy, which forceReload refreshes from the internal
		// file, so without it the local copy must already exist.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			wad = new Wad(Gdx.files.internal(wadpath));
		} else {
			if (forceReload) {
				Gdx.files.internal(wadpath).copyTo(Gdx.files.local(wadpath));
			}
			wad = new Wad(Gdx.files.local(wadpath));
		}
		return wad;
	}
}
