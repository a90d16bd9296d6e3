/*
 * Pairs a username with a score; FriendStats matches username against Facebook user ids.
 */
package com.me.piggy;

public class HighscoreData
{
	public String username;
	public int highscore;
	
	public HighscoreData( String username, int highscore ){
		this.username = username;
		this.highscore = highscore;
	}
}
