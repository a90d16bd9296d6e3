/*
 * Pause menu used during play. It has sound and music toggles backed by Prefs, an info button
 * dispatching "help", a play button dispatching "hide", and menu and replay buttons that first
 * open a YesNoPopup through the PopupNavigator. All children are scaled by SPRITE_SCALE at the end
 * of the constructor, and the back action dispatches "hide". The confirmation result decides
 * between running the chosen action ("exit-screen" or "restart-game") and calling closeAll on the
 * navigator.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.bubengine.navigator.Navigator;
import com.me.piggy.Consts;
import com.me.piggy.InterstitialLogic;
import com.me.piggy.MusicManager;
import com.me.piggy.Prefs;
import com.me.piggy.UserData;
import com.me.piggy.rules.normal.NormalGameRules;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.GuiUtil;
import com.me.piggy.screens.map.LivesIcon;
import com.me.piggy.screens.map.MapScreen;
import com.galtara.services.Analytics;

public class PausePopup extends FullscreenPopup {
	
	/**
	 * Field initializers run before the constructor body, so bg already exists when the
	 * constructor positions it.
	 */
	Image bg = new Image(SkinManager.getSkin(), "pause/pause_popup_bg");
	
	public PausePopup(final PopupNavigator nav) {
		Skin skin = SkinManager.getSkin();
		
		bg.setPosition(Consts.PP_PAUSE_BG_X, Consts.PP_PAUSE_BG_Y);
		
		final ImageButton btnMusic = new ImageButton(skin, "music-pause");
		btnMusic.setPosition(Consts.PP_PAUSE_MUSIC_BTN_X, Consts.PP_PAUSE_MUSIC_BTN_Y);
		btnMusic.setScale(Consts.PP_PAUSE_MUSIC_BTN_SCALE);
		
		final ImageButton btnSound = new ImageButton(skin, "sound-pause");
		btnSound.setPosition(Consts.PP_PAUSE_SOUND_BTN_X, Consts.PP_PAUSE_SOUND_BTN_Y);
		btnSound.setScale(Consts.PP_PAUSE_SOUND_BTN_SCALE);
		
		ImageButton btnInfo = new ImageButton(skin, "info-pause");
		btnInfo.setPosition(Consts.PP_PAUSE_INFO_BTN_X, Consts.PP_PAUSE_INFO_BTN_Y);
		btnInfo.setScale(Consts.PP_PAUSE_INFO_BTN_SCALE);
		btnInfo.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				dispatchAction("help");
			}
		});
		
		Image btnMenu = GuiUtil.createButton(skin, "pause/menu-btn");
		btnMenu.setPosition(Consts.PP_PAUSE_MENU_BTN_X, Consts.PP_PAUSE_MENU_BTN_Y);
		btnMenu.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) 
			{
				showQuitPopup(nav, "exit-screen");
			}
		});
		
		Image btnPlay = GuiUtil.createButton(skin, "pause/play-btn");
		btnPlay.setPosition(Consts.PP_PAUSE_PLAY_BTN_X, Consts.PP_PAUSE_PLAY_BTN_Y);
		
		btnPlay.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y){
				dispatchAction("hide");
			}
		});
		
		Image btnReplay = GuiUtil.createButton(skin, "pause/replay-btn");
		btnReplay.setPosition(Consts.PP_PAUSE_REPLAY_BTN_X, Consts.PP_PAUSE_REPLAY_BTN_Y);
		
		btnReplay.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y){
				showQuitPopup(nav, "restart-game");
			}
		});
		
		Image imgPause = new Image(SkinManager.getSkin(), "pause/pause_text");
		imgPause.setPosition(Consts.PP_PAUSE_PAUSE_TEXT_X, Consts.PP_PAUSE_PAUSE_TEXT_Y);
    
		// The wobble turns around the image's center, so the origin is set to half its size first.
		if(Consts.PP_PAUSE_PAUSE_TEXT_WOBBLE) {
			imgPause.setOrigin(imgPause.getWidth()/2, imgPause.getHeight()/2);
			imgPause.addAction(Actions.forever(new CustomActions.Wobble(0, 1, 0, .1f)));
		}
		
		// The toggle's checked state copies the saved preference at the moment the popup is built.
		btnSound.setChecked(Prefs.getSoundOn());
		btnSound.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				// Flips the stored flag, then reads it again to set the button. The analytics
				// event name ends in "on" or "off" according to the new value.
				Prefs.setSoundOn(!Prefs.getSoundOn());
				btnSound.setChecked(Prefs.getSoundOn());
				Analytics.logEvent("sound_" +  (Prefs.getSoundOn() ? "on" : "off"));
			}
		});
		
		btnMusic.setChecked(Prefs.getMusicOn());
		btnMusic.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				// Besides saving the flag, the toggle sets the global music volume to 1 or 0 from
				// the new value and resets the current track.
				Prefs.setMusicOn(!Prefs.getMusicOn());
				MusicManager.setGlobalVolume(Prefs.getMusicOn()?1:0);
				MusicManager.resetTrack();
				
				Analytics.logEvent("music_" +  (Prefs.getMusicOn() ? "on" : "off"));				
			}
		});
			
		// Add order sets draw order: the background is at the bottom and the pause text is on top.
		addActor(bg);
		addActor(btnSound);
		addActor(btnMusic);
		addActor(btnInfo);
		addActor(btnMenu);
		addActor(btnPlay);
		addActor(btnReplay);
		addActor(imgPause);
		
		// The three createButton images are divided by SPRITE_SCALE just before resizeActors
		// receives every child with that same factor, so these three enter that pass at reduced
		// size; e.g. at scale 2, a play button 100 wide enters it at 50.
		btnPlay.setSize(
			btnPlay.getWidth() / Consts.SPRITE_SCALE,
			btnPlay.getHeight() / Consts.SPRITE_SCALE);
		btnReplay.setSize(
				btnReplay.getWidth() / Consts.SPRITE_SCALE,
				btnReplay.getHeight() / Consts.SPRITE_SCALE);
		btnMenu.setSize(
				btnMenu.getWidth() / Consts.SPRITE_SCALE,
				btnMenu.getHeight() / Consts.SPRITE_SCALE);

		GuiUtil.resizeActors(this.getChildren(), Consts.SPRITE_SCALE);
		
	}
	
	/**
	 * Opens a confirmation popup with custom button offsets and a lives icon through nav. A false
	 * result runs the interstitial logic, dispatches actionOnYes and increments
	 * NormalGameRules.lostCounter, except for a restart that leaves no lives. A true result calls
	 * nav.closeAll and dispatches nothing.
	 */
	private void showQuitPopup(final PopupNavigator nav, final String actionOnYes) {
		YesNoPopup.YesNoPopupButtonPositions quitBtnPositions = new YesNoPopup.YesNoPopupButtonPositions();

		quitBtnPositions.yesBtnLeftOff   = Consts.PP_YES_NO_QUIT_LEFT_OFF;
		quitBtnPositions.yesBtnBottomOff = Consts.PP_YES_NO_QUIT_BOTTOM_OFF;
		quitBtnPositions.noBtnLeftOff    = Consts.PP_YES_NO_PLAY_ON_LEFT_OFF;
		quitBtnPositions.noBtnBottomOff  = Consts.PP_YES_NO_PLAY_ON_BOTTOM_OFF;
		
		YesNoPopup yn = new YesNoPopup(
				"quit/bg", "quit/play-on-btn", "quit/end-game-btn",
				quitBtnPositions,
				new YesNoPopup.Listener(){
					@Override
					public void onResult(Popup popup, boolean yes){
						if(!yes){
							InterstitialLogic.handleInterstitialLogic();
							if (actionOnYes == "restart-game") {
								// Restarting costs one life. With fewer than one life left, the
								// map screen is set instead of replaying.
								UserData.getInstance().addLives(-1);

								// e.g. with 1 life, the restart leaves 0, which is below 1, so
								// MapScreen is set and neither the dispatch nor the lostCounter
								// increment runs.
								if(UserData.getInstance().getLives() < 1) {
									Navigator.setScreen(new MapScreen());
									return;
								}
							}
							dispatchAction(actionOnYes);
							NormalGameRules.lostCounter++;
						} else{
							nav.closeAll();
						}
					}
			});
		
		// The lives icon is added onto the dialog, so the remaining lives show while the player
		// decides.
		Group lives = new LivesIcon(Consts.PP_PAUSE_LIVE_ICON_CENTER_X, Consts.PP_PAUSE_LIVE_ICON_CENTER_Y);
		lives.setScale(Consts.PP_PAUSE_LIVE_ICON_SCALE);
		yn.addActor(lives);
		
		nav.open(yn, 1, 0);
	}
	
	@Override
	public void onBack() {
		dispatchAction("hide");
	}
}
