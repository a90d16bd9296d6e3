package com.me.bubengine;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;
import com.me.bubengine.effects.Effect;

/**
 * Point mass with a radius, moved by explicit Euler steps: velocity first, then position.
 */
public class Particle implements Effect, Pool.Poolable {
	public float posX, posY, velX, velY, accelX, accelY, rad;

	public Particle() {
	}

	public Particle(float x, float y) {
		setPos(x, y);
	}

	/**
	 * Places the particle at rest; subclasses' reset is not called, as they init their own state
	 * first.
	 */
	public void init(float x, float y, float rad) {
		setPos(x, y);
		setVel(0, 0);
		setAccel(0, 0);
		this.rad = rad;
	}

	public Particle setPos(float x, float y) {
		posX = x;
		posY = y;
		return this;
	}

	public Particle setVel(float x, float y) {
		velX = x;
		velY = y;
		return this;
	}

	public Particle setAccel(float x, float y) {
		accelX = x;
		accelY = y;
		return this;
	}

	public Particle setRad(float rad) {
		this.rad = rad;
		return this;
	}

	@Override
	public void logic(float dt) {
		velX += accelX * dt;
		velY += accelY * dt;
		posX += velX * dt;
		posY += velY * dt;
	}

	/**
	 * Keeps a circle of radius r inside the box, turning the velocity component that points out of
	 * it. Returns true when it bounced.
	 */
	public boolean keepInBounds(float minX, float minY, float maxX, float maxY, float r) {
		boolean bounced = false;
		if (posX - r < minX) {
			posX = minX + r;
			velX = Math.abs(velX);
			bounced = true;
		} else if (posX + r > maxX) {
			posX = maxX - r;
			velX = -Math.abs(velX);
			bounced = true;
		}
		if (posY - r < minY) {
			posY = minY + r;
			velY = Math.abs(velY);
			bounced = true;
		} else if (posY + r > maxY) {
			posY = maxY - r;
			velY = -Math.abs(velY);
			bounced = true;
		}
		return bounced;
	}

	public boolean keepInBounds(Rectangle area, float r) {
		return keepInBounds(area.x, area.y, area.x + area.width, area.y + area.height, r);
	}

	@Override
	public boolean isDead() {
		return false;
	}

	@Override
	public boolean isOutside(Rectangle area, float padding) {
		return posX < area.x + padding || posY < area.y + padding
				|| posX > area.x + area.width - padding || posY > area.y + area.height - padding;
	}

	@Override
	public void reset() {
		posX = posY = velX = velY = accelX = accelY = rad = 0;
	}
}
