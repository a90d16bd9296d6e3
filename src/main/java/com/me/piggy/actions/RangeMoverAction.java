/*
 * Moves a scene2d actor back and forth along a line through an origin, offset by a sine scaled by
 * range, and never reports itself finished. Instances come only from the nested builder, which
 * sets defaults and the optional origin, direction, range and speed.
 */
package com.me.piggy.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.galtara.util.Util;

public class RangeMoverAction extends Action {

	private Vector2  mOrigin;
	private float    mTimer;
	private Vector2  mDirection;
	private float    mRange;
	private float    mSpeed;

	
	private RangeMoverAction() {}

	@Override
	public boolean act(float deltaTime) {
		// Places the actor at a sine-shaped offset from the origin (where it stood at the first act
		// unless set). With speed 1 the offset repeats every 2π seconds of accumulated time.
		if (mOrigin == null) mOrigin = new Vector2(actor.getX(), actor.getY());
		actor.setPosition(mOrigin.x + Util.sinf(mTimer * mSpeed) * mDirection.x * mRange, mOrigin.y + Util.sinf(mTimer * mSpeed) * mDirection.y * mRange);
		// Time advances after positioning, so the first frame has sin(0) = 0 and leaves the actor
		// on its origin.
		mTimer  += deltaTime;
		// Returning false keeps the action running until it is removed from the actor.
		return false;
	}

	//-----------------------------------------------------------------------------------
	/**
	 * Builder for RangeMoverAction
	 */
	public static class RangeMoverActionBuilder {
		private RangeMoverAction mRangeMoverAction;
		public RangeMoverActionBuilder() {
			mRangeMoverAction = new RangeMoverAction();
			// The zero default direction means the actor stays on its origin until setDirection is
			// called.
			mRangeMoverAction.mDirection = new Vector2(0, 0);
			mRangeMoverAction.mRange = 1;
			mRangeMoverAction.mSpeed = 1;
		}
		public RangeMoverActionBuilder setOrigin(Vector2 origin) {
			mRangeMoverAction.mOrigin = origin;
			return this;
		}
		public RangeMoverActionBuilder setDirection(Vector2 direction) {
			// This normalizes the caller's vector in place and keeps that same object, so (3, 4)
			// becomes (0.6, 0.8) for both.
			direction.nor();
			mRangeMoverAction.mDirection = direction;
			return this;
		}
		public RangeMoverActionBuilder setRange(float range) {
			mRangeMoverAction.mRange = range;
			return this;
		}
		public RangeMoverActionBuilder setSpeed(float speed) {
			mRangeMoverAction.mSpeed = speed;
			return this;
		}
		public RangeMoverAction build() {
			return mRangeMoverAction;
		}
	}
}
