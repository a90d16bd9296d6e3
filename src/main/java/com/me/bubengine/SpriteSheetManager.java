package com.me.bubengine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteSheetManager
{
	private static String SPRITE_PACK_FILENAME = "data/sprites.atlas";
	
	private static SpriteSheetManager sInstance = null;
	TextureAtlas mAtlas;

	private SpriteSheetManager() 
	{
		mAtlas = GlobalAssetManager.getInstance().get(SpriteSheetManager.SPRITE_PACK_FILENAME, TextureAtlas.class);
		// flip toggles the shared regions owned by the asset manager; dispose flips them back.
		for (TextureRegion region : mAtlas.getRegions())
		{
			region.flip(false, true);
		}
	}
	
	public static SpriteSheetManager getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new SpriteSheetManager();
		}		
		return sInstance;
	}

	public static void loadAssets() 
	{
		GlobalAssetManager globalManager = GlobalAssetManager.getInstance();
		globalManager.load(SPRITE_PACK_FILENAME, TextureAtlas.class);
	}
	
	public static TextureAtlas.AtlasRegion findRegion(String name)
	{
		SpriteSheetManager m = SpriteSheetManager.getInstance();
		return m.mAtlas.findRegion(name);
	}
	
	public static TextureAtlas getSpriteSheet()
	{
		return SpriteSheetManager.getInstance().mAtlas;
	}
	
	/**
	 * Flips the regions back and drops the reference; the next access rebuilds the instance.
	 */
	public static void dispose()
	{
		if (sInstance != null)
		{
			for (TextureRegion region : sInstance.mAtlas.getRegions())
			{
				region.flip(false, true);
			}
			sInstance = null;
		}
	}
}
