/*
 * Popups that cover the whole screen report the ideal size as their width and height, so
 * PopupManager's centre origin becomes the screen centre.
 */
package com.me.piggy.popups;

import com.me.piggy.Consts;

public abstract class FullscreenPopup extends Popup
{	
	@Override
	public float getWidth()
	{
		return Consts.IDEAL_WIDTH;
	}
	
	@Override
	public float getHeight()
	{
		return Consts.IDEAL_HEIGHT;
	}
}
