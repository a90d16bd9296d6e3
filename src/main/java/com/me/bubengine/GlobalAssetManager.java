package com.me.bubengine;

import com.badlogic.gdx.assets.AssetManager;

/**
 * The one AssetManager of the app.
 */
public class GlobalAssetManager extends AssetManager {
	private static GlobalAssetManager sInstance;

	public static GlobalAssetManager getInstance() {
		if (sInstance == null) {
			sInstance = new GlobalAssetManager();
		}
		return sInstance;
	}

	/**
	 * Disposes every asset; the next getInstance starts an empty manager.
	 */
	public static void disposeInstance() {
		if (sInstance != null) {
			sInstance.dispose();
			sInstance = null;
		}
	}
}
