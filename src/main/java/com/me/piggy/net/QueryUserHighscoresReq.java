/*
 * Request body asking for the highscores of a list of users on one level; levelIdx selects the
 * level and users names whose scores to fetch.
 */
package com.me.piggy.net;

import com.me.piggy.Consts;

@SuppressWarnings("unused")
public class QueryUserHighscoresReq implements JsonPost {
    public String username;
    public String token;
    public int levelIdx;

    public String[] users;

    public QueryUserHighscoresReq(String username, String token, int levelIdx, String[] users){
        this.username = username;
        this.token = token;
        this.levelIdx = levelIdx;
        this.users = users;
    }

    @Override
    public String suburl() {
        return Consts.TEMPLATE_NAME+"/query-user-highscores";
    }
}
