/*
 * A bubble that replays its effect animation after random delays and, when it falls, is given a
 * random sideways speed.
 */
package com.me.piggy.bubs;

import com.me.piggy.Consts;
import com.galtara.util.Util;

public class VentBubble extends Bubble {
	
	float mEffectTimeout;
	
	public VentBubble(Type type, float x, float y) {
		super(type, x, y);
		if(Consts.VENTBUBBLE_EFFECT_MIN_TIMEOUT >= 0)
			mEffectTimeout = Util.randf(Consts.VENTBUBBLE_EFFECT_MIN_TIMEOUT, Consts.VENTBUBBLE_EFFECT_MAX_TIMEOUT);
		
	}
	
	@Override
	public void logic(float dt){
		super.logic(dt);
		
		mEffectTimeout -= dt;
		if(mEffectTimeout < 0 && Consts.VENTBUBBLE_EFFECT_MIN_TIMEOUT >= 0){
			play("effect", Consts.VENTBUBBLE_EFFECT_FPS, 0);
			mEffectTimeout = Util.randf(Consts.VENTBUBBLE_EFFECT_MIN_TIMEOUT, Consts.VENTBUBBLE_EFFECT_MAX_TIMEOUT);
		}
	}
	
	@Override
	public void onFall(){
		super.onFall();
		velX = Util.randf(50, 200)*Util.randSig();
	}

}
