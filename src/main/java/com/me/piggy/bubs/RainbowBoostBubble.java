/*
 * A bubble that joins all six color groups, so group-based matching counts it as every color.
 */
package com.me.piggy.bubs;

import com.me.bubengine.BubGroup;

public class RainbowBoostBubble extends Bubble {

	public RainbowBoostBubble(Type type, float x, float y) {
		super(type, x, y);
		getGroupSet().add(BubGroup.RED);
		getGroupSet().add(BubGroup.GREEN);
		getGroupSet().add(BubGroup.BLUE);
		getGroupSet().add(BubGroup.CYAN);
		getGroupSet().add(BubGroup.MAGENTA);
		getGroupSet().add(BubGroup.YELLOW);
	}

}
