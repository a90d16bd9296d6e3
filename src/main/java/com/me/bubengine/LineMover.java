package com.me.bubengine;

/**
 * Starts a bubble at offset (x0, y0) from the anchor and glides it in a straight line to offset
 * (x1, y1) at a constant speed.
 */
public class LineMover implements Mover {
	private final float mSpeed, mX0, mY0, mX1, mY1;

	public LineMover(float speed, float x0, float y0, float x1, float y1) {
		mSpeed = speed;
		mX0 = x0;
		mY0 = y0;
		mX1 = x1;
		mY1 = y1;
	}

	@Override
	public void start(BubbleBase bub, float anchorX, float anchorY) {
		bub.setPos(anchorX + mX0, anchorY + mY0);
	}

	@Override
	public boolean move(BubbleBase bub, float anchorX, float anchorY, float dt) {
		float dx = anchorX + mX1 - bub.posX;
		float dy = anchorY + mY1 - bub.posY;
		float dist = (float) Math.sqrt(dx * dx + dy * dy);
		float step = mSpeed * dt;
		if (dist <= step) {
			bub.setPos(anchorX + mX1, anchorY + mY1);
			return true;
		}
		bub.setPos(bub.posX + dx / dist * step, bub.posY + dy / dist * step);
		return false;
	}
}
