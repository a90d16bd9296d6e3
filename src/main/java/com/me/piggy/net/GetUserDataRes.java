/*
 * Parses the get-user-data reply: only status 1 reads userData from the doc field; a missing
 * status counts as 0 and leaves userData null. Writing does nothing.
 */
package com.me.piggy.net;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.me.piggy.UserData;
import com.galtara.util.Util;

public class GetUserDataRes implements Json.Serializable{
    public UserData userData;

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        Util.print(jsonData);
        int status = jsonData.getInt("status", 0);
        if(status == 1) {
            userData = json.readValue(UserData.class, jsonData.get("doc"));
        }
    }
}
