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
		// flip toggles the shared regions owned by the asset manager. Each new instance flips them
		// again, so one built after dispose sees them back in their original orientation.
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
		TextureAtlas.AtlasRegion ar = m.mAtlas.findRegion(name);
		return ar;
	}
	
	public static TextureAtlas getSpriteSheet()
	{
		return SpriteSheetManager.getInstance().mAtlas;
	}
	
	/**
	 * Only drops the reference, and the next access rebuilds the instance from the same atlas.
	 */
	public static void dispose()
	{
		if (sInstance != null)
		{
			sInstance = null;
		}
	}
}
