/*
 * Sprite particle carrying a region, a scale, two random seeds and its elapsed lifetime. Each
 * logic step runs the optional LogicHandler, then the base movement, then adds dt to lifetime. It
 * dies only when something sets deathFlag.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.me.bubengine.Particle;
import com.me.bubengine.effects.Effect;
import com.galtara.util.Util;

public class SpriteParticle extends Particle implements Effect {

	public interface LogicHandler {
		void run(SpriteParticle _particle, float dt);
	}
	
	public LogicHandler logicHandler;
	
	public TextureRegion texReg;	
	public float scaleX, scaleY;
	public float rand1, rand2;
	
	public float lifetime;
	public boolean deathFlag;
	
	public float rotation;

	/**
	 * Interpolates from v0 at lifetime 0 to v1 at lifetime t and keeps extrapolating past t; for
	 * 0.6, 0.8 and 0.3, lifetime 0.6 gives 1.0.
	 */
	public float linear(float v0, float v1, float t) {
		return (v1-v0) * lifetime / t + v0;
	}
	
	public void init(final float x, final float y, 
			TextureRegion texReg, LogicHandler logicHandler) {
		posX = x;
		posY = y;
		
		this.texReg = texReg;
		rand1 = Util.randf();
		rand2 = Util.randf();
		
		scaleX = 1;
		scaleY = 1;
		rotation = 0;
		
		lifetime = 0;
		deathFlag = false;
		
		this.logicHandler = logicHandler;		
	}
	
	@Override
	public void logic(float dt) {
		// The handler runs before lifetime is advanced, so it sees the lifetime reached at the
		// previous step.
		if (logicHandler != null) logicHandler.run(this, dt);
		super.logic(dt);
		lifetime += dt;
	}

	@Override
	public boolean isDead() {
		return deathFlag;
	}
		
}
