package com.me.bubengine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A bubble of the board. Game reads the request flags each frame: it pops, replaces and removes
 * the bubbles that ask for it, and calls the matching callbacks.
 */
public abstract class BubbleBase extends Particle {
	/**
	 * Strength of the push between two overlapping bubbles, per unit of overlap.
	 */
	private static final float REPULSION = 10f;

	protected GroupSet mGroupSet;
	/**
	 * Extra downward acceleration, added in logic.
	 */
	protected float mGravity;
	public boolean falling;

	private boolean mRequestedDeath;
	private boolean mRequestedPop;
	private boolean mTiedToGrid;
	private BubbleBase mReplacement;

	public BubbleBase(float x, float y) {
		super(x, y);
	}

	public GroupSet getGroupSet() {
		return mGroupSet;
	}

	public abstract int getType();

	public abstract void draw(SpriteBatch batch, float size);

	@Override
	public void logic(float dt) {
		velY += mGravity * dt;
		super.logic(dt);
	}

	public void requestDeath() {
		mRequestedDeath = true;
	}

	public boolean requestedDeath() {
		return mRequestedDeath;
	}

	public void requestPop() {
		mRequestedPop = true;
	}

	public boolean requestedPop() {
		return mRequestedPop;
	}

	public void setRequestedPop(boolean requested) {
		mRequestedPop = requested;
	}

	public void requestReplacement(BubbleBase replacement) {
		mReplacement = replacement;
	}

	public boolean requestedReplacement() {
		return mReplacement != null;
	}

	public BubbleBase getReplacement() {
		return mReplacement;
	}

	public boolean getTiedToGrid() {
		return mTiedToGrid;
	}

	public void setTiedToGrid(boolean tied) {
		mTiedToGrid = tied;
	}

	/**
	 * Whether this bubble's fall counts towards onFall.
	 */
	public boolean countFall() {
		return true;
	}

	public void onPark() {
	}

	public void onFall() {
	}

	public void onPop() {
	}

	public void onDeath() {
	}

	public void onCollision(BubbleBase other) {
	}

	public void onNeighborPop(BubbleBase popper) {
	}

	public void onNeighborPark(BubbleBase parked) {
	}

	/**
	 * Pushes two bubbles of radius rad apart while they overlap, in proportion to the overlap; ka
	 * and kb are the shares of the push that a and b take.
	 */
	public static void handleBubVsBub(BubbleBase a, BubbleBase b, float rad, float ka, float kb) {
		float dx = b.posX - a.posX;
		float dy = b.posY - a.posY;
		float dist = (float) Math.sqrt(dx * dx + dy * dy);
		float overlap = 2 * rad - dist;
		if (overlap <= 0 || dist < 0.0001f) {
			return;
		}
		float push = overlap * REPULSION / dist;
		a.velX -= dx * push * ka;
		a.velY -= dy * push * ka;
		b.velX += dx * push * kb;
		b.velY += dy * push * kb;
	}
}
