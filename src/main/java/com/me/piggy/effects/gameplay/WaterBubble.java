/*
 * Bubble that lives 5.7 seconds under a constant accelY of -5. Its vertical velocity is damped by
 * 1% per step while posY is below 750, and a wobble phase drives separate horizontal and vertical
 * scale factors.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.math.Rectangle;
import com.me.bubengine.Particle;
import com.me.bubengine.effects.Effect;
import com.galtara.util.Util;

public class WaterBubble extends Particle implements Effect {

	float mWobble;
	float mLife;
	
	@Override
	public boolean isDead() {
		return mLife < 0;		
	}

	@Override
	public boolean isOutside(Rectangle rect, float padding) {
		return false;
	}

	public void init() {
		mLife = 5.7f;
		setRad(Util.randf(3, 7));
		mWobble = Util.randf(0, 20);		
	}
	
	@Override
	public void logic(float dt) {
		mWobble+=10.0f*dt;
		mLife -= dt;
		accelY = -5.0f;
		if (posY < 750)
			velY *= 0.99f;
		super.logic(dt);
	}

	/**
	 * The two scales read the phase at different rates and in opposite directions, so width and
	 * height stretch out of step.
	 */
	public float scaleX() {
		return 1 + Util.periodic(mWobble * 0.08f) * 0.2f;
	}
	
	public float scaleY() {
		return 1 + Util.periodic(-mWobble*0.1f) * 0.2f;
	}
	
}
