/*
 * Shows a fullscreen popup for buying bombs with coins. It has a coin counter, three offers in a
 * scroll pane, a back button and a plus button that asks for the store. The constructor registers
 * the popup as a UserData change listener, so onCoinNumChange re-runs refreshCoinLab whenever the
 * coin count is reported as changed. A tap on an offer goes through tryToBuyBombs, which either
 * takes the coins and hides the popup or dispatches SHOW_STORE when the player cannot pay.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.SoundManager;
import com.me.piggy.UserData;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.Analytics;

public class BuyBomb extends FullscreenPopup implements UserData.ChangeListener
{	
	/**
	 * Shows the current coin total; refreshCoinLab rewrites its text, size and position.
	 */
	Label mCoinNumLab;
	
	public void refreshCoinLab()
	{
		mCoinNumLab.setText("" + UserData.getInstance().getCoinNum());
		// The size is reset to the new text's preferred size before positioning, so the x offset
		// uses the current width; a 60-wide label gets x = CENTER_X - 30 and stays centred as the
		// number of digits changes.
		mCoinNumLab.setSize(mCoinNumLab.getPrefWidth(), mCoinNumLab.getPrefHeight());
		mCoinNumLab.setPosition(
				Consts.PP_BUY_BOMB_COINS_LAB_CENTER_X - mCoinNumLab.getWidth() / 2,
				Consts.PP_BUY_BOMB_COINS_LAB_Y);
	}
	
	/**
	 * With 300 coins and price 250, n bombs are stored under the MINE item id, 50 coins remain and
	 * the popup hides. With 200 coins nothing is taken and the store is requested instead.
	 */
	private void tryToBuyBombs(int n, int price)
	{
		UserData ud = UserData.getInstance();
		
		if (ud.getCoinNum() >= price)
		{				
			SoundManager.play("money");
			Analytics.logEvent("bought_bombs_" + n);
			
			ud.putItem("MINE", n);
			ud.addCoins(-price);
			
			dispatchAction(CommonActions.HIDE);
		}
		else
		{	
			dispatchAction(CommonActions.SHOW_STORE);
		}
	}
	
	/**
	 * Builds three offers (3 bombs for 250, 6 for 400, 9 for 590) as buttons stacked in one table
	 * column, inside a scroll pane limited to ITEMS_HEIGHT.
	 */
	public void addItems()
	{
		Skin skin = SkinManager.getSkin();
		
		Image 
			btnItem1 = GuiUtil.createButton(skin, "store2/btn1"),
			btnItem2 = GuiUtil.createButton(skin, "store2/btn2"),
			btnItem3 = GuiUtil.createButton(skin, "store2/btn3");
		
		
		btnItem1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				tryToBuyBombs(3, 250);
			}
		});	
		
		
		btnItem2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				tryToBuyBombs(6, 400);
			}
		});	
		
		
		btnItem3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				tryToBuyBombs(9, 590);
			}
		});	
		
		Table t = new Table();
		
		t.add(btnItem1).size(Consts.PP_BUY_BOMB_ITEM_WIDTH, Consts.PP_BUY_BOMB_ITEM_HEIGHT);
		t.row();
		// Zero-width empty cell whose only job is to add vertical space between two offers.
		t.add().size(0, Consts.PP_BUY_BOMB_ITEM_SPACING);
		t.row();
		
		t.add(btnItem2).size(Consts.PP_BUY_BOMB_ITEM_WIDTH, Consts.PP_BUY_BOMB_ITEM_HEIGHT);
		t.row();
		t.add().size(0, Consts.PP_BUY_BOMB_ITEM_SPACING);
		t.row();
		
		t.add(btnItem3).size(Consts.PP_BUY_BOMB_ITEM_WIDTH, Consts.PP_BUY_BOMB_ITEM_HEIGHT);			

	
		// The table width is fixed to the item width so it matches the pane's width.
		t.setWidth(Consts.PP_BUY_BOMB_ITEM_WIDTH);
		
		ScrollPane sp = new ScrollPane(t, SkinManager.getSkin());
		sp.setPosition(Consts.PP_BUY_BOMB_ITEMS_START_X, Consts.PP_BUY_BOMB_ITEMS_START_Y);
		sp.setSize(Consts.PP_BUY_BOMB_ITEM_WIDTH, Consts.PP_BUY_BOMB_ITEMS_HEIGHT);
		// Both axes may scroll, and the scroll bars stay visible instead of fading out.
		sp.setScrollingDisabled(false, false);
		sp.setFadeScrollBars(false);

		addActor(sp);
	}
	
	/**
	 * Actors draw in the order they are added: background first, then the offers, coin label, back
	 * button and plus button on top.
	 */
	public BuyBomb()
	{		
		Skin skin = SkinManager.getSkin();
		
		// Registering here lets onCoinNumChange keep the label in step with the coin total.
		UserData.addChangeListener(this);
		
		mCoinNumLab = new Label("" + UserData.getInstance().getCoinNum(), skin, "boost_coins");		
		// Called at once so the label has its preferred size and centred position before it is
		// added.
		refreshCoinLab();
	
		final Image backBtn = GuiUtil.createButton(skin, "buttons/back_btn");
		GuiUtil.resizeImage(backBtn);
		backBtn.setPosition(Consts.PP_BUY_BOMB_BACK_BTN_X, Consts.PP_BUY_BOMB_BACK_BTN_Y);
		backBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// HIDE is posted to run on a later pass of the application loop rather than inside
				// the click handler.
				Gdx.app.postRunnable(new Runnable() 
				{
					@Override
					public void run() {
						dispatchAction(CommonActions.HIDE);
					}
				});
			}
		});
				
		Image bg = new Image(skin, "store2/bg");
		// The background is scaled by SPRITE_SCALE from its region size.
		bg.setSize(bg.getWidth() * Consts.SPRITE_SCALE, bg.getHeight() * Consts.SPRITE_SCALE);
		bg.setPosition(Consts.PP_BUY_BOMB_X, Consts.PP_BUY_BOMB_Y);
		
		addActor(bg);	
		
		addItems();
		
		addActor(mCoinNumLab);
		addActor(backBtn);	
		
		final Image btnPlus = GuiUtil.createButton(skin, "plus_coins_btn");
		btnPlus.setPosition(
				Consts.PP_BUY_BOMB_PLUS_BTN_CENTER_X,
				Consts.PP_BUY_BOMB_PLUS_BTN_LAB_Y);
		
		btnPlus.addListener(new InputListener() 
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				dispatchAction(CommonActions.SHOW_STORE);
				
				// Returning false leaves the touch unhandled, so the store request fires on press
				// and no touchUp reaches this listener.
				return false;
			}
		});
		
		// The endless wobble is added only when this flag is on.
		if (Consts.PP_BUY_BOMB_PLUS_BTN_WOBBLE)
			btnPlus.addAction(Actions.forever(new CustomActions.Wobble(0.5f, -0.6f, 0.33f, 0.33f)));
		
		addActor(btnPlus);
	}

	@Override
	public void onBack() {
		dispatchAction(CommonActions.HIDE);
	}

	@Override
	public void onCoinNumChange(int currCoinNum) {		
		refreshCoinLab();
	}

	/**
	 * Only coin changes matter to this popup; it ignores the other UserData notifications.
	 */
	@Override
	public void onLifeNumChange(int currLives) {
	}

	@Override
	public void onItemAdded(String id, int n)
	{
	}
	@Override
	public void onItemUsed(String id)
	{
	}
	@Override
	public void onBoostActivated(String id)
	{
	}
	@Override
	public void onProgressUpdated()
	{
	}
	@Override
	public void onMessageNumUpdated(int messageNum, boolean hasNew)
	{
	}
}
