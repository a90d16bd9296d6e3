/*
 * Fires a burst of num particles from one point, each with a random speed, radius and a direction
 * within spread radians of ang; the default spread of 2π covers every direction.
 */
package com.me.bubengine.effects;

import com.badlogic.gdx.math.MathUtils;
import com.me.bubengine.Particle;
import com.galtara.util.Util;

public class ParticleSpark {
	public float ang, spread, minSpeed, maxSpeed, minRad, maxRad;
	
	public ParticleSpark() {
		ang = 0f; 
		spread = MathUtils.PI2; 
		minSpeed = 50f;
		maxSpeed = 100f;
		minRad = 5f;
		maxRad = 10f;
	}
	
	public ParticleSpark(float min, float max) {
		ang = 0f; 
		spread = MathUtils.PI2; 
		minSpeed = min;
		maxSpeed = max;
		minRad = 5f;
		maxRad = 10f;
	}
	
	public <T extends Particle> void spark(EffectList<T> list, float posX, float posY, int num) {
		float speed;
		float sang;
		float rad;
		for (int i=0; i<num; i++) {
			speed = Util.randf(minSpeed, maxSpeed);
			sang = ang + Util.randf(-spread, spread);            
			// When the list is full, add recycles its oldest particle, so a large burst can
			// replace earlier sparks.
			T p = list.add();
			rad = Util.randf(minRad, maxRad);
			p.setPos(posX, posY).setVel(Util.cosf(sang)*speed, Util.sinf(sang)*speed).setRad(rad);
		}
	}
	
}
