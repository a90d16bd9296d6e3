/*
 * Image widget whose picture arrives asynchronously: the downloader hands the Pixmap to onResult,
 * which parks it in a static map under this widget's id. The next act call turns it into a texture
 * drawable, disposes the Pixmap and removes the entry.
 */
package com.me.piggy.net;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galtara.services.ImageDownloaderService;
import com.galtara.util.ResultHandler;

import java.util.HashMap;

public class NetImage extends Image implements ResultHandler<Pixmap>{
	private static int nextId = 0;
	private static HashMap<Integer, Pixmap> cache = new HashMap<Integer, Pixmap>();
	private int id;
	public NetImage(String url){
		id = nextId++;
		ImageDownloaderService.getImage(url, this);
	}
	
	public NetImage(){
		id = nextId++;
	}

	@Override
	public void act(float dt){
		super.act(dt);
		Pixmap p = cache.get(id);
		if(p != null){
			this.setDrawable(new TextureRegionDrawable(new TextureRegion(new Texture(p))));
			p.dispose();
			cache.remove(id);
		}
	}
	
	/**
	 * A failed download stores nothing, so the image keeps its current drawable.
	 */
	@Override
	public void onResult(Pixmap res, boolean success) {
		if(success)cache.put(id, res);
	}
}
