package com.me.piggy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.me.piggy.Consts;

public class PopupDisplayer implements Popup.ActionListener {
	public static final float POPUP_DEFAULT_ALPHA = 1;
	public static final float POPUP_OP_DUR = 0.45f;
	private Array<ActionListener> actionListeners = new Array<ActionListener>();
	private Array<OpListener> opListeners = new Array<OpListener>();
	private Stage stage;
	private Image bg;
	private Popup curr;
	private boolean opInProgress;
	/**
	 * Clears opInProgress before notifying, so a listener can start a new operation from
	 * onOpFinished. maximized() goes to whichever popup is current when the animation ends.
	 */
	private Runnable finishOpAndDispatch = new Runnable(){
		@Override public void run() {
			opInProgress = false;
			if(curr != null)
				curr.maximized();
			for(OpListener l: opListeners)
				l.onOpFinished();
		}
	};

	/** Provides general gui logic for popups. <br>
	 * After each change, it notifies registered OpListeners after completion of the operation */
	public PopupDisplayer(Stage stage) {
		this.stage = stage;

		Texture bgTex = new Texture(Gdx.files.internal("data/backgrounds/layer_background.png"));
		bg = new Image(bgTex);
		// The background is 300 larger on each axis and shifted by -150, so it overhangs the ideal
		// area by 150 on every side.
		bg.setSize(Consts.IDEAL_WIDTH + 300, Consts.IDEAL_HEIGHT + 300);
		bg.setPosition(-150, -150);
		// Starts fully transparent; open() fades the alpha to the requested value.
		bg.setColor(1, 1, 1, 0);
		bg.setTouchable(Touchable.enabled);
		// A touchable background with a click listener takes touches that land outside the popup,
		// so actors beneath it don't get them.
		bg.addListener(new ClickListener(){ @Override public void clicked(InputEvent evt, float x, float y) {} });

		stage.addListener(new InputListener(){

			@Override public boolean keyDown(InputEvent event, int keycode) {
				boolean handled = false;
				// Key events already handled elsewhere are left alone, and with no popup shown the
				// key is left to the screen.
				if(!event.isHandled() && curr != null){
					if(keycode == Keys.BACK || keycode == Keys.DEL){
						// onBack runs after input processing, and curr is read then, not when the
						// key was pressed.
						Gdx.app.postRunnable(new Runnable(){ @Override public void run() {
							if(curr != null)
								curr.onBack();
						}});
						handled = true;
					}
				}
				return handled;
			}

		});

	}

	public void addActionListener(ActionListener listener) {
		if (!actionListeners.contains(listener, true)) actionListeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		actionListeners.removeValue(listener, true);
	}

	public void addOpListener(OpListener listener) {
		if(!opListeners.contains(listener, true))
			opListeners.add(listener);
	}

	public void removeOpListener(OpListener listener) {
		opListeners.removeValue(listener, true);
	}

	public boolean isOpInProgress() {
		return opInProgress;
	}

	/** Do not modify
	 * @return the current popup or NULL if there is none*/
	public Popup getCurrPopup() {
		return curr;
	}

	public boolean isDisplaying() {
		return curr != null;
	}

	public float getBgAlpha() {
		return bg.getColor().a;
	}

	/** The operation will be finished at the end of the {@link OpListener#onOpFinished()}*/
	public void open(
		final Popup popup,
		final float alpha,
		final float duration
	){
		opInProgress = true;
		bg.addAction(Actions.alpha(alpha, duration));
		// Forwards this popup's actions to the ActionListeners. Registering twice has no effect.
		// It is never unregistered here.
		popup.addActionListener(this);
		popup.setVisible(false);
		// Centered origin makes the scale animations grow and shrink from the middle.
		popup.setOrigin(popup.getWidth() / 2, popup.getHeight() / 2);
		popup.setTouchable(Touchable.enabled);

		// The new popup is added only after the old one finishes hiding, so the swap takes about
		// two durations. The old popup is removed after the new one is added. The background stays
		// on stage and only fades.
		if(curr != null){
			curr.setTouchable(Touchable.disabled);
			curr.addAction(Actions.sequence(curr.hideAction(duration), Actions.run(new Runnable(){ @Override public void run() {
				if(popup != null){
					popup.startedMaximizing();
					popup.addAction(Actions.sequence(popup.showAction(duration), Actions.run(finishOpAndDispatch)));
					stage.addActor(popup);
				}
			}}), Actions.removeActor()));
		}
		else{
			// Added before the popup so it sits underneath it.
			stage.addActor(bg);
			popup.startedMaximizing();
			popup.addAction(Actions.sequence(popup.showAction(duration), Actions.run(finishOpAndDispatch)));
			stage.addActor(popup);
		}
		// curr changes right away, so getCurrPopup returns the new popup during the transition.
		curr = popup;
	}

	/** The operation will be finished at the end of the {@link OpListener#onOpFinished()}*/
	public void open(Popup popup, float alpha){
		open(popup, alpha, POPUP_OP_DUR);
	}

	/** The operation will be finished at the end of the {@link OpListener#onOpFinished()}*/
	public void open(Popup popup){
		open(popup, POPUP_DEFAULT_ALPHA, POPUP_OP_DUR);
	}

	/** Closes the currents popup*/
	public void close(float dur){
		// With no popup shown, nothing happens and OpListeners are not notified.
		if(curr != null){
			opInProgress = true;
			bg.addAction(Actions.sequence(Actions.alpha(0, dur), Actions.removeActor()));
			// curr is already null when finishOpAndDispatch runs, so maximized() is not called.
			// Listeners hear of it before the popup is removed.
			curr.addAction(Actions.sequence(curr.hideAction(dur), Actions.run(finishOpAndDispatch), Actions.removeActor()));
			curr = null;
		}
	}

	/** Closes the currents popup*/
	public void close(){
		close(POPUP_OP_DUR);
	}

	@Override
	public void onPopupAction(
		Popup popup,
		String action
	){
		for (ActionListener listener : actionListeners)
			listener.onPopupAction(popup, action);
	}

	/** Receives actions from the currently added popup*/
	public interface ActionListener {
		void onPopupAction(
			Popup popup,
			String action
		);
	}

	public interface OpListener{
		/** Note: OpListener is called only for popup operations that involved runtime calls.
		 * (i.e. Operations that are buffered will not call OpFinished() during their operation ONLY at the end of the other operation.)*/
		void onOpFinished();
	}


}
