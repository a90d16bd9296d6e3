/*
 * Hands out one shared Timer, created on the first getInstance call.
 */
package com.me.piggy;

import com.me.bubengine.Timer;

public class GlobalTimer 
{
	private static Timer timer;
	public static Timer getInstance()
	{
		if (timer == null)
			timer = new Timer();
		
		return timer;
	}
}
