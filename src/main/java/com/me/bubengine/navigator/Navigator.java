package com.me.bubengine.navigator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

/**The {@code Navigator} class is just a convenience. It handles disposing of previous {@code Screen} and allows us
 * to create, for example, a UI for editing a level. At times when we want to send some events simultaneously to all
 * {@code Screen}s we can use the {@code NavigatorListener} interface, and get the {@code Screen} change events. 
 */

public class Navigator {
	private static Navigator sInstance = null;
	private Screen mScreen;
	private boolean mEditMode;
	private NavigatorListener mListener;
	
	/**
	 * Protected, so callers go through the static methods and the single lazily created instance.
	 */
	protected Navigator() {
		// Once the navigator is first used, the back key is caught for the whole app.
		Gdx.input.setCatchBackKey(true);
	}
	
	private static Navigator getInstance() {
		if (sInstance == null) {
			sInstance = new Navigator();
		}
		
		return sInstance;
	}	
	
	/**
	 * Disposes the current screen and drops the instance. The next call starts fresh, with no
	 * listener and edit mode off.
	 */
	public static void dispose() {
		if (sInstance != null) {
			if (sInstance.mScreen != null) {
				sInstance.mScreen.dispose();
			} 
			sInstance = null;
		}
	}
	
	public static boolean getEditMode() {
		return getInstance().mEditMode;
	}
	
	public static void setEditMode(boolean b) {
		getInstance().mEditMode = b;
	}
	
	public static void setListener(NavigatorListener listener) {
		getInstance().mListener = listener;
	}
	
	/**The {@code Navigator} disposes of the old {@code Screen}. If we need 2 {@code Screen}s at the same time, just use
	 * {@code tempSwitchScreen}, which doesn't dispose of the old {@code Screen}.*/
	public static void setScreen(Screen screen) {
		Navigator n = getInstance();
		
		// The listener is told before the old screen is disposed, while getScreen still returns
		// it.
		if (n.mListener!=null)
			n.mListener.onSetScreen(screen);

		if (n.mScreen != null)
			n.mScreen.dispose();
		n.mScreen = screen;	
	}
	
	public static Screen getScreen() {
		return getInstance().mScreen;
	}
	
	/**WARNING: you need to do all the disposal yourself*/
	public static Screen tempSwitchScreen(Screen screen) {
		Navigator n = getInstance();
		Screen temp = n.mScreen;
		n.mScreen = screen;		
		
		if (n.mListener!=null)
			n.mListener.onSetScreen(screen);
		
		return temp;
	}
}
