package com.me.bubengine.effects;

import com.badlogic.gdx.math.Rectangle;

/**
 * Anything an EffectList can step and free: it says when it is dead or has left the area.
 */
public interface Effect {
	void logic(float dt);

	boolean isDead();

	/**
	 * True when outside area shrunk by padding on every side, so a negative padding adds a margin.
	 */
	boolean isOutside(Rectangle area, float padding);
}
