package com.me.bubengine;

/**
 * Carries a bubble to its slot, given relative to an anchor that may move.
 */
public interface Mover {
	/**
	 * Places a bubble that has just been put in the slot.
	 */
	void start(BubbleBase bub, float anchorX, float anchorY);

	/**
	 * Moves the bubble towards its slot; true once it is there.
	 */
	boolean move(BubbleBase bub, float anchorX, float anchorY, float dt);
}
