/*
 * Shows one scaled background centered on the ideal screen, which closes when it is tapped or when
 * Back or Backspace is pressed. It overrides the show and hide actions to fade by alpha.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;

public class InstructionPopup3 extends FullscreenPopup {
	
	/**
	 * Set after the first tap dispatches hide, so further taps during the fade-out dispatch
	 * nothing more. showAction clears it each time the popup is shown again.
	 */
	private boolean isHideDispached = false;
	
	public InstructionPopup3(InstructionPopup3Params params) {
		Skin skin = SkinManager.getSkin();
		
		Image bg = new Image(skin, params.bg);
		bg.setSize(
			bg.getWidth() * Consts.SPRITE_SCALE, 
			bg.getHeight() * Consts.SPRITE_SCALE);
		
		bg.setPosition(
			Consts.IDEAL_WIDTH/2 - bg.getWidth()/2.f,
			Consts.IDEAL_HEIGHT/2 - bg.getHeight()/2.f);
		
		addActor(bg);
		
		// Only the background listens for clicks, so taps outside its bounds do not close the
		// popup.
		bg.addListener(new ClickListener(){
			public void clicked( InputEvent event, float x, float y){
				if(!isHideDispached){
					dispatchAction("hide");
					isHideDispached = true;
				}
			}
		});
		
		addListener(new InputListener() { 
			@Override
			public boolean keyDown(InputEvent event, final int keycode){
				if(keycode == Keys.BACK || keycode == Keys.BACKSPACE){
					Gdx.app.postRunnable(new Runnable(){
							@Override
							public void run(){
								dispatchAction("hide");
							}
						});
				}
				return false;
			}
		});
	}

	@Override
	public void onBack() {
		dispatchAction("hide");
	}
	
	@Override
	public Action showAction(float dur){
		isHideDispached = false;
		// Alpha is set to 0 before the popup becomes visible, so the fade always starts from
		// transparent, even if an earlier hide was cut short.
		return Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.alpha(1, dur));
	}
	
	@Override
	public Action hideAction(float dur){
		return Actions.alpha(0, dur);
	}
}
