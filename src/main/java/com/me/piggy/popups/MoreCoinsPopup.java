/*
 * A child popup, opened from another popup, that offers more coins: a full-screen touch catcher, a
 * background centered on the given or default coordinates, a get-coins button and a close button.
 * Get-coins asks the parent to dispatch "show-store" and removes this popup half a second later.
 * The close button removes it at once.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.screens.GuiUtil;

public class MoreCoinsPopup extends ChildPopup {

	/**
	 * Field initializers run after super(parent), so the skin is available in the constructor body
	 * but not during ChildPopup's constructor.
	 */
	private Skin mSkin = SkinManager.getSkin();

	public MoreCoinsPopup(Popup parent) {
		this(
				parent,
				Consts.PP_MORE_COINS_BG_CENTER_X,
				Consts.PP_MORE_COINS_BG_CENTER_Y
				);
	}

	public MoreCoinsPopup(final Popup parent, float centerX, float centerY) {
		super(parent);

		Image okayButton = GuiUtil.createButton(mSkin, "getCoinsPopup/get-coins-btn");
		GuiUtil.resizeImage(okayButton);
		okayButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				parent.dispatchAction("show-store");
				// The delayed removal keeps this popup on screen for 0.5 seconds after the store
				// request.
				MoreCoinsPopup.this.addAction(Actions.delay(0.5f, Actions.removeActor()));
			}
		});

		Image xButton = GuiUtil.createButton(mSkin, "getCoinsPopup/x");
		GuiUtil.resizeImage(xButton);
		xButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				remove();
			}
		});

		// It covers the whole ideal screen and is added first, so it sits beneath the other actors
		// and takes touches that miss them.
		ImageButton eventEater = new ImageButton(mSkin, "hidden");
		eventEater.setSize(Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT);
		eventEater.setPosition(0, 0);

		Image bg = new Image(mSkin, "getCoinsPopup/bg");
		GuiUtil.resizeImage(bg);
		bg.setPosition(centerX - bg.getWidth()/2.f, centerY - bg.getHeight()/2.f);

		okayButton.setPosition(Consts.PP_MORE_COINS_OK_BTN_X,
				Consts.PP_MORE_COINS_OK_BTN_Y);
		xButton.setPosition(Consts.PP_MORE_COINS_X_BTN_X,
				Consts.PP_MORE_COINS_X_BTN_Y);
		
		addActor(eventEater);
		addActor(bg);
		addActor(okayButton);
		addActor(xButton);
	}
}
