/*
 * Builds the coin shop popup and runs in-app coin purchases from it. The constructor lays out the
 * background, a scrolling column of six item buttons, the coin counter and a back button, then
 * logs a store-entry analytics event. Tapping an item calls setDark(true) and hands Store a
 * CoinPurchaseResponseListener carrying a coin amount. When the store answers, the listener calls
 * setDark(false); on success it reports the purchase, credits the coins and calls refreshCoinLab,
 * and on a connection error it swaps the top popup for an error popup through the shared
 * navigator.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.Fiksu;
import com.me.piggy.Store;
import com.me.piggy.UserData;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.Analytics;
import com.galtara.services.PurchaseService;
import com.galtara.util.ActorWrapper;
import com.galtara.util.Util;

public class ShopPopup extends FullscreenPopup {

	/**
	 * Navigator that opened this popup; the purchase listener uses it to replace the top popup
	 * when the store reports a connection error.
	 */
	PopupNavigator nav;
	
	/**
	 * Full-screen image created fully transparent. While attached it sits over the item buttons
	 * and receives their touches, so no second purchase can be started while one is pending.
	 */
	Image dark;
	/**
	 * Spinner shown with the overlay; its origin is at its center, so rotation spins it in place.
	 */
	Image rotatingShit;
	

	/**
	 * Coin counter; refreshCoinLab updates it after a purchase.
	 */
	com.badlogic.gdx.scenes.scene2d.ui.Label mCoinNumLab;

	
	/**
	 * Writes the current coin count, resizes the label to its new preferred size, then centers it
	 * horizontally on the configured X. For example, a preferred width of 60 puts its left edge 30
	 * units left of the center X. Without the resize, the old width would skew the centering when
	 * the number of digits changes.
	 */
	public void refreshCoinLab(){		
		mCoinNumLab.setText(""+UserData.getInstance().getCoinNum() );
		mCoinNumLab.setSize( mCoinNumLab.getPrefWidth() , mCoinNumLab.getPrefHeight() );
		
		mCoinNumLab.setPosition( Consts.PP_SHOP_COINS_LAB_CENTER_X - mCoinNumLab.getWidth() / 2 ,
				Consts.PP_SHOP_COINS_LAB_Y);
		
	}
	
	
	// shows or hides the dark overlay with the spinning indicator while a purchase is pending
	public void setDark( boolean v ){
		Util.print("setDark: " + v );
		if( v ){
			// Rotation is reset before the endless spin is added, so each pending purchase starts
			// the spinner from the same angle; addActor puts both actors last among the children,
			// which draws them on top.
			rotatingShit.setRotation(0);
			rotatingShit.addAction( Actions.forever( Actions.rotateBy(-360 , .7f) ) );
			addActor( dark );
			addActor( rotatingShit );
		}else{
			// Clearing the actions stops the endless rotation; removing the actor alone would
			// leave it queued for the next time it is shown.
			rotatingShit.clearActions();
			dark.remove();
			rotatingShit.remove();
		}
	}
	
	
	/**
	 * Receives the result of one store purchase and credits the coin amount it was created with.
	 */
	private class CoinPurchaseResponseListener implements PurchaseService.ResponseListener {
		
		/**
		 * Number of coins added to the user on a successful purchase.
		 */
		private int mAmount;
		/**
		 * Suffix of the analytics event name; for example "40coins" logs "iab_40coins".
		 */
		String mItemDescription;
		
		public CoinPurchaseResponseListener ( int amount , String itemDescription) {
			this.mAmount = amount;
			this.mItemDescription = itemDescription;
		}
		
		
		@Override
		public void onPurchaseResponse(String sourcePacketId,  double price, String locale,
				PurchaseService.ResponseCode responseCode) {
			// The overlay is dropped first for every response code, so cancelled or failed
			// purchases also unlock the shop.
			setDark(false);
			
			if( responseCode == PurchaseService.ResponseCode.SUCCESS){
				Fiksu.getService().uploadPurchaseEvent( Fiksu.PurchaseEvent.PURCHASED_COINS , price, locale);
				System.out.println("BUY EVENT: " + price + " " + locale);
				// The logged level value is the last completed level index plus 2; an index of 4
				// logs "6".
				Analytics.logEvent( "iab_" + mItemDescription , 
						"current_level" , Integer.toString( UserData.getInstance().getLastCompletedLevelIdx()+2 ) );  
				
				UserData.getInstance().addCoins(mAmount);
				// The coin label is refreshed only after the coins are added, so it shows the new
				// total.
				refreshCoinLab();		
			}else if( responseCode == PurchaseService.ResponseCode.CONNECTION_ERROR ){
				// Only a connection error gets feedback; any other non-success code just closes
				// the overlay.
				nav.replaceTop( SimplePopups.connectionError() );
			}
			
		}
		
	}

	
	
	/**
	 * Builds the six item buttons with their purchase handlers and stacks them in a single-column
	 * Table inside a ScrollPane added to this popup.
	 */
	public void addItems(){
		
		Skin skin = SkinManager.getSkin();
		
		
		Image btnItem1 = GuiUtil.createButton(skin , "shop/item1");
		Image btnItem2= GuiUtil.createButton(skin , "shop/item2");
		Image btnItem3 = GuiUtil.createButton(skin , "shop/item3");
		Image btnItem4 = GuiUtil.createButton(skin , "shop/item4");
		Image btnItem5= GuiUtil.createButton(skin , "shop/item5");
		Image btnItem6 = GuiUtil.createButton(skin , "shop/item6");

		// Each handler raises the overlay before requesting the purchase, and its listener lowers
		// it again when the store answers.
		btnItem1.addListener( new ClickListener(){
			@Override
			public void clicked( InputEvent event, float x, float y ){
				setDark(true);
				Store.requestPurchase( "shop.item1", new CoinPurchaseResponseListener(40, "40coins"));				
			}
		});
		btnItem2.addListener( new ClickListener(){
			@Override
			public void clicked( InputEvent event, float x, float y ){
				setDark(true);
				Store.requestPurchase( "shop.item2", new CoinPurchaseResponseListener(150, "150coins"));
			}
		});
		btnItem3.addListener( new ClickListener(){
			@Override
			public void clicked( InputEvent event, float x, float y ){
				setDark(true);
				Store.requestPurchase( "shop.item3", new CoinPurchaseResponseListener(350, "350coins"));
			}
		});
		btnItem4.addListener( new ClickListener(){
			@Override
			public void clicked( InputEvent event, float x, float y ){
				setDark(true);
				Store.requestPurchase( "shop.item4", new CoinPurchaseResponseListener(900, "900coins"));
			}
		});
		btnItem5.addListener( new ClickListener(){
			@Override
			public void clicked( InputEvent event, float x, float y ){
				setDark(true);
				Store.requestPurchase( "shop.item6", new CoinPurchaseResponseListener(2000, "2000coins"));
			}
		});
		btnItem6.addListener( new ClickListener(){
			@Override
			public void clicked( InputEvent event, float x, float y ){
				setDark(true);
				Store.requestPurchase( "shop.item5", new CoinPurchaseResponseListener(3600, "3600coins"));
			}
		});
		

		
		Table table = new Table();
		
		table.add(btnItem1).size(Consts.PP_SHOP_ITEM_WIDTH, Consts.PP_SHOP_ITEM_HEIGHT);
		table.row();
		// Empty zero-width cells with the spacing height are added as rows of their own to leave
		// vertical gaps between items.
		table.add().size(0, Consts.PP_SHOP_ITEM_X_SPACING );
		table.row();
		table.add(btnItem2).size(Consts.PP_SHOP_ITEM_WIDTH, Consts.PP_SHOP_ITEM_HEIGHT);
		table.row();
		table.add().size(0, Consts.PP_SHOP_ITEM_X_SPACING );
		table.row();
		table.add(btnItem3).size(Consts.PP_SHOP_ITEM_WIDTH, Consts.PP_SHOP_ITEM_HEIGHT);
		table.row();
		table.add().size(0, Consts.PP_SHOP_ITEM_X_SPACING );
		table.row();
		table.add(btnItem4).size(Consts.PP_SHOP_ITEM_WIDTH, Consts.PP_SHOP_ITEM_HEIGHT);
		table.row();
		table.add().size(0, Consts.PP_SHOP_ITEM_X_SPACING );
		table.row();
		table.add(btnItem5).size(Consts.PP_SHOP_ITEM_WIDTH, Consts.PP_SHOP_ITEM_HEIGHT);
		table.row();
		table.add().size(0, Consts.PP_SHOP_ITEM_X_SPACING );
		table.row();
		table.add(btnItem6).size(Consts.PP_SHOP_ITEM_WIDTH, Consts.PP_SHOP_ITEM_HEIGHT);
		table.row();
		
		
		// The table width is the item width multiplied by the sprite scale.
		table.setWidth(Consts.PP_SHOP_ITEM_WIDTH * Consts.SPRITE_SCALE );

		ScrollPane scroll = new ScrollPane( table , SkinManager.getSkin() );
		scroll.setPosition(Consts.PP_SHOP_ITEM_X_START  , Consts.PP_SHOP_ITEM_Y_START  );
		
		
		scroll.setSize(Consts.PP_SHOP_ITEMS_CONTAINER_WIDTH ,  Consts.PP_SHOP_ITEMS_CONTAINER_HEIGHT  );

		// Passing false for both axes leaves horizontal and vertical scrolling enabled.
		scroll.setScrollingDisabled( false , false );
		
		// Scroll bars stay visible instead of fading out when scrolling stops.
		scroll.setFadeScrollBars(false);
		
		addActor( scroll );
		
		
	}


	/**
	 * Actors are added in a fixed order, so later ones draw over earlier ones: background, item
	 * list, coin label, then back button.
	 */
	public ShopPopup(final PopupNavigator nav) {
		
		Skin skin = SkinManager.getSkin();
		
		
		this.nav = nav;
		
		
		dark = new Image( new Texture( Gdx.files.internal("data/backgrounds/layer_background.png") ) );
		dark.setSize( Consts.IDEAL_WIDTH , Consts.IDEAL_HEIGHT );
		// The overlay starts with zero alpha, so it never darkens anything visibly.
		dark.setColor(1, 1, 1, 0);

		
		// The spinner is also added to this popup during construction, before the background,
		// which is drawn over it.
		rotatingShit = (Image) ActorWrapper.makeImage(skin, "highscores/refreshing").
		center(Consts.IDEAL_WIDTH/2 , Consts.IDEAL_HEIGHT/2).originIsCenter().addTo(this).setAlpha(.8f).actor;
	 	
	
		Analytics.logEvent("entered_store");

		
		
		// The label starts with the current coin count and uses the skin style "boost_coins".
		mCoinNumLab = new Label( ""+UserData.getInstance().getCoinNum()  , skin, "boost_coins");
		mCoinNumLab.setPosition(Consts.PP_SHOP_COINS_LAB_CENTER_X - mCoinNumLab.getWidth() / 2 ,
				Consts.PP_SHOP_COINS_LAB_Y);

		
		
		Image backBtn = GuiUtil.createButton(skin , "buttons/back_btn");
		GuiUtil.resizeImage(backBtn);
		backBtn.setPosition(Consts.PP_SHOP_BACK_BTN_X , Consts.PP_SHOP_BACK_BTN_Y);
		
		
		backBtn.addListener(new ClickListener(){
			@Override
			public void clicked( InputEvent event, float x, float y ){
				// Hiding is posted to the app's runnable queue, so the popup is hidden after the
				// current click handling finishes and before the next frame renders.
				Gdx.app.postRunnable( new Runnable(){
					@Override
					public void run() {
						dispatchAction("hide");		
					}
					
				});
			}
		});
		
		Image bg = new Image(skin , "shop/shop_bg");		
		bg.setSize( bg.getWidth()*Consts.SPRITE_SCALE , bg.getHeight()*Consts.SPRITE_SCALE);
		bg.setPosition(Consts.PP_SHOP_X , Consts.PP_SHOP_Y);
		
		
		
		addActor(bg);
		// Items go between the background and the coin label, so the scroll pane draws over the
		// background but under the label and back button.
		addItems();
		addActor(mCoinNumLab);
		addActor(backBtn);
		
		
	}


	@Override
	public void onBack() {
		dispatchAction("hide");
	}

}
