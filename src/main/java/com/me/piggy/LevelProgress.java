/*
 * Records a level's best star count and highscore; update raises each value only when the new one
 * is higher.
 */
package com.me.piggy;

public class LevelProgress
{
	public int starNum;
	public int highscore;
	
	public LevelProgress(){}
	
	public LevelProgress(int starNum, int score)
	{
		this.starNum = starNum;
		this.highscore = score;
	}
	
	public void update(int starNum, int score)
	{
		this.starNum = Math.max(this.starNum, starNum);
		this.highscore = Math.max(this.highscore, score);
	}
}
