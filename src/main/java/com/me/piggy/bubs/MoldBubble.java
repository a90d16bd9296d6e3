/*
 * A bubble that can sit on top of another bubble type. formOver records the type beneath and plays
 * the form animation, and draw paints that type's first idle frame before the bubble's own frame.
 * logic plays a random left or right look animation whenever a random countdown runs out, and any
 * collision plays a blink.
 */
package com.me.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.me.bubengine.BubbleBase;
import com.me.piggy.Consts;
import com.galtara.util.Util;

public class MoldBubble extends Bubble{
	
	private Type mTypeBeneath;

	/**
	 * Countdown until the next look animation; logic draws a fresh value from the same range each
	 * time it fires.
	 */
	float mLookTimeout = Util.randf(Consts.MOLDBUBBLE_IDLE_EFFECT_MIN_TIMOUT, Consts.MOLDBUBBLE_IDLE_EFFECT_MAX_TIMOUT);

	public MoldBubble(Type type, float x, float y) {
		super(type, x, y);
	}
	
	public void formOver(Type bubbleBeneath){
		mTypeBeneath = bubbleBeneath;
		play("form", Consts.MOLDBUBBLE_FORM_FPS, 0);
	}

	@Override
	public void onCollision(BubbleBase other) {
		play("blink", Consts.MOLDBUBBLE_BLINK_FPS, 6);
	}
	
	@Override
	public void logic(float dt){
		super.logic(dt);
		
		mLookTimeout -= dt;
		if(mLookTimeout < 0){
			// The parity of a random int chooses between looking left and looking right.
			play(Util.randi()%2==0 ? "look_left" : "look_right", Consts.MOLDBUBBLE_IDLE_EFFECT_FPS, 0);
			mLookTimeout = Util.randf(Consts.MOLDBUBBLE_IDLE_EFFECT_MIN_TIMOUT, Consts.MOLDBUBBLE_IDLE_EFFECT_MAX_TIMOUT);
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float size){
		// bubble underneath
		if(mTypeBeneath != null){
			// Drawn first and at 95% size, so the frame painted by super.draw covers it; nothing
			// is drawn here until formOver has set a type.
			float s = size*0.95f;
			TextureAtlas.AtlasRegion beneath = (TextureAtlas.AtlasRegion)Bubble.getAnim(mTypeBeneath, "idle").getKeyFrame(0);
			batch.draw(beneath,
					posX + beneath.offsetX-s*0.5f, posY + beneath.offsetY-s*0.5f,
					s, s);
		}
		
		// mold
		super.draw(batch, size);
	}
	
}
