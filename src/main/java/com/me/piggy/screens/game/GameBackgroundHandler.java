/*
 * Maps a level to the path of its background image; WORLDS holds one entry, so every level index
 * gets world-bg.jpg.
 */
package com.me.piggy.screens.game;

public class GameBackgroundHandler {
    static final String DIR = "data/backgrounds/";

    public static final String WORLD_BG = DIR + "world-bg.jpg";

    static final String[] WORLDS = {
        WORLD_BG,
    };

    public static String getWorldBackgroundByLevel(int levelIndex) {
    	return WORLDS[0];
    }

}
