/*
 * Pre-level boost screen showing the coin count, play, coin-store and back buttons, a highscore
 * layer and two purchasable items. Each MenuItem wraps one item's button, price label and price
 * background. Clicking an item buys it through ItemManager when allowed; otherwise it asks for the
 * store. It then refreshes the whole popup. Refresh redraws each price background, marks an item
 * full once its quantity reaches its maximum, and dims the item's parts when ItemManager reports
 * it full. The popup registers as a UserData change listener only to keep the coin label current.
 * The owner learns of user intent through the "play", "show-store" and "exit-screen" actions.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.GuiUtils;
import com.me.piggy.Item;
import com.me.piggy.ItemManager;
import com.me.piggy.SoundManager;
import com.me.piggy.UserData;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.Analytics;

public class BoostPopup extends FullscreenPopup implements UserData.ChangeListener {

	/**
	 * Inner (non-static) class so its click handler can call dispatchAction, addActor and
	 * BoostPopup.this.refresh.
	 */
	private class MenuItem {
		public Label countLab;
		public Image priceBg;
		public Label priceLab;
		public Item item;
		public ImageButton button;
		public Group group;

		/**
		 * Hook called after a successful purchase; empty here and overridden for the mine item.
		 */
		public void onSuccessfulBuy() {}
		
		public MenuItem(Item item, String iconDrawableName, float x, float y) {
			
			final Skin skin = SkinManager.getSkin();
			final UserData userData = UserData.getInstance();
			
			this.item = item;
			button = new ImageButton(skin, iconDrawableName);
			button.setPosition(Consts.PP_BOOST_MENUITEM_BUTTON_X, Consts.PP_BOOST_MENUITEM_BUTTON_Y);
			priceLab = new Label("" + item.price, skin, "boost_price");
			
			group = new Group();
			group.addActor(button);
			group.addActor(priceLab);
			
			group.setPosition(x, y);
			// canBuy gates the purchase. On refusal the store is requested instead, and the whole
			// popup refreshes in both cases so the coin label and every item update.
			group.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (ItemManager.canBuy(item.id, userData)) {
						ItemManager.buy(item.id, userData);
						onSuccessfulBuy();
						SoundManager.play("money");
						Analytics.logEvent("bought_item_" + item.id);
					} else {
						dispatchAction("show-store");
					}
					BoostPopup.this.refresh();
				}
			});

			// Runs before the group is added to the popup; it touches only this group and
			// UserData.
			refresh();
		}
		
		// Dims the actor when the item can't be bought any more
		private void blargh(Actor actor) {
			// Only the ITEM_FULL result dims the actor; any other result, including other
			// refusals, keeps alpha 1.
			ItemManager.CanBuyResult res = ItemManager.canBuyDetailed(item.id, UserData.getInstance());
			actor.setColor(1, 1, 1, (res == ItemManager.CanBuyResult.ITEM_FULL) ? Consts.PP_BOOST_ITEM_OPACITY_ON_SELECT : 1);
		}
		
		public void refresh() {
			UserData.getInstance();
			
			// Replaces the price background on every refresh; on the first call priceBg is still
			// null.
			group.removeActor(priceBg);
			priceBg = new Image(SkinManager.getSkin(), "boosts/boost_menu_gold");
			priceBg.setPosition(Consts.PP_BOOST_MENUITEM_PRICE_BG_X, Consts.PP_BOOST_MENUITEM_PRICE_BG_Y);
			priceLab.setPosition(Consts.PP_BOOST_MENUITEM_PRICE_LAB_X, Consts.PP_BOOST_MENUITEM_PRICE_LAB_Y);
			// Inserting before priceLab draws the background under the label.
			group.addActorBefore(priceLab, priceBg);
			
			// Full means quantity at or above maximum: the button shows as checked and stops
			// taking touches. An active boost counts 1 against a maximum of 1, so it is full.
			button.setChecked(getItemQuantity(item) >= getItemMaxQuantity(item));
			button.setTouchable((getItemQuantity(item) >= getItemMaxQuantity(item)) ? Touchable.disabled : Touchable.enabled);
			
			blargh(button);
			blargh(priceBg);
			blargh(priceLab);
			
			// A tick image marks items that are full.
			if (getItemQuantity(item) >= getItemMaxQuantity(item)) {
				Image v = new Image(SkinManager.getSkin(), "boosts/v");
				v.setPosition(Consts.PP_BOOST_MENUITEM_BOUGT_V_X, Consts.PP_BOOST_MENUITEM_BOUGT_V_Y);
				group.addActor(v);
			}
		}
	}
	
	/**
	 * Initial capacity 3; the constructor adds two items.
	 */
	private Array<MenuItem> mMenuItems = new Array<MenuItem>(3);
	private Label mCoinNumLab;
	private HighscoreLayer highscoreLayer;
	
	public BoostPopup(int levelIdx, int highscore) {
		UserData.addChangeListener(this);
		Skin skin = SkinManager.getSkin();
		
		Image btnPlay = GuiUtil.createButton(skin, "boosts/boost_menu_play_btn");
		btnPlay.setPosition(Consts.PP_BOOST_PLAY_BTN_X, Consts.PP_BOOST_PLAY_BTN_Y);
		btnPlay.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dispatchAction("play");
			}
		});

		Image btnPlus = GuiUtil.createButton(skin, "plus_coins_btn");
		btnPlus.setPosition(Consts.PP_BOOST_PLUS_BTN_X, Consts.PP_BOOST_PLUS_BTN_Y);
		btnPlus.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The store is requested on press rather than on click. Returning false leaves the
				// touch unclaimed, so this listener gets no further events for it.
				dispatchAction("show-store");
				refresh();
				return false;
			}
		});
		if (Consts.PP_BOOST_PLUS_WOBBLE) {
			btnPlus.addAction(Actions.forever(new CustomActions.Wobble(0.5f, -0.6f, 0.33f, 0.33f)));
		}

		Image backBtn = GuiUtil.createButton(skin, "buttons/back_btn");
		backBtn.setSize(backBtn.getWidth() * Consts.SPRITE_SCALE, backBtn.getHeight() * Consts.SPRITE_SCALE);
		GuiUtils.positionBackBtn(backBtn);
		addActor(backBtn);
		backBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// postRunnable defers the exit until after the current input handling has
				// finished.
				Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					dispatchAction("exit-screen");
				}});
			}
		});
		
		mCoinNumLab = new Label("" + UserData.getInstance().getCoinNum(), skin, "boost_coins");
		
		// The mine item overrides the purchase hook to float a "+1" image 150 units up over 1 s.
		// The image fades out from 0.5 s and is then removed.
		mMenuItems.add(new MenuItem(ItemManager.getItem("MINE"), "boosts/bomb", Consts.PP_BOOST_MINE_X, Consts.PP_BOOST_MINE_Y) {
			@Override
			public void onSuccessfulBuy() {
				if (Consts.PP_BOOST_MINE_SHOW_PLUS_ONE) {
					Image image = new Image(skin, "boosts/+1");
					image.setPosition(Consts.PP_BOOST_MINE_PLUS_ONE_X, Consts.PP_BOOST_MINE_PLUS_ONE_Y);
					image.addAction(Actions.moveBy(0, 150, 1));
					image.addAction(Actions.delay(0.5f, Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor())));
					addActor(image);
				}
			}
		});
		mMenuItems.add(new MenuItem(ItemManager.getItem("aimline"), "boosts/aimline", Consts.PP_BOOST_AIMLINE_X, Consts.PP_BOOST_AIMLINE_Y));
		
		// Children draw in the order they are added: back button, background, play, plus, items,
		// then the coin label on top.
		Image bg = new Image(skin, "boosts/boost_menu_bg");
		bg.setSize(bg.getWidth() * Consts.SPRITE_SCALE, bg.getHeight() * Consts.SPRITE_SCALE);
		bg.setPosition(Consts.PP_BOOST_BG_X, Consts.PP_BOOST_BG_Y);
		addActor(bg);
		addActor(btnPlay);
		addActor(btnPlus);
		for (int i = 0; i < mMenuItems.size; i++) {
			addActor(mMenuItems.get(i).group);
		}
		addActor(mCoinNumLab);
		
		// Sets the coin label and refreshes both items once every actor is in place.
		refresh();
		highscoreLayer = new HighscoreLayer(levelIdx, highscore);
		highscoreLayer.setPosition(Consts.PP_BOOST_HIGHSCORE_X, Consts.PP_BOOST_HIGHSCORE_Y);
		addActor(highscoreLayer);
	}
	
	/**
	 * Boosts count 1 while active and 0 otherwise; other items use their stored quantity.
	 */
	private static int getItemQuantity(Item item) {
		return (item.isBoost ? (UserData.getInstance().isBoostActive(item.id) ? 1 : 0)
				: UserData.getInstance().getItemQty(item.id));
	}
	
	/**
	 * Boosts cap at 1, so a single activation makes them full.
	 */
	private static int getItemMaxQuantity(Item item) {
		return (item.isBoost ? 1 : item.maxQuantity);
	}
	
	public void refresh() {
		mCoinNumLab.setText("" + UserData.getInstance().getCoinNum());
		// Centres the label on a fixed x; a width of 40 with a centre of 300 gives x 280.
		mCoinNumLab.setPosition(Consts.PP_COINS_LAB_CENTER_X - mCoinNumLab.getWidth()/2, Consts.PP_COINS_LAB_Y);
		for (int i = 0; i < mMenuItems.size; i++)
			mMenuItems.get(i).refresh();
	}
	
	@Override
	public void onBack() {
		dispatchAction("exit-screen");
		Analytics.logEvent("closed_boost_menu");
	}
	
	@Override
	public void dispose() {
		if (highscoreLayer != null)
			highscoreLayer.dispose();
	}

	@Override
	public void onCoinNumChange(int currCoinNum) {
		mCoinNumLab.setText("" + UserData.getInstance().getCoinNum());
		mCoinNumLab.setSize(mCoinNumLab.getPrefWidth(), mCoinNumLab.getPrefHeight());
		mCoinNumLab.setPosition(Consts.PP_COINS_LAB_CENTER_X - mCoinNumLab.getWidth()/2, Consts.PP_COINS_LAB_Y);
	}
	@Override public void onLifeNumChange(int currLives) {}
	@Override public void onItemAdded(String gameId, int newQty) {}
	@Override public void onItemUsed(String gameId) {}
	@Override public void onBoostActivated(String gameId) {}
	@Override public void onProgressUpdated() {}

	@Override
	public void onMessageNumUpdated(int messageNum, boolean newUpdate) {
	}
}
