/*
 * Popup shown over a parent popup: it stops touches from reaching actors beneath it and passes
 * every action it dispatches to the parent as well.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;

public class ChildPopup extends Popup
{
	public Popup parent;
	
	public ChildPopup(Popup parent)
	{
		this.parent = parent;				
				
		// Hidden event eater
		ImageButton eventEater = new ImageButton(SkinManager.getSkin(), "hidden");
		// Covers the whole ideal screen from the origin, so touches land on this invisible button
		// instead of on actors under the child.
		eventEater.setSize(Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT);
		eventEater.setPosition(0, 0);
		addActor(eventEater);
	}

	@Override
	public void dispatchAction(String action)
	{
		super.dispatchAction(action);
		// Forwarded after local handling; parent must be non-null or this throws.
		parent.dispatchAction(action);	
	}

	/**
	 * The back key is ignored while a child popup is shown.
	 */
	@Override
	public void onBack()
	{		
	}
}
