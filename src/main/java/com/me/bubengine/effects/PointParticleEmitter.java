/*
 * Emits particles from a single point into an EffectList at a steady average rate, aimed within
 * spread radians either side of ang at a random speed between minSpeed and maxSpeed. The chained
 * setters tune it, and each new particle goes to the subclass's onEmission after its position and
 * velocity are set.
 */
package com.me.bubengine.effects;

import com.me.bubengine.Particle;
import com.galtara.util.Util;

public abstract class PointParticleEmitter<T extends Particle> {
	private EffectList<T> mList;
	public float posX, posY, ang, spread, minSpeed, maxSpeed, emissionRate;
	private float mAccum;
	
	public PointParticleEmitter(EffectList<T> list, float posX, float posY) {
		mList = list;
		this.posX = posX;
		this.posY = posY;
		ang = 0f; 
		spread = .3f; 
		minSpeed = 50f;
		maxSpeed = 100f;
		emissionRate = 2f;
		mAccum = 0f;
	}
	
	public abstract void onEmission(T p);
	
	public PointParticleEmitter<T> setPos(float x, float y) {
		this.posX = x;
		this.posY = y;
		return this;
	}
	
	public PointParticleEmitter<T> setAng(float v) {
		this.ang = v;
		return this;
	}
	
	public PointParticleEmitter<T> setSpread(float v) {
		this.spread = v;
		return this;
	}
	
	public PointParticleEmitter<T> setSpeed(float v) {
		this.minSpeed = v;
		this.maxSpeed = v;
		return this;
	}
	
	public PointParticleEmitter<T> setSpeed(float min, float max) {
		this.minSpeed = min;
		this.maxSpeed = max;
		return this;
	}
	
	public void logic(float dt) {
		float speed;
		float ang;
		
		mAccum += emissionRate*dt;
		// Truncation keeps the fractional remainder in mAccum, so a rate of 2 per second with dt
		// 0.25 emits one particle every second frame.
		int n = (int)(mAccum);
		
		for (int i=0; i<n; i++) {
			speed = Util.randf(minSpeed, maxSpeed);
			ang = this.ang + Util.randf(-spread, spread);
			
			T p = mList.add();
			if (p != null) {
				p.setPos(posX, posY).setVel(Util.cosf(ang)*speed, Util.sinf(ang)*speed);
				onEmission(p);
			}
		}		
		
		mAccum-=n;
	}
}
