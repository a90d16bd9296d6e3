/*
 * Holds one level's score, shot counts, stars, swaps and per-boost use counts; reset zeroes them
 * and replaces the boost map with an empty one.
 */
package com.me.piggy.rules.normal;

import java.util.HashMap;
import java.util.Map;

public class NormalGameLevelStats 
{
public int levelNum;
public int score;
public int shotsCount;
public int totalShots;
public int stars;
public Map<String, Integer> boostsUsed = new HashMap<String,Integer>();
public int swapCount;
public void reset() {
	swapCount = 
	stars =
	score = 
	shotsCount = 
	totalShots = 
	levelNum=0;
	boostsUsed = new HashMap<String,Integer>();
}


}
