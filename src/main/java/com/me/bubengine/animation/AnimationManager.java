/*
 * Caches animations built from sprite atlas regions in one lazily created shared map, keyed by
 * base name, fps and play mode so that equal requests reuse one Animation. dispose drops the
 * instance, so the next call starts with an empty cache.
 */
package com.me.bubengine.animation;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.SpriteSheetManager;

import java.util.HashMap;
import java.util.Map;

public class AnimationManager {
	private Map<String, Animation> mMap = null;

	private AnimationManager() {
		mMap = new HashMap<String, Animation>();
	}

	private static AnimationManager sInstance = null;

	public static AnimationManager getInstance() {
		if (sInstance == null) {
			sInstance = new AnimationManager();
		}
		return sInstance;
	}

	public static void dispose() {
		sInstance = null;
	}

	public static class AnimationProperties {
		public String animationName = null;
		public float fps;
		public int playMode;
	}

	public static Animation create(String baseName, float fps, int playMode) {
		TextureAtlas atlas = SpriteSheetManager.getSpriteSheet();

		Array<TextureAtlas.AtlasRegion> regs;
		regs = atlas.findRegions(baseName);
		if (regs.size < 1) {
			throw new RuntimeException("Animation " + baseName
					+ " doesn't exist!");
		}

		// Frame duration is 1/fps, so 12 fps gives about 0.083 s per frame, and the fps of 0 used
		// by the shortest get overloads gives an infinite duration.
		return new Animation(1.0f / fps, regs, playMode);
	}

	static public Animation get(String baseName, float fps, int playMode,
			boolean hasSpeedModifier) {
		AnimationManager instance = AnimationManager.getInstance();
		Animation anim = null;

		// Animations with speed modifiers are never shared: each call builds a new one and stores
		// it under its hash code, a key that no lookup uses.
		if (hasSpeedModifier) {
			anim = create(baseName, fps, playMode);
			String name = anim.hashCode() + "";
			anim.enableSpeedModifiers();
			instance.mMap.put(name, anim);
			return anim;
		}

		// For example, ("bubble", 12f, 0) gives the key bubble_12.0_0.
		String key = baseName + "_" + fps + "_" + playMode;

		anim = instance.mMap.get(key);
		if (anim == null) {
			anim = create(baseName, fps, playMode);
			instance.mMap.put(key, anim);
			return anim;
		}
		return anim;
	}

	static public Animation get(String baseName, float fps, int playMode) {
		return get(baseName, fps, playMode, false);
	}

	static public Animation get(String baseName, float fps) {
		return get(baseName, fps, 0);
	}

	static public Animation get(String baseName) {
		return get(baseName, 0);
	}
	
}
