/*
 * A bubble that replays its effect animation after random delays between the configured minimum
 * and maximum; a negative minimum turns the effect off.
 */
package com.me.piggy.bubs;

import com.me.piggy.Consts;
import com.galtara.util.Util;

public class SpongeBubble extends Bubble {

	float mEffectTimeout;

	public SpongeBubble(Type type, float x, float y) {
		super(type, x, y);
		if(Consts.SPONGEBUBBLE_EFFECT_MIN_TIMEOUT >= 0)
			mEffectTimeout = Util.randf(Consts.SPONGEBUBBLE_EFFECT_MIN_TIMEOUT, Consts.SPONGEBUBBLE_EFFECT_MAX_TIMEOUT);
	}

	@Override
	public void logic(float dt){
		super.logic(dt);

		mEffectTimeout -= dt;
		// The timeout falls every frame, but the guard keeps a disabled effect from playing.
		if(mEffectTimeout < 0 && Consts.SPONGEBUBBLE_EFFECT_MIN_TIMEOUT >= 0){
			play("effect", Consts.SPONGEBUBBLE_EFFECT_FPS, 0);
			mEffectTimeout = Util.randf(Consts.SPONGEBUBBLE_EFFECT_MIN_TIMEOUT, Consts.SPONGEBUBBLE_EFFECT_MAX_TIMEOUT);
		}
	}
}
