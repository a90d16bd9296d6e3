/*
 * Shows a promotional image picked at random from the given options, with a back button. A tap on
 * the image opens the promotion's target URL, and the back button dispatches CROSS_PROMOTION. Both
 * click listeners are attached only after a 0.3 second timer. A static flag is set on construction
 * and cleared by an application listener's dispose, and isShow reports its negation.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.GuiUtils;
import com.me.piggy.PiggyApp;
import com.me.piggy.screens.GuiUtil;
import com.galtara.CrossPromotion;
import com.galtara.services.Analytics;

public class CrossPromotionPopup extends FullscreenPopup {
	private static boolean isFirstShow = false;
	private Texture mTexture;

	public CrossPromotionPopup(final CrossPromotion.PromoOptions po) {
		ApplicationListener listener = new ApplicationAdapter() {
			@Override
			public void dispose() {
				isFirstShow = false;
			}
		};
		PiggyApp.addApplicationListener(listener);

		Skin skin = SkinManager.getSkin();

		Pixmap pic = po.getRandomPixmap();
		// The texture built from the chosen pixmap belongs to this popup and is freed in dispose.
		mTexture = new Texture(pic);
		mTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		final Image promoImage = new Image(mTexture);
		float scale = 1.0f;
		promoImage.setSize(mTexture.getWidth() * scale,
				mTexture.getHeight() * scale);
		// Drawn at its natural size, centred horizontally, with its bottom edge at one third of
		// the ideal height; a 300-wide image gets x = IDEAL_WIDTH/2 - 150.
		promoImage.setPosition(Consts.IDEAL_WIDTH / 2
				- promoImage.getWidth() / 2, Consts.IDEAL_HEIGHT / 3);

		final Image backBtn = GuiUtil.createButton(skin, "buttons/back_btn");
		backBtn.setSize(backBtn.getWidth() * Consts.SPRITE_SCALE,
				backBtn.getHeight() * Consts.SPRITE_SCALE);
		GuiUtils.positionBackBtn(backBtn);

		addActor(promoImage);
		addActor(backBtn);

		isFirstShow = true;
		// Until this task runs, neither the image nor the back button reacts to clicks, so taps
		// during the first 0.3 seconds are not acted on.
		new Timer().scheduleTask(new Timer.Task() {

			@Override
			public void run() {
				backBtn.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						onBack();
					}
				});

				promoImage.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent e, float x, float y) {
						Gdx.net.openURI(po.getTargetUrl());
					}
				});

			}
		}, 0.3f);
	}

	/**
	 * True until a popup is constructed, and true again once the registered dispose has reset the
	 * flag.
	 */
	public static boolean isShow() {
		return !isFirstShow;
	}

	@Override
	public void onBack() {
		// Closes by dispatching CROSS_PROMOTION rather than HIDE, so the reaction is left to the
		// action listeners.
		dispatchAction(CommonActions.CROSS_PROMOTION);
		Analytics.logEvent("closed_crosspromotion_menu");
	}

	@Override
	public void dispose() {
		mTexture.dispose();
	}
}
