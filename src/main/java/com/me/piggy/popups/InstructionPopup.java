/*
 * Builds a fullscreen instruction card from InstructionPopupParams: a scaled background centered
 * on a fixed x, a Table stacking title, scaled picture and text, and a close button drawn on top.
 * The close button, the Back or Backspace key and onBack all call dispatchAction("hide") and leave
 * the actual hiding to whatever handles that action. originX and originY report the middle of the
 * ideal screen area.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;

public class InstructionPopup extends FullscreenPopup {
	public InstructionPopup(InstructionPopupParams params) {
		Skin skin = SkinManager.getSkin();
		
		Label instrTextLab = new Label(params.text,skin,"instr_text");
		
		// The background is scaled by SPRITE_SCALE before it is positioned, because the x offset
		// uses the scaled width; e.g. a 400 wide sprite at scale 2 becomes 800 wide, and its left
		// edge lands 400 left of the center constant.
		Image bg = new Image(skin, "instructions/instructions_bg");
		bg.setSize(
			bg.getWidth() * Consts.SPRITE_SCALE, 
			bg.getHeight() * Consts.SPRITE_SCALE);
		bg.setPosition(
			Consts.PP_DEFAULT_INSTRUCTION_CENTER_X - bg.getWidth()/2, 
			Consts.PP_DEFAULT_INSTRUCTION_Y);
			
		Image instrImg = new Image(skin, "instructions/"+params.imgName);			
		
		// Added first so that the table and close button, added later, draw over it.
		addActor(bg);
		
		Table table = new Table(skin);
		table
			.add(new Label(params.title, skin, "instr_title"))
			.padTop(Consts.PP_DEFAULT_INSTRUCTION_TITLE_TOP_OFF)
			;
		table.row();
		// The image cell gets the scaled sprite size, because at this point the Image still has
		// the unscaled region size.
		table
			.add(instrImg)
			.padTop(Consts.PP_DEFAULT_INSTRUCTION_IMAGE_TOP_OFF)
			.size(
				instrImg.getWidth() * Consts.SPRITE_SCALE,
				instrImg.getHeight() * Consts.SPRITE_SCALE)
			;
		table.row();
		table
			.add(instrTextLab)
			.padTop(Consts.PP_DEFAULT_INSTRUCTION_TEXT_TOP_OFF)
			;
		
		ImageButton btnX = new ImageButton(skin, "x_btn");
		btnX.setSize(
			btnX.getWidth() * Consts.SPRITE_SCALE, 
			btnX.getHeight() * Consts.SPRITE_SCALE);
		
		btnX.setPosition(
			Consts.PP_DEFAULT_INSTRUCTION_X_BTN_X,
			Consts.PP_DEFAULT_INSTRUCTION_X_BTN_Y);
		
		btnX.addListener(new ChangeListener(){
			public void changed(ChangeEvent event, Actor actor) {
				dispatchAction("hide");
			}				
		});
		
		
		
		table.setSize(
			Consts.PP_DEFAULT_INSTRUCTION_CONTENT_WRAPPER_WIDTH,
			Consts.PP_DEFAULT_INSTRUCTION_CONTENT_WRAPPER_HEIGHT);
		table.setPosition(
			Consts.PP_DEFAULT_INSTRUCTION_CONTENT_WRAPPER_X,
			Consts.PP_DEFAULT_INSTRUCTION_CONTENT_WRAPPER_Y);
		addActor(table);
		
		addActor(btnX);
		
		// postRunnable delays the hide dispatch to the next frame, outside the current input
		// event. Returning false leaves the key unhandled, so other listeners still receive it.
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
	
	/**
	 * Half the ideal width and height, which is the center of the design-resolution screen.
	 */
	public float originX() {
		return Consts.IDEAL_WIDTH * .5f;
	}
	public float originY() {
		return Consts.IDEAL_HEIGHT * .5f;
	}
	
	@Override
	public void onBack() {
		dispatchAction("hide");
	}
}
