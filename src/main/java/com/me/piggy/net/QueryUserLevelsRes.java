/*
 * Parses a user-levels reply whose userLevels field is an object mapping user name to level,
 * walking its children into a HashMap; print logs each pair.
 */
package com.me.piggy.net;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.galtara.util.Util;

import java.util.HashMap;
import java.util.Map;

public class QueryUserLevelsRes implements Json.Serializable {
    public Map<String, Integer> userLevels;

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        userLevels = new HashMap<String, Integer>();
        JsonValue val = jsonData.get("userLevels");
        // A missing userLevels key yields an empty map; for example {userLevels: {u1: 3}} gives u1
        // mapped to 3.
        JsonValue curr = val == null ? null : val.child;
        while(curr != null){
            userLevels.put(curr.name, curr.asInt());
            curr = curr.next;
        }
    }

    public void print() {
        Util.print("**** USERLEVELS: *****");
        for (Map.Entry<String, Integer> kv : userLevels.entrySet()) {
            Util.print(kv.getKey() + ": level " + kv.getValue());
        }
    }
}
