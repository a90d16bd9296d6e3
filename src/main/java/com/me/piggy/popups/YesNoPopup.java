/*
 * Shows a generic two-button confirmation popup: a centered background image with yes and no
 * buttons placed by offsets from the background's left and bottom edges. Clicking either button
 * reports this popup and the choice to the listener, which decides whether to close it. The back
 * action hides the popup without calling the listener.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.screens.GuiUtil;
import com.galtara.util.ActorWrapper;

public class YesNoPopup extends FullscreenPopup{
	
	public YesNoPopup(final String bgDrawable, final String yesDrawable, 
			final String noDrawable, YesNoPopupButtonPositions yesNoPopupButtonPositions ,final Listener listener) {
		final Skin skin = SkinManager.getSkin();

		Actor bg = ActorWrapper.makeImage(skin, bgDrawable).
			center(Consts.PP_YES_NO_BG_CENTER_X, Consts.PP_YES_NO_BG_CENTER_Y).addTo(this).actor;
		
		Actor ok = ActorWrapper.make(GuiUtil.createButton(skin, yesDrawable)).
			alignLeft(bg, yesNoPopupButtonPositions.yesBtnLeftOff).alignBottom(bg, yesNoPopupButtonPositions.yesBtnBottomOff).addTo(this).actor;
		// The popup does not hide itself on a click; the listener receives the popup so it can
		// close or replace it.
		ok.addListener(new ClickListener(){
			@Override public void clicked(InputEvent e, float x, float y) {
				listener.onResult(YesNoPopup.this, true);
			}
		});
		
		ActorWrapper.make(GuiUtil.createButton(skin, noDrawable)).
			alignLeft(bg, yesNoPopupButtonPositions.noBtnLeftOff).alignBottom(bg, yesNoPopupButtonPositions.noBtnBottomOff).addTo(this).actor.
			addListener(new ClickListener(){
				@Override public void clicked(InputEvent e, float x, float y) {
					listener.onResult(YesNoPopup.this, false);
				}
			});

	}
	

	@Override public void onBack() {dispatchAction("hide");}
	

	/**
	 * Callback for a button press; yes is true for the yes button and false for the no button.
	 */
	public static interface Listener{
		void onResult(Popup popup, boolean yes);
	}
	
	/**
	 * Offsets of the two buttons from the background's left and bottom edges, passed to alignLeft
	 * and alignBottom.
	 */
	public static class YesNoPopupButtonPositions{
		
		public float yesBtnBottomOff;
		public float yesBtnLeftOff;
		public float noBtnBottomOff;
		public float noBtnLeftOff;
		
		public YesNoPopupButtonPositions( float yesBtnLeftOff, float yesBtnBottomOff, 
				float noBtnLeftOff, float noBtnBottomOff ){
			this.yesBtnBottomOff = yesBtnBottomOff;
			this.yesBtnLeftOff = yesBtnLeftOff;
			this.noBtnBottomOff = noBtnBottomOff;
			this.noBtnLeftOff = noBtnLeftOff;
		}
		
		/**
		 * Leaves all four offsets at 0f; the public fields can be set afterward.
		 */
		public YesNoPopupButtonPositions(){
		}
		
	}
			
}
