/*
 * A bubble that replays its effect animation after random delays between the configured minimum
 * and maximum; a negative minimum turns the effect off.
 */
package com.me.piggy.bubs;

import com.me.piggy.Consts;
import com.galtara.util.Util;

public class RowCleaningBubble extends Bubble {

	float mEffectTimeout;

	public RowCleaningBubble(Type type, float x, float y) {
		super(type, x, y);
		if(Consts.ROWCLEANINGBUBBLE_EFFECT_MIN_TIMEOUT >= 0)
			mEffectTimeout = Util.randf(Consts.ROWCLEANINGBUBBLE_EFFECT_MIN_TIMEOUT, Consts.ROWCLEANINGBUBBLE_EFFECT_MAX_TIMEOUT);
	}

	@Override
	public void logic(float dt){
		super.logic(dt);

		mEffectTimeout -= dt;
		// When the effect is off, the timeout keeps falling below zero, but this guard stops it
		// from playing.
		if(mEffectTimeout < 0 && Consts.ROWCLEANINGBUBBLE_EFFECT_MIN_TIMEOUT >= 0){
			play("effect", Consts.ROWCLEANINGBUBBLE_EFFECT_FPS, 0);
			mEffectTimeout = Util.randf(Consts.ROWCLEANINGBUBBLE_EFFECT_MIN_TIMEOUT, Consts.ROWCLEANINGBUBBLE_EFFECT_MAX_TIMEOUT);
		}
	}
}
