/*
 * Request body for fetching a user's stored data; NetUtils.post serializes username and token as
 * JSON fields and posts to the get-user-data path.
 */
package com.me.piggy.net;

import com.me.piggy.Consts;

@SuppressWarnings("unused")
public class GetUserDataReq implements JsonPost {
    public String username;
    public String token;

    public GetUserDataReq(String username, String token){
        this.username = username;
        this.token = token;
    }

    @Override
    public String suburl() {
        return Consts.TEMPLATE_NAME+"/get-user-data";
    }
}
