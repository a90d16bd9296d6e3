/*
 * Maps a level to a skin drawable name for its HUD icon; ICONS holds one name, returned for every
 * level index.
 */
package com.me.piggy.screens.game;

public class LevelIconHandler {
    static final String DIR = "worlds/";

    public static final String WORLD_ICON = DIR + "world-duck";

    static final String[] ICONS = {
        WORLD_ICON,
    };

    public static String getWorldIconByLevel(int levelIndex) {
    	return ICONS[0];
    }

}
