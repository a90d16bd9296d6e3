package com.me.bubengine;

// World and level indices of a level
public class LevelLocation 
{
	/**
	 * The same level identified by its index inside its world and by its index across all worlds.
	 */
	public int worldIndex, localLevelIndex, globalLevelIndex;
	
	public LevelLocation(int worldIdx, int localLevelIdx, int globalLevelIdx)
	{
		worldIndex = worldIdx;
		localLevelIndex = localLevelIdx;
		globalLevelIndex = globalLevelIdx;
	}
}
