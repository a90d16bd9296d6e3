/*
 * Helpers that pick level art names from Consts and position the back button.
 */
package com.me.piggy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GuiUtils 
{
	public static String getLevelBgName(int idx)
	{
		return Consts.WORLD_BG_NAMES[0];
	}
	public static String getLevelDuckName(int idx)
	{
		return Consts.WORLD_DUCK_NAMES[0];
	}
	
	public static void positionBackBtn(Actor btn)
	{
		final float BACK_BUTTON_X = 30;
		final float BACK_BUTTON_Y = 155;

		
		// Ratio is height over width: 960x640 gives 1.5 and (20, 140), 1024x768 gives about 1.3333
		// and (10, 155), anything else (30, 75).
		float realRatio = 	((float)Gdx.graphics.getHeight()     /
							(float)Gdx.graphics.getWidth() );
		if ( Math.abs(realRatio - (1.5f))<0.0001 )
			btn.setPosition(BACK_BUTTON_X - 10, BACK_BUTTON_Y - 15);
		else if(Math.abs(realRatio - (1.3333334f))<0.0001 )
			btn.setPosition(BACK_BUTTON_X - 20, BACK_BUTTON_Y);
		else
			btn.setPosition(BACK_BUTTON_X, BACK_BUTTON_Y-80);
	}
}
