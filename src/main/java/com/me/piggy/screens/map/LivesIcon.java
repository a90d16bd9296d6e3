/*
 * Displays the player's lives count and the countdown to the next regenerated life. The count is
 * refreshed through the UserData change callback. The countdown is refreshed once a second by a
 * Timer that only advances when act is called on this group.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.me.bubengine.SkinManager;
import com.me.bubengine.Timer;
import com.me.piggy.Consts;
import com.me.piggy.UserData;
import com.galtara.util.ActorWrapper;

public class LivesIcon extends Group implements UserData.ChangeListener {
	private static String formatTime(float secs) {
		// The float is cast to int before dividing, so 125.7 s gives "02:05". Minutes are not
		// capped at 59.
		return String.format("%02d", (int)secs/60) + ":" + String.format("%02d", (int)secs%60);
	}

	public Image icon;
	public Label lifeTimerLab;
	public Label lifeNumLab;
	public Timer timer;
	
	
	public LivesIcon(float cx, float cy) {
		UserData.addChangeListener(this);
		Skin skin = SkinManager.getSkin();
		
		icon = (Image)ActorWrapper
			.makeImage(skin, "levels/lives") 
			.center(cx, cy)
			.addTo(this).actor; 

		final UserData ud = UserData.getInstance();

		lifeTimerLab = (Label) ActorWrapper
			.makeLabel(skin, "map-life-timer-lab", formatTime(ud.lifeRegenCountdown())) 
			.alignCenter(icon)
			.moveBy(Consts.MAP_HUD_INFO_LIVE_TIMER_X_OFF, Consts.MAP_HUD_INFO_LIVE_TIMER_Y_OFF)
			.addTo(this).actor;
		
		lifeNumLab = (Label) ActorWrapper
							.makeLabel(skin, "map-life-num-lab", (int) ud.getLives())
							.alignCenter(icon)
							.moveBy(Consts.MAP_HUD_INFO_LIVE_NUM_X_OFF, Consts.MAP_HUD_INFO_LIVE_NUM_Y_OFF)
							.addTo(this).actor;
		
		timer = new Timer();
		// Zero delay, then a one-second interval. The task runs from timer.logic inside act.
		timer.schedule(new Timer.Task() {
			@Override
			public void run(int repeatCount) {
				lifeTimerLab.setText(formatTime(ud.lifeRegenCountdown()));
			}
		}, 0f, 1f);
	}
	
	
	@Override
	public void act(float dt) {
		super.act(dt);
		// Without this call the countdown label would never update.
		timer.logic(dt);
	}

	/**
	 * Only lives changes matter here, so the remaining callbacks are left empty.
	 */
	@Override public void onCoinNumChange(int currCoinNum) {}
	
	@Override 
	public void onLifeNumChange(int currLives) {
		lifeNumLab.setText(Integer.toString(currLives));
	}

	@Override 
	public void onItemAdded(String itemId, int total) {} 
	
	@Override public void onItemUsed(String itemId) {}
	@Override public void onProgressUpdated() {}
	@Override public void onBoostActivated(String boostId) {}
	@Override public void onMessageNumUpdated(int messageNum, boolean hasNew) {}
}
