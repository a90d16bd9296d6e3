/*
 * Lazily builds a single shared Skin from a JSON file plus a texture atlas, taken from
 * GlobalAssetManager.
 */
package com.me.bubengine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class SkinManager {
	private static String SKIN_PACK_FILENAME = "data/skin.atlas";
	private static String SKIN_JSON_FILENAME = "data/navigator_skin.json"; 
	
	private static SkinManager sInstance = null;
	private Skin mSkin;

	protected SkinManager() 
	{
		// The atlas has to be queued with loadAssets and finished loading before the first
		// getInstance or getSkin call.
		TextureAtlas atlas = GlobalAssetManager.getInstance().get(SKIN_PACK_FILENAME, TextureAtlas.class);
		mSkin = new Skin(Gdx.files.internal(SKIN_JSON_FILENAME), atlas);
	}
	
	public static SkinManager getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new SkinManager();
		}		
		return sInstance;
	}

	public static void loadAssets() 
	{
		GlobalAssetManager globalManager = GlobalAssetManager.getInstance();
		globalManager.load(SKIN_PACK_FILENAME, TextureAtlas.class);
	}
	
	/**
	 * Only the reference is dropped, so the next getSkin call builds a new Skin.
	 */
	public static void dispose()
	{
		if (sInstance != null)
		{
			sInstance = null;
		}
	}
	
	public static Skin getSkin()
	{
		return SkinManager.getInstance().mSkin;
	}
}
