/*
 * Fullscreen popup with no content that ignores the back key.
 */
package com.me.piggy.popups;

public class EmptyPopup extends FullscreenPopup
{
	public EmptyPopup()
	{
	}

	@Override
	public void onBack() {		
	}
}
