/*
 * Floating score marker whose life counts down from LIFE; its fade, its grow-in scale and when it
 * starts to move all follow from that countdown.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.math.Rectangle;
import com.me.bubengine.Particle;
import com.me.bubengine.effects.Effect;
import com.galtara.util.Util;

public class ScoreParticle extends Particle implements Effect {

	public static float LIFE = 1.5f;
	
	float life;
	int score;
	
	public void init(int score, final float x, final float y) {
		life = LIFE;		
		posX = x;
		posY = y;
		this.score = score;
	}

	/**
	 * Alpha is life/LIFE*2, for example 0.5 when life is 0.375.
	 */
	public float alpha() {
		return Util.clampf(life / LIFE * 2.f);
	}
	
	/**
	 * Scale is 0 at spawn and reaches 1 once life has fallen to 1.2.
	 */
	public float getScale() {
		return Util.clampf((1 - life / LIFE) * 5.f);
	}


	@Override
	public boolean isDead() {		
		return life < 0;
	}

	@Override
	public boolean isOutside(Rectangle rect, float padding) {
		
		return false;
	}

	@Override
	public void logic(float dt) {
		life -= dt;
		accelY = -35.0f;		
		velY += accelY * dt;
		velX += accelX * dt;
		posX += velX * dt;
		// Starting from a velY of 0, the particle holds still for about 25/35 ≈ 0.71 seconds
		// before it begins to move vertically.
		if (velY < -25) {
			posY += velY * dt;			
		}
	}

}
