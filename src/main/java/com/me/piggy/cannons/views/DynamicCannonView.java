/*
 * Renders a cannon that turns with its aim. logic copies the cannon's position and aim angle into
 * fields, and each draw method then paints its atlas region rotated about a fixed pivot at that
 * position. logic must run before drawing, or the first draw uses the default zero position and
 * angle.
 */
package com.me.piggy.cannons.views;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.me.bubengine.Cannon;
import com.me.bubengine.SpriteSheetManager;
import com.me.piggy.Consts;

public class DynamicCannonView implements ICannonView {
	
	/**
	 * This is the pivot inside each region, in unscaled region pixels; it is both subtracted from
	 * the position and passed as the rotation origin.
	 */
	private static final float CANNON_SRC_X = 27;
    private static final float CANNON_SRC_Y = 68;
	
    private final String CANNON_FRONT_STATIC = "piggy/cannon_front";
    private final String CANNON_BACK_STATIC = "piggy/cannon_back";
    
	// Cannon
    private Cannon cannon;
    private TextureRegion mCannonFront;
    private TextureRegion mCannonBack;
    private float posX, posY, ang;

	public DynamicCannonView(Cannon cannon){
		this.cannon = cannon;
		
		TextureAtlas spriteSheet = SpriteSheetManager.getSpriteSheet();
        mCannonFront = spriteSheet.findRegion(CANNON_FRONT_STATIC);
        mCannonBack = spriteSheet.findRegion(CANNON_BACK_STATIC);
	}

	@Override
	public void logic(float dt) {
		posX = cannon.getPosX();
		posY = cannon.getPosY();
		// The 90-degree offset turns the aim angle into the sprite's rotation, so an aim of 0
		// rotates the sprite by 90.
		ang = cannon.getAimAngle() + 90.0f;
	}

	@Override
	public void drawBack(SpriteBatch spriteBatch) {
		float sprScale = Consts.SPRITE_SCALE;
        if (mCannonBack != null) {
            spriteBatch.draw(mCannonBack, posX - CANNON_SRC_X, posY - CANNON_SRC_Y, CANNON_SRC_X, CANNON_SRC_Y,
                    mCannonBack.getRegionWidth() * sprScale, mCannonBack.getRegionHeight() * sprScale, 1, 1, ang);
        }
		
	}

	@Override
	public void drawFront(SpriteBatch spriteBatch) {
		float sprScale = Consts.SPRITE_SCALE;
        if (mCannonFront != null) {
            spriteBatch.draw(mCannonFront, posX - CANNON_SRC_X, posY - CANNON_SRC_Y, CANNON_SRC_X, CANNON_SRC_Y,
                    mCannonFront.getRegionWidth() * sprScale, mCannonFront.getRegionHeight() * sprScale, 1, 1, ang);
        }
	}

}
