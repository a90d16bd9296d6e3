package com.me.bubengine;

/**
 * The bubble a shot touched and the free cell where the shot parks.
 */
public class CollisionInfo {
	public final BubbleBase hit;
	public final int parkI, parkJ;

	public CollisionInfo(BubbleBase hit, int parkI, int parkJ) {
		this.hit = hit;
		this.parkI = parkI;
		this.parkJ = parkJ;
	}
}
