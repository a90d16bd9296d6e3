/*
 * Builds the map screen's top bar: a background strip, the lives icon with a plus button that
 * opens a lives popup, and a coin count with a plus button that opens the store. It registers as a
 * UserData listener so the coin label and the lives button state follow changes to the player
 * data. Its reported size is that of the background strip.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.UserData;
import com.me.piggy.popups.GetLivesPopup;
import com.me.piggy.popups.PopupNavigator;
import com.me.piggy.popups.SimplePopups;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.GuiUtil;
import com.galtara.util.ActorWrapper;
import com.galtara.util.UnclippedImage;

@SuppressWarnings("unused")
public class MapHudOverlay extends Group implements UserData.ChangeListener {
	UnclippedImage bg;
	Label coinsLab;
	Image livesPlusBtn;
	
	public MapHudOverlay(final PopupNavigator popupManager) {
		Skin skin = SkinManager.getSkin();
		final UserData ud = UserData.getInstance();
		UserData.addChangeListener(this);
		
		bg = new UnclippedImage(skin, "levels/foam");
		bg.setPosition(
				(Consts.IDEAL_WIDTH - bg.getWidth()) / 2,
				Consts.MAP_HUD_POSITION
		);
		addActor(bg);
		
		LivesIcon livesIcon = new LivesIcon(Consts.MAP_HUD_INFO_START_X0, Consts.MAP_HUD_INFO_CENTER_Y0_POSITION);
		addActor(livesIcon);
		
		// LIVES PLUS BUTTON
		livesPlusBtn = (Image) ActorWrapper
			.make(GuiUtil.createButton(skin, "levels/plus-btn"))
			.alignCenterY(livesIcon.icon)
			.after(livesIcon.lifeTimerLab, Consts.MAP_HUD_LIVE_PLUS_BTN_LEFT_OFF)
			.moveBy(0, Consts.MAP_HUD_LIVE_PLUS_BTN_Y_OFF)
			.addTo(this).actor;
		livesPlusBtn.addListener(new InputListener() {
			// Returning false means this listener gets no touchUp or drag events for the touch.
			// The popup opens on press.
			@Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				popupManager.open(new GetLivesPopup());
				return false;
			};
		});
		// livesPlusBtn must be assigned before this call. The button starts enabled only when
		// lives are below the maximum.
		setLivesPlusButtonEnabled(ud.getLives() < Consts.MAX_LIVES);

		
		// COINS
		Actor coin = ActorWrapper
			.makeImage(skin, "levels/coin")
			.alignCenterY(livesIcon.icon)
			.after(livesIcon.icon, Consts.MAP_HUD_COIN_LEFT_OFF)
			.moveBy(0, Consts.MAP_HUD_COIN_Y_OFF)
			.addTo(this).actor;
		coinsLab = (Label)ActorWrapper.makeLabel(skin, "map-coin-num-lab", ud.getCoinNum())
			.alignCenterY(livesIcon.icon)
			.after(coin, Consts.MAP_HUD_COINS_LAB_LEFT_OFF)
			.moveBy(0, Consts.MAP_HUD_COINS_LAB_Y_OFF)
			.addTo(this).actor;
		// Shifts the label left by half its width so its centre sits at the laid-out x, the same
		// anchoring that onCoinNumChange keeps.
		ActorWrapper.make(coinsLab).moveBy(-coinsLab.getWidth() / 2, 0);
		
		// COINS PLUS BUTTON
		Actor plusBtn = ActorWrapper
			.make(GuiUtil.createButton(skin, "levels/plus-btn"))
			.alignCenterY(livesIcon.icon)
			.posX(Consts.IDEAL_WIDTH - Consts.MAP_HUD_PLUS_BTN_RIGHT_OFF)
			.moveBy(0, Consts.MAP_HUD_PLUS_BTN_Y_OFF)
			.addTo(this).actor;
		plusBtn.addListener(new InputListener() {
			@Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SimplePopups.tryToOpenStore(popupManager);
				return false;
			};
		});
		if (Consts.MAP_HUD_PLUS_BTN_WOBBLE) {
			plusBtn.addAction(Actions.forever(new CustomActions.Wobble(0.5f, -0.6f, 0.33f, 0.33f)));
		}
	}

	/**
	 * Enabling restores the normal drawable, the optional wobble, touch and full opacity.
	 * Disabling stops all actions, blocks touch and dims the button to
	 * MAP_HUD_LIVE_PLUS_FULL_OPACITY alpha.
	 */
	public void setLivesPlusButtonEnabled(boolean flag) {
		if (flag) {
			livesPlusBtn.setDrawable(SkinManager.getSkin(), "levels/plus-btn");
			livesPlusBtn.clearActions();
			if (Consts.MAP_HUD_LIVE_PLUS_BTN_WOBBLE) {
				livesPlusBtn.addAction(Actions.forever(new CustomActions.Wobble(0.5f, -0.6f, 0.33f, 0.33f)));
			}
			livesPlusBtn.setTouchable(Touchable.enabled);
			livesPlusBtn.setColor(1, 1, 1, 1);
		} else {
			livesPlusBtn.clearActions();
			livesPlusBtn.setTouchable(Touchable.disabled);
			livesPlusBtn.setColor(
					1,
					1,
					1,
					Consts.MAP_HUD_LIVE_PLUS_FULL_OPACITY
			);
			// Clearing actions leaves the actor as the last action left it, so the scale is put
			// back to 1.
			livesPlusBtn.setScale(1.0f);
		}
	}

	@Override
	public void act(float dt) {
		super.act(dt);
	}	
	
	/**
	 * The group's own size is never set, so width and height come from the background strip.
	 */
	@Override
	public float getWidth() {
		return bg.getWidth();
	}
	
	@Override
	public float getHeight() {
		return bg.getHeight();
	}

	@Override
	public void onCoinNumChange(int currCoinNum) {
		// Keeps the label centred while its text changes. E.g. x 100 with width 40 gives centre
		// 120, and a new width of 60 puts x at 90.
		float coinLabXCenter = coinsLab.getX() + coinsLab.getWidth() / 2;
		coinsLab.setText(Integer.toString(currCoinNum));
		coinsLab.setSize(coinsLab.getPrefWidth(), coinsLab.getPrefHeight());
		coinsLab.setX(coinLabXCenter);
		coinsLab.moveBy(-coinsLab.getWidth() / 2, 0);	
	}

	@Override
	public void onLifeNumChange(int currLives) {
		// Reads the lives from UserData rather than using the passed count.
		setLivesPlusButtonEnabled(UserData.getInstance().getLives() < Consts.MAX_LIVES);
	}

	@Override public void onItemAdded(String itemId, int total) {}
	@Override public void onItemUsed(String itemId) {}
	@Override public void onProgressUpdated() {}
	@Override public void onBoostActivated(String boostId) {}
	@Override public void onMessageNumUpdated(int messageNum, boolean hasNew) {}
}
