/*
 * Emits particles into an EffectList at a steady average rate, each starting at a random offset
 * within spread of posX on the line posY and moving along negative y. Subclasses adjust each
 * emitted particle in onEmission after its position and velocity are set.
 */
package com.me.bubengine.effects;

import com.me.bubengine.Particle;
import com.galtara.util.Util;

public abstract class FlatParticleEmitter<T extends Particle> {
	private EffectList<T> mList;
	public float posX, posY, spread, minSpeed, maxSpeed, emissionRate;
	private float mAccum;
	
	public FlatParticleEmitter(EffectList<T> list, float posX, float posY) {
		mList = list;
		this.posX = posX;
		this.posY = posY;
		spread = .3f; 
		minSpeed = 50f;
		maxSpeed = 100f;
		emissionRate = 2f;
		mAccum = 0f;
	}
		
	
	public abstract void onEmission(T p);
	
	public FlatParticleEmitter<T> setPos(float x, float y) {
		this.posX = x;
		this.posY = y;
		return this;
	}
	
	public FlatParticleEmitter<T> setSpread(float v) {
		this.spread = v;
		return this;
	}
	
	public FlatParticleEmitter<T> setSpeed(float v) {
		this.minSpeed = v;
		this.maxSpeed = v;
		return this;
	}
	
	public FlatParticleEmitter<T> setSpeed(float min, float max) {
		this.minSpeed = min;
		this.maxSpeed = max;
		return this;
	}
	
	public void logic(float dt) {
		float speed;
		float posX;
		
		// Fractional emissions carry over between frames: at emissionRate 2 and dt 0.3, mAccum
		// reaches 0.6, then 1.2 on the next frame, which emits one particle and keeps 0.2.
		mAccum += emissionRate*dt;
		int n = (int)(mAccum);
		
		for (int i=0; i<n; i++) {
			speed = Util.randf(minSpeed, maxSpeed);
			posX = (this.posX + Util.randf(-spread, spread));
			
			T p = mList.add();
			if (p != null) {
				p.setPos(posX, posY).setVel(0f, -speed);
				onEmission(p);
			}
		}		
		
		mAccum-=n;
	}
}
