/*
 * Builds a name-to-Sound lookup once, when the object is constructed, keyed by file name without
 * its extension. get returns the sound, or null after printing a warning, and dispose releases
 * every stored sound.
 */
package com.me.bubengine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.me.piggy.Consts;
import com.galtara.util.Util;

import java.util.HashMap;
import java.util.Map;

public class GenericSoundManager {
	private final Map<String, Sound> mSoundMap;
	
	/**
	 * Cuts at the last dot, so "pop.wav" becomes "pop". A name with no dot makes substring throw.
	 */
	private static final String stripExt(String filename) {
		return filename.substring(0, filename.lastIndexOf("."));
	}
	
	public GenericSoundManager(String soundDir, 
								String... sounds) {
		AssetManager assetMan = GlobalAssetManager.getInstance();
		mSoundMap = new HashMap<String, Sound>();
		for (int i = 0; i < sounds.length; ++i) {
			// In debug mode, soundDir is not prepended, so each name must be a full internal path.
			if(Consts.DEBUG_OUTSIDE_SOUNDS_PLAY)
				mSoundMap.put(stripExt(sounds[i]), Gdx.audio.newSound(Gdx.files.internal(sounds[i])));
			else
				mSoundMap.put(stripExt(sounds[i]), 
						assetMan.get(soundDir+sounds[i], Sound.class));
		}
	}
	
	public Sound get(String name) {
		Sound result = mSoundMap.get(name);
		if (result == null)
			Util.print("WARNING: sound effect " + name + "not found!");
		return result;
	}
	
	public void dispose() {
		for (Sound sound : mSoundMap.values())
			sound.dispose();
	}
}
