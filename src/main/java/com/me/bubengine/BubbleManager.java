package com.me.bubengine;

/**
 * Takes bubbles into the simulation, either free or stored in a board cell.
 */
public interface BubbleManager {
	BubbleBase addFreeBub(BubbleBase bub, boolean first);

	BubbleBase addBoardBub(BubbleBase bub, int i, int j, boolean first);
}
