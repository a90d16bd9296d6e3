package com.me.bubengine.navigator;

import com.badlogic.gdx.Screen;

/**
 * Told of every screen the Navigator sets.
 */
public interface NavigatorListener {
	void onSetScreen(Screen screen);
}
