/*
 * Request body that sends the caller's username, token and full UserData to the update-user-data
 * path, serialized as JSON fields by NetUtils.post.
 */
package com.me.piggy.net;

import com.me.piggy.Consts;
import com.me.piggy.UserData;

@SuppressWarnings("unused")
public class UpdateUserDataReq implements JsonPost {
    public String username;
    public String token;
    public UserData userData;

    public UpdateUserDataReq(String username, String token, UserData userData){
        this.username = username;
        this.token = token;
        this.userData = userData;
    }

    @Override
    public String suburl() {
        return Consts.TEMPLATE_NAME + "/update-user-data";
    }
}
