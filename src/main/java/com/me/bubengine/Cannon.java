package com.me.bubengine;

/**
 * Holds the current and the spare bubble and aims within a range centred on straight up. Angles
 * are degrees in the y-down world, so 270 points up.
 */
public abstract class Cannon {
	private static final float UP = 270;

	private float mPosX, mPosY;
	private float mLen;
	private float mAimRange = 180;
	private float mAimAngle = UP;
	private float mTargetAngle = UP;
	private float mAngVel;
	private boolean mSmoothTracking;
	private boolean mTargetOutOfRange;

	private BubbleBase mCurrBub, mSpareBub;
	private final Mover mCurrBubMover, mSpareBubMover;
	private boolean mCurrBubArrived;

	public Cannon(float x, float y, Mover currBubMover, Mover spareBubMover) {
		mPosX = x;
		mPosY = y;
		mCurrBubMover = currBubMover;
		mSpareBubMover = spareBubMover;
	}

	/**
	 * The next spare bubble after a shot, or null.
	 */
	public abstract BubbleBase getNewBub();

	public float getPosX() {
		return mPosX;
	}

	public float getPosY() {
		return mPosY;
	}

	public void setPosY(float y) {
		mPosY = y;
	}

	public void setAimRange(float degrees) {
		mAimRange = degrees;
	}

	public void setLen(float len) {
		mLen = len;
	}

	public void setSmoothTracking(boolean smooth) {
		mSmoothTracking = smooth;
	}

	/**
	 * Angle from straight up towards (x, y), in (-180, 180].
	 */
	private float offsetFromUp(float x, float y) {
		float ang = (float) Math.toDegrees(Math.atan2(y - mPosY, x - mPosX)) - UP;
		while (ang <= -180) ang += 360;
		while (ang > 180) ang -= 360;
		return ang;
	}

	public boolean targetOutOfRange(float x, float y) {
		return Math.abs(offsetFromUp(x, y)) > mAimRange / 2;
	}

	public boolean targetOutOfRange() {
		return mTargetOutOfRange;
	}

	/**
	 * Aims at (x, y), clamped to the range; with smooth tracking the cannon turns there in logic.
	 */
	public void setAimDest(float x, float y) {
		mTargetOutOfRange = targetOutOfRange(x, y);
		float half = mAimRange / 2;
		mTargetAngle = UP + Math.max(-half, Math.min(half, offsetFromUp(x, y)));
		if (!mSmoothTracking) {
			mAimAngle = mTargetAngle;
		}
	}

	public void pointAt(float x, float y) {
		setAimDest(x, y);
		mAimAngle = mTargetAngle;
		mAngVel = 0;
	}

	public float getAimAngle() {
		return mAimAngle;
	}

	public float getAimVecX() {
		return (float) Math.cos(Math.toRadians(mAimAngle));
	}

	public float getAimVecY() {
		return (float) Math.sin(Math.toRadians(mAimAngle));
	}

	public float getCannonTipX() {
		return mPosX + getAimVecX() * mLen;
	}

	public float getCannonTipY() {
		return mPosY + getAimVecY() * mLen;
	}

	public BubbleBase getCurrBub() {
		return mCurrBub;
	}

	public BubbleBase getSpareBub() {
		return mSpareBub;
	}

	public void setCurrBub(BubbleBase bub) {
		mCurrBub = bub;
		if (bub != null) {
			mCurrBubMover.start(bub, mPosX, mPosY);
		}
		mCurrBubArrived = false;
	}

	public void setSpareBub(BubbleBase bub) {
		mSpareBub = bub;
		if (bub != null) {
			mSpareBubMover.start(bub, mPosX, mPosY);
		}
	}

	/**
	 * The two bubbles glide into each other's slot.
	 */
	public void swapBubs() {
		BubbleBase curr = mCurrBub;
		mCurrBub = mSpareBub;
		mSpareBub = curr;
		mCurrBubArrived = false;
	}

	/**
	 * A current bubble is loaded and has reached its slot.
	 */
	public boolean ready() {
		return mCurrBub != null && mCurrBubArrived;
	}

	/**
	 * Fires the current bubble from the tip; the spare moves up and a new spare is taken.
	 */
	public BubbleBase shoot(float speed) {
		BubbleBase shot = mCurrBub;
		shot.setPos(getCannonTipX(), getCannonTipY());
		shot.setVel(getAimVecX() * speed, getAimVecY() * speed);
		mCurrBub = mSpareBub;
		mCurrBubArrived = false;
		setSpareBub(getNewBub());
		return shot;
	}

	public void logic(float dt) {
		if (mSmoothTracking) {
			float trackSpeed = CvarManager.map().getNumber("cannon_track_speed", 500f);
			float damp = CvarManager.map().getNumber("cannon_ang_vel_damp", 0.85f);
			float wanted = Math.max(-trackSpeed, Math.min(trackSpeed, (mTargetAngle - mAimAngle) * 10));
			mAngVel = mAngVel * damp + wanted * (1 - damp);
			mAimAngle += mAngVel * dt;
		}
		if (mCurrBub != null) {
			mCurrBub.logic(dt);
			mCurrBubArrived = mCurrBubMover.move(mCurrBub, mPosX, mPosY, dt);
		}
		if (mSpareBub != null) {
			mSpareBub.logic(dt);
			mSpareBubMover.move(mSpareBub, mPosX, mPosY, dt);
		}
	}
}
