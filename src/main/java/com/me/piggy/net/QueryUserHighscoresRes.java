/*
 * Parses a highscores reply into HighscoreData entries built from each element's username and
 * highscore fields, skipping null elements; print logs each entry.
 */
package com.me.piggy.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.me.piggy.HighscoreData;
import com.galtara.util.Util;

public class QueryUserHighscoresRes implements Json.Serializable{
    public Array<HighscoreData> highscores;

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        highscores = new Array<HighscoreData>();
        JsonValue val = jsonData.get("highscores");
        // A reply without a highscores key leaves the list null rather than empty, so callers must
        // check for null; an empty array gives an empty list.
        if (val == null) { highscores = null; return; }
        for(int i = 0; i< val.size; i++) {
            JsonValue hsv = val.get(i);
            if(!hsv.isNull()) {
                highscores.add(new HighscoreData(hsv.getString("username"), hsv.getInt("highscore")));
            }
        }
    }

    public void print() {
        Util.print("**** HIGHSCORES ****");
        for(HighscoreData hs : highscores) {
            if (hs != null) {
                Util.print(hs.username + ": " + hs.highscore);
            }
        }
    }
}
