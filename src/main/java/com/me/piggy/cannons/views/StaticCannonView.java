/*
 * Renders a cannon that never rotates. logic copies only the cannon's position, and each draw
 * method paints its atlas region at rotation 0, shifted left by the pivot so that the pivot column
 * sits at that x.
 */
package com.me.piggy.cannons.views;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.me.bubengine.Cannon;
import com.me.bubengine.SpriteSheetManager;
import com.me.piggy.Consts;

public class StaticCannonView implements ICannonView {
	
	private static final float CANNON_SRC_X = 27;
    private static final float CANNON_SRC_Y = 68;
	
    private final String CANNON_FRONT_STATIC = "piggy/cannon_front";
    private final String CANNON_BACK_STATIC = "piggy/cannon_back";
    
	// Cannon
    private Cannon cannon;
    private TextureRegion mCannonFront;
    private TextureRegion mCannonBack;
    /**
     * These are refreshed by logic; no angle is kept because drawing ignores aim.
     */
    private float posX, posY;

	public StaticCannonView(Cannon cannon){
		this.cannon = cannon;
		
		TextureAtlas spriteSheet = SpriteSheetManager.getSpriteSheet();
        mCannonFront = spriteSheet.findRegion(CANNON_FRONT_STATIC);
        mCannonBack = spriteSheet.findRegion(CANNON_BACK_STATIC);
	}

	@Override
	public void logic(float dt) {
		posX = cannon.getPosX();
		posY = cannon.getPosY();
	}

	@Override
	public void drawBack(SpriteBatch spriteBatch) {
		float sprScale = Consts.SPRITE_SCALE;
        // findRegion yields null for a name missing from the atlas, and in that case this layer is
        // skipped.
        if (mCannonBack != null) {
        	// Unlike the dynamic view, y is not reduced by CANNON_SRC_Y, so the region's bottom
        	// edge sits at the cannon's y; the origin matters only for rotation, which is 0 here.
        	spriteBatch.draw(mCannonBack, posX - CANNON_SRC_X, posY, CANNON_SRC_X, CANNON_SRC_Y,
        			mCannonBack.getRegionWidth() * sprScale, mCannonBack.getRegionHeight() * sprScale, 1, 1, 0);
        }
		
	}

	@Override
	public void drawFront(SpriteBatch spriteBatch) {
		float sprScale = Consts.SPRITE_SCALE;
        if (mCannonFront != null) {
            spriteBatch.draw(mCannonFront, posX - CANNON_SRC_X, posY, CANNON_SRC_X, CANNON_SRC_Y,
                    mCannonFront.getRegionWidth() * sprScale, mCannonFront.getRegionHeight() * sprScale, 1, 1, 0);
        }
	}

}
