/*
 * Holder class with an empty nested Entry type.
 */
package com.me.piggy;

public class LevelPropOverride
{
	public static class Entry
	{
	}
	
}
