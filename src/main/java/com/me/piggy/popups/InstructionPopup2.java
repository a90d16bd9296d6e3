/*
 * Shows one background image, named by InstructionPopup2Params.bg and scaled by SPRITE_SCALE,
 * centered on a fixed point, with a close button at fixed coordinates. The close button, Back or
 * Backspace, and onBack each dispatch "hide".
 */
package com.me.piggy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;

public class InstructionPopup2 extends FullscreenPopup {
	public InstructionPopup2(InstructionPopup2Params params) {
		Skin skin = SkinManager.getSkin();
		
		Image bg = new Image(skin, params.bg);
		bg.setSize(
			bg.getWidth() * Consts.SPRITE_SCALE, 
			bg.getHeight() * Consts.SPRITE_SCALE);
		
		// Centering subtracts half of the scaled size, so setSize must run before this call; with
		// the order reversed the image would sit off center.
		bg.setPosition(
			Consts.PP_PREDEFINED_INSTRUCTION_CENTER_X - bg.getWidth()/2.f,
			Consts.PP_PREDEFINED_INSTRUCTION_CENTER_Y - bg.getHeight()/2.f);
		
		addActor(bg);
		
		ImageButton btnX = new ImageButton(skin, "x_btn");
		btnX.setSize(
			btnX.getWidth() * Consts.SPRITE_SCALE, 
			btnX.getHeight() * Consts.SPRITE_SCALE);
		
		btnX.setPosition(
			Consts.PP_PREDEFINED_INSTRUCTION_X_BTN_X,
			Consts.PP_PREDEFINED_INSTRUCTION_X_BTN_Y);
		
		btnX.addListener(new ChangeListener(){
			public void changed(ChangeEvent event, Actor actor) {
				dispatchAction("hide");
			}				
		});
		
		addActor(btnX);
		// The hide is posted to run on the next frame instead of inside key handling. false is
		// returned so the key event stays unhandled for other listeners.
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

}
