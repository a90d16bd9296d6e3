/*
 * A bubble that plays an effect animation at random intervals. When a neighbor with a color parks
 * beside it, it asks to be replaced by a plain bubble of that color, which then plays the rainbow
 * fade-out.
 */
package com.me.piggy.bubs;

import com.me.bubengine.BubGroup;
import com.me.piggy.Consts;
import com.galtara.util.Util;

public class RainbowBubble extends Bubble {

	float mEffectTimeout;

	public RainbowBubble(Type type, float x, float y) {
		super(type, x, y);
		// A negative minimum timeout turns the effect off; the first delay runs from 0 to the
		// maximum.
		if(Consts.RAINBUBBLE_EFFECT_MIN_TIMEOUT >= 0)
			mEffectTimeout = Util.randf(0, Consts.RAINBUBBLE_EFFECT_MAX_TIMEOUT);
	}

	@Override
	public void logic(float dt){
		super.logic(dt);
		
		mEffectTimeout -= dt;
		if(mEffectTimeout < 0 && Consts.RAINBUBBLE_EFFECT_MIN_TIMEOUT >= 0){
			play("effect", Consts.RAINBUBBLE_EFFECT_FPS, 0);
			mEffectTimeout = Util.randf(Consts.RAINBUBBLE_EFFECT_MIN_TIMEOUT, Consts.RAINBUBBLE_EFFECT_MAX_TIMEOUT);
		}
	}
	
	@Override
	public void onNeighborPark(Bubble other){
		// Neighbors whose first group is NONE leave this bubble unchanged.
		if(other.getGroupSet().getFirst() != BubGroup.NONE){
			NormalBubble rep = new NormalBubble(other.getGroupSet().getFirst());
			rep.fadeOutRainbow();
			requestReplacement(rep);
		}
	}
}
