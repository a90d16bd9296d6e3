package com.me.bubengine;

/**
 * Match groups of bubbles. The six colours come before SPECIAL1; NONE has no bit, so no set holds
 * it.
 */
public enum BubGroup {
	NONE, RED, GREEN, BLUE, CYAN, MAGENTA, YELLOW, SPECIAL1;

	private static final BubGroup VALUES[] = values();

	public static BubGroup value(int i) {
		return VALUES[i];
	}

	public static int count() {
		return VALUES.length;
	}

	public int getBits() {
		return this == NONE ? 0 : 1 << ordinal();
	}
}
