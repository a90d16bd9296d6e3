/*
 * Request body asking for the current level of each named user, sent with the caller's username
 * and token to the query-user-levels path.
 */
package com.me.piggy.net;

import com.me.piggy.Consts;

@SuppressWarnings("unused")
public class QueryUserLevelsReq implements JsonPost {
    public String username;
    public String token;
    public String[] users;

    public QueryUserLevelsReq(String username, String token, String[] users){
        this.username = username;
        this.token = token;
        this.users = users;
    }

    @Override
    public String suburl() {
        return Consts.TEMPLATE_NAME + "/query-user-levels";
    }
}
