/*
 * Loads data/levels.wad into the shared static wad field on init.
 */
package com.me.piggy;

import com.me.bubengine.Wad;

public class WadManager {
    public static Wad wad;
	
    public static void init() {
    	wad = Wad.load("data/levels.wad", true);
    }    
}
