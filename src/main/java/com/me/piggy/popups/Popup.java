package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/** Every popup should extend this class.<br>
 * Popups are group that displays on center of the screen.<br>
 * After popup is created, consider setting the origin to the center of the popup. (popup.setOrigin(width/2,height/2)) */
public abstract class Popup extends Group implements Disposable {
	/**
	 * Listeners are compared by identity. Adding the same one twice is ignored, so dispatchAction
	 * calls each listener once.
	 */
	private Array<ActionListener> listeners = new Array<ActionListener>();

	public void addActionListener(ActionListener listener) {
		if (!listeners.contains(listener, true)) listeners.add(listener);
	}

	public void removeActionListener(ActionListener listener) {
		listeners.removeValue(listener, true);
	}

	public void dispatchAction(String action) {
		for (ActionListener listener : listeners)
			listener.onPopupAction(this, action);
	}

	/** The popup should prepare the gui so that create effects can start*/
	public void startedMaximizing() {
	}

	/** The popup should perform the end touch to the gui, after the create effects. (i.e. charms etc.)*/
	public void maximized() {
	}

	public Action showAction(
		final float dur
	) {
		// Scales to 0 before becoming visible, so no frame draws the popup at full size. Scaling
		// uses the origin, so keep it at the center.
		return Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true), Actions.scaleTo(1, 1, dur));
	}

	public Action hideAction(
		final float dur
	) {
		// Only shrinks the popup. It stays visible and on stage; removing it is up to the caller.
		return Actions.scaleTo(0, 0, dur);
	}

	@Override
	public void dispose() {
		// Popup should override this method to dispose resources
	}

	/** Handle back press */
	public abstract void onBack();

	public interface ActionListener {
		void onPopupAction(Popup popup, String action);
	}
}
