/*
 * Factory methods for small popups and the entry point that opens the shop. Each popup is an
 * anonymous FullscreenPopup whose instance initializer adds its actors after the superclass
 * constructor has run. fbSuccess and connectionError share fbPopup, which shows one message image
 * with an OK button. tryToOpenStore shows a spinner popup while the store refreshes, then replaces
 * it with the shop or the error popup.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.Facebook;
import com.me.piggy.Fiksu;
import com.me.piggy.Store;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.PurchaseService;
import com.galtara.util.ActorWrapper;

public class SimplePopups {
	
	/**
	 * Message popup with one OK button placed relative to the message's bottom edge; both OK and
	 * back dispatch "hide".
	 */
	private static Popup fbPopup( final String bgname ){
		final Skin skin = SkinManager.getSkin();

		return new FullscreenPopup(){{
			Actor bg = ActorWrapper.makeImage(skin, bgname).
				center(Consts.PP_FACEBOOK_CENTER_X, Consts.PP_FACEBOOK_CENTER_Y).addTo(this).actor;

			Actor ok = ActorWrapper.make(GuiUtil.createButton(skin, "buttons/ok-btn")).
				centerX(Consts.PP_FACEBOOK_OK_BTN_X).alignBottom(bg, Consts.PP_FACEBOOK_OK_BTN_BOTTOM_OFF).addTo(this).actor;
			ok.addListener(new ClickListener(){
				@Override public void clicked(InputEvent e, float x, float y) {
					dispatchAction("hide");
				}
			});		
		}
		@Override
		public void onBack() {
			dispatchAction("hide");
		}
		};

	}
	
	
	/**
	 * The OK button does not hide this popup: it reports a registration event and starts a
	 * Facebook login with the given listener. Cancel and back both hide it.
	 */
	public static Popup fbLogin(final Facebook.LoginListener listener){
		final Skin skin = SkinManager.getSkin();

		return new FullscreenPopup(){{
			Actor bg = ActorWrapper.makeImage(skin, "fb/login-msg").
				center(Consts.PP_FACEBOOK_LOGIN_CENTER_X, Consts.PP_FACEBOOK_LOGIN_CENTER_Y).addTo(this).actor;
					
			
			Actor ok = ActorWrapper.make(GuiUtil.createButton(skin, "fb/ok-btn")).
				alignLeft(bg, Consts.PP_FACEBOOK_LOGIN_OK_BTN_LEFT_OFF).alignBottom(bg, Consts.PP_FACEBOOK_LOGIN_OK_BTN_BOTTOM_OFF).addTo(this).actor;
			ok.addListener(new ClickListener(){
				@Override public void clicked(InputEvent e, float x, float y) {
					Fiksu.getService().uploadRegistrationEvent( Fiksu.RegistrationEvent.CONNECTED_TO_FACEBOOK );
					Facebook.getService().login(listener);
				}
			});
			
			ActorWrapper.make(GuiUtil.createButton(skin, "fb/cancel-btn")).
				alignRight(bg, Consts.PP_FACEBOOK_LOGIN_CANCEL_BTN_LEFT_OFF).alignBottom(bg, Consts.PP_FACEBOOK_LOGIN_CANCEL_BTN_BOTTOM_OFF).addTo(this).actor.
					addListener(new ClickListener(){
						@Override public void clicked(InputEvent e, float x, float y) {
							dispatchAction("hide");
						}
					});		
		}
		@Override
		public void onBack() {
			dispatchAction("hide");
		}
		};

	}
	
	public static Popup fbSuccess(){
		return fbPopup("fb/connected-msg");
	}
	
	public static Popup connectionError(){
		return fbPopup("fb/error-msg");
	}
	
	// popup showing only a spinning indicator, cannot be closed with back
	public static Popup empty(){
		// The spinner is built and set spinning before the popup exists, then added from the
		// popup's initializer.
		final Image rotatingShit = (Image) ActorWrapper.makeImage(SkinManager.getSkin(), "highscores/refreshing").
				center(Consts.IDEAL_WIDTH/2 , Consts.IDEAL_HEIGHT/2).originIsCenter().setAlpha(.8f).actor;
			rotatingShit.setRotation(0);
			rotatingShit.addAction( Actions.forever( Actions.rotateBy(-360 , .7f) ) );
		return new FullscreenPopup(){{ addActor(rotatingShit); }
			@Override
			public void onBack() {
				
			}
		};

	}
	
	/**
	 * When the store needs a refresh, the spinner popup is opened first and the result callback
	 * replaces the top popup. This relies on the spinner still being on top when the refresh
	 * finishes. Without a refresh, the shop opens directly.
	 */
	public static void tryToOpenStore(final PopupNavigator popupNav){
		if (Store.getService().needsRefresh()){
			popupNav.open(empty());
			Store.getService().refresh(new PurchaseService.RefreshListener(){
				@Override public void onResult(boolean success) {
					if (success) popupNav.replaceTop(new ShopPopup(popupNav));
					else popupNav.replaceTop(connectionError());
				}
			});
		} else {
			popupNav.open(new ShopPopup(popupNav));
		}
	}
	
}
