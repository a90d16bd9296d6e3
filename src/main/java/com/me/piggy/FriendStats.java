/*
 * Fetches server-side game data about the signed-in Facebook user's friends. Each public method
 * first asks Facebook.Service for the friend list and turns it into an id array with userIds. It
 * then posts a request carrying the username, token and ids through NetUtils, and parses the JSON
 * reply with libgdx Json. getFriendLevels makes one listener call per reported user, with that
 * user's level and profile picture. getHighscores adds the signed-in user, joins the returned
 * scores to user names, and delivers one array.
 */
package com.me.piggy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.me.piggy.net.NetImage;
import com.me.piggy.net.NetUtils;
import com.me.piggy.net.QueryUserHighscoresReq;
import com.me.piggy.net.QueryUserHighscoresRes;
import com.me.piggy.net.QueryUserLevelsReq;
import com.me.piggy.net.QueryUserLevelsRes;
import com.galtara.util.ResultHandler;
import com.galtara.util.Util;

import java.util.Map;

public class FriendStats 
{
	
	/**
	 * Copies each user's id in list order; an empty array gives an empty result.
	 */
	public static String[] userIds(Array<Facebook.User> users) {
		String[] ids = new String[users.size];
		for (int i=0; i<users.size; i++) {
			ids[i] = users.get(i).id;
		}
		return ids;
	}
	
	/**
	 * Called once per user the server reports, with that user's level and a picture obtained from
	 * loadUserProfilePic.
	 */
	public static interface FriendLevelListener
	{
		public void onReceiveMapData(String userId, int level, NetImage image);
	}
	
	/**
	 * Nothing reaches the listener when the friend query fails; when the post fails, the reply is
	 * printed instead.
	 */
	public static void getFriendLevels(final FriendLevelListener listener)
	{
		final Facebook.Service fb = Facebook.getService();
		fb.getFriends(new ResultHandler<Array<Facebook.User>>() {
			@Override public void onResult(Array<Facebook.User> friends, boolean success)
			{
				System.out.println("fb.getFriends");
				if (success)
				{
					String[] ids = userIds(friends);
					
					
					// Debug desktop builds skip the server and report one fixed user at level 5.
					if (PlatformSpecificInfo.isDebug() && Gdx.app.getType() == Application.ApplicationType.Desktop) {
						listener.onReceiveMapData("desktop-app2", 5, Facebook.getService().loadUserProfilePic("desktop-app2"));
					}
					else {
						NetUtils.post(new QueryUserLevelsReq(fb.getUsername(), fb.getToken(), ids), new ResultHandler<String>() {
							@Override public void onResult(String result, boolean success)
							{
								if (success)
								{
									Json json = new Json();
									QueryUserLevelsRes res = json.fromJson(QueryUserLevelsRes.class, result);
									
									// One callback per entry, in the iteration order of the parsed
									// userLevels map.
									for (Map.Entry<String, Integer> kv : res.userLevels.entrySet()) {
										if (listener != null) {
											listener.onReceiveMapData(kv.getKey(), kv.getValue(), Facebook.getService().loadUserProfilePic(kv.getKey()));
										}
									}
								}
								else Util.print(result);
							}
						});
					}
					
				}
			}
		});
	}
	
	/**
	 * Result row joining a Facebook user's names and id with that user's score for the requested
	 * level.
	 */
	public static class FullHighscoreData
	{
		public String firstName;
		public String lastName;
		public String id;
		public int score;
	}
	
	/**
	 * The listener gets null with false when the user lookup or the post fails, or when the reply
	 * parses to null or lacks highscores; levelIdx is sent unchanged.
	 */
	public static void getHighscores(final ResultHandler<Array<FullHighscoreData>> listener, final int levelIdx)
	{
		final Facebook.Service fb = Facebook.getService();
		fb.getFriends(new ResultHandler<Array<Facebook.User>> () {
			@Override public void onResult(final Array<Facebook.User> users, boolean success) 
			{
				if (success)
				{
					fb.getUser(fb.getUsername(), new ResultHandler<Facebook.User>() {
						@Override public void onResult(Facebook.User res, boolean success)
						{
							if (success)
							{
								// Adding the signed-in user to the friend array puts their own
								// score in the query and in the join below.
								users.add(res);
								NetUtils.post(new QueryUserHighscoresReq(fb.getUsername(), fb.getToken(), levelIdx, userIds(users)), 
										new ResultHandler<String>() {
											@Override public void onResult(String result, boolean success)
											{
												System.out.println("result :"+result.toString());
												System.out.println("success :"+success);
												
												if (success)
												{
													Json json = new Json();
													QueryUserHighscoresRes res = json.fromJson(QueryUserHighscoresRes.class, result);
													
													Array<FullHighscoreData> fullHsData = new Array<FriendStats.FullHighscoreData>();
													
													System.out.println("SUCCESS: "+res);
													if( res!=null && res.highscores!=null ){
														for( HighscoreData hs : res.highscores ){
															System.out.println("hs :"+hs.toString());
															// Rows follow the server's highscore order; a score
															// matching no user id is dropped, and one matching
															// two users yields two rows.
															for( Facebook.User user : users ){
																System.out.println("user :"+user.toString());
															
																if( user.id.equals(hs.username) ){
																	FullHighscoreData d = new FullHighscoreData();
																	d.firstName = user.firstName;
																	d.lastName = user.lastName;
																	d.id = user.id;
																	d.score = hs.highscore;
																	System.out.println("d.score :"+hs.highscore);
																	fullHsData.add(d);
																}
															}
														}
														listener.onResult(fullHsData, true);
													}
													else
													{
														listener.onResult(null, false);
													}
												}
												else
												{
													listener.onResult(null, false);
													Util.print(result);
												}
											}
										});
							}
							else
							{
								listener.onResult(null, false);
							}
						}
					});
				}
				
			}
		});
	}
}
