/*
 * A bubble that starts on its idle animation and blinks after random delays; the first delay runs
 * from 0 to the maximum.
 */
package com.me.piggy.bubs;

import com.me.piggy.Consts;
import com.galtara.util.Util;

public class SoapBubble extends Bubble {
	
	private float mEffectTimeout = 0;
	
	public SoapBubble(Type type, float x, float y) {
		super(type, x, y);
		play("idle", 20, 2);
		mEffectTimeout = Util.randf(0, Consts.SOAPBUBBLE_EFFECT_MAX_TIMEOUT);
	}
	
	@Override
	public void logic(float dt){
		super.logic(dt);
		
		mEffectTimeout -= dt;
		// Unlike the other timed effects here, blinking has no negative-minimum switch to turn it
		// off.
		if(mEffectTimeout < 0){
			play("blink", Consts.SOAPBUBBLE_BLINK_FPS, 6);
			mEffectTimeout = Util.randf(Consts.SOAPBUBBLE_EFFECT_MIN_TIMEOUT, Consts.SOAPBUBBLE_EFFECT_MAX_TIMEOUT);
		}
	}
	
}
