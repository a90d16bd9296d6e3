/*
 * Builds the end-of-level screen from an optional lives icon, a centered background, a close
 * button placed relative to that background, and a HighscoreLayer for the level index and score.
 * Pressing the close button or going back dispatches "exit-screen". Once the popup is fully shown,
 * maximized runs the interstitial logic. It appears by scaling up from zero.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.InterstitialLogic;
import com.me.piggy.screens.GuiUtil;
import com.me.piggy.screens.map.LivesIcon;
import com.galtara.util.ActorWrapper;

public class LevelEndPopup extends FullscreenPopup {
	/**
	 * Serves as the reference point for the close button's centerRelTL placement.
	 */
	protected Image bg;
	
	public LevelEndPopup(String bgName, int levelIdx, int highscore) {
		Skin skin = SkinManager.getSkin();
		
		// The lives icon is added before the background, so the background draws over it wherever
		// the two overlap.
		if(Consts.PP_LEVEL_END_SHOW_LIVES){
			Group lives = new LivesIcon(
				Consts.PP_LEVEL_END_LIVES_CENTER_X,
				Consts.PP_LEVEL_END_LIVES_CENTER_Y);
			lives.setScale(Consts.PP_LEVEL_END_LIVES_SCALE);
			addActor(lives);
		}
			
		bg = (Image) ActorWrapper.makeImage(skin, bgName)
				.center(
					Consts.PP_LEVEL_END_BG_CENTER_X,
					Consts.PP_LEVEL_END_BG_CENTER_Y)
				.addTo(this)
				.actor;
		GuiUtil.resizeImage(bg);
		
		// The close button is placed by offsets from the background's top-left corner, so it moves
		// whenever the background's center constants change.
		ActorWrapper.make(GuiUtil.createButton(skin,
					"endLevel/x-btn"))
				.centerRelTL(bg,
					Consts.PP_LEVEL_END_X_BTN_CENTER_X,
					Consts.PP_LEVEL_END_X_BTN_CENTER_Y)
				.addTo(this)
				.actor
				.addListener(new ClickListener(){
					public void clicked(InputEvent e, float x, float y){
						onBack();
					}
				});
		Group highscoreLayer = new HighscoreLayer(levelIdx, highscore);
		highscoreLayer.setPosition(
			Consts.PP_LEVEL_END_HIGHTSCORE_X,
			Consts.PP_LEVEL_END_HIGHTSCORE_Y);
		addActor(highscoreLayer);
	}
	
	public void onBack(){
		dispatchAction("exit-screen");
	}
	
	@Override
	public void maximized(){
		InterstitialLogic.handleInterstitialLogic();
	}
	
	@Override
	public Action showAction(float dur){
		// The popup grows from zero scale to full size over dur seconds.
		return Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true), Actions.scaleTo(1, 1, dur));
	}
}
