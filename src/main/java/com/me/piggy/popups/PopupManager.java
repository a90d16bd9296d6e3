/*
 * Keeps at most one current popup on a stage, behind a shared backdrop image that fades in and
 * out. replace swaps popups: the old one shrinks to scale 0 and is removed, then the new one grows
 * from its centre. open pushes the current OpenParams before replacing, and close pops them to
 * restore the previous popup or clears everything when the stack is empty. Every action a shown
 * popup dispatches is passed to the registered listeners, and the Back or Delete key calls the
 * current popup's onBack.
 */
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
import com.badlogic.gdx.utils.Array;
import com.me.piggy.Consts;

public class PopupManager implements Popup.ActionListener
{	
	public static interface Listener
	{
		public void onPopupAction(Popup popup, String action);
	}
	
	/**
	 * Default length in seconds of each scale and fade animation.
	 */
	public static final float POPUP_OPEN_DUR = 0.45f;
	
	private Popup curr;	
	private Array<Listener> listeners = new Array<Listener>();
	private Array<OpenParams> stack = new Array<OpenParams>();
	/**
	 * Starts with a null popup, so the first open pushes a "no popup" entry; closing back to it
	 * calls replace(null, ...), which fades the backdrop out.
	 */
	private OpenParams currOpenParams = new OpenParams(null, 0, POPUP_OPEN_DUR);
	private Image bg;	
	private Stage stage;
	
	private static class OpenParams
	{
		public Popup popup;
		public float maxBgAlpha, duration;
		
		public OpenParams(Popup popup, float maxBgAlpha, float duration)
		{
			this.popup = popup;
			this.maxBgAlpha = maxBgAlpha;
			this.duration = duration;
		}
	}
	
	public PopupManager(Stage stage)
	{
		Texture t = new Texture(Gdx.files.internal("data/backgrounds/layer_background.png"));		
        bg = new Image(t);	
        // The backdrop is 10 units larger and shifted by -5, so it overhangs the ideal area by 5
        // on every side.
        bg.setSize(Consts.IDEAL_WIDTH + 10, Consts.IDEAL_HEIGHT + 10);
        bg.setPosition(-5, -5);
        // Starts fully transparent; replace fades its alpha up to maxBgAlpha.
        bg.setColor(1, 1, 1, 0);
        
        this.stage = stage;
        
        stage.addListener(new InputListener() 
        {
        	@Override
        	public boolean keyDown(InputEvent event, int keycode)
        	{
				if (keycode == Keys.BACK || keycode == Keys.DEL)
				{
					// onBack runs on a later pass of the loop, against whichever popup is current
					// at that time.
					Gdx.app.postRunnable(new Runnable() {				
						@Override
						public void run() {
							if (curr != null)
								curr.onBack();
						}
					});					
				}
				
				// Returning false leaves the key event unhandled for other listeners.
				return false;
        	}
        });
	}
	
	public Popup getCurr()
	{
		return curr;
	}
	
	public void addActionListener(Listener listener)
	{
		// Identity check, so registering the same listener twice has no effect.
		if (!listeners.contains(listener, true))
			listeners.add(listener);
	}
	
	public void removeActionListener(Listener listener)
	{
		listeners.removeValue(listener, true);
	}
	
	public boolean isShowingPopup()
	{
		return curr != null;
	}
	
	public void replace(final Popup popup, float maxBgAlpha, final float duration)
	{		
		currOpenParams = new OpenParams(popup, maxBgAlpha, duration);
		
		// The backdrop is added only when going from no popup to one, and faded out then removed
		// only when going to none. Between two popups it keeps its current alpha.
		if (curr == null && popup != null)
		{
			stage.addActor(bg);
			bg.addAction(Actions.alpha(maxBgAlpha, duration));
		}
		else if (curr != null && popup == null)
		{
			bg.addAction(Actions.sequence(Actions.fadeOut(duration), Actions.removeActor()));
		}			
		
		if (curr != null)
		{
			// The outgoing popup stops taking input while it shrinks.
			curr.setTouchable(Touchable.disabled);
			curr.addAction(Actions.sequence(
					Actions.scaleTo(0, 0, duration),
					Actions.run(new Runnable() {						
						@Override
						public void run() {
							// The new popup is set up only after the old one has reached scale 0,
							// so a swap takes twice the duration in total.
							if (popup != null)
							{
								popup.addActionListener(PopupManager.this);
								popup.setScale(0);
								// The origin is at the popup's centre, so it grows outward from
								// its middle.
								popup.setOrigin(popup.getWidth() / 2, popup.getHeight() / 2);
								popup.addAction(Actions.scaleTo(1, 1, duration));
								popup.setTouchable(Touchable.enabled);
								stage.addActor(popup);
							}
						}
					}),
					Actions.removeActor()));
		}
		else if (popup != null)
		{	
			stage.addActor(popup);			
			popup.setScale(0);
			popup.setOrigin(popup.getWidth() / 2, popup.getHeight() / 2);
			popup.addAction(Actions.scaleTo(1, 1, duration));
			popup.addActionListener(this);
		}
		
		// curr changes at once, so getCurr and the back key already refer to the new popup while
		// the old one is still shrinking.
		this.curr = popup;
	}
	
	public void replace(Popup popup, float maxBgAlpha)
	{
		replace(popup, maxBgAlpha, POPUP_OPEN_DUR);
	}
		
	public void replace(Popup popup)
	{
		replace(popup, 1, POPUP_OPEN_DUR);
	}	
	
	/**
	 * Saves the current popup and its backdrop alpha so close can bring them back later.
	 */
	public void open(Popup popup, float maxBgAlpha, float duration)
	{
		// Push current
		stack.add(currOpenParams);

		// Open
		replace(popup, maxBgAlpha, duration);
	}
	
	public void open(Popup popup, float maxBgAlpha)
	{
		open(popup, maxBgAlpha, POPUP_OPEN_DUR);
	}
		
	public void open(Popup popup)
	{
		open(popup, 1, POPUP_OPEN_DUR);
	}	
	
	public void close(float dur)
	{		
		// With nothing saved, the current popup and the backdrop are closed together.
		if (stack.size == 0)
		{
			// Close all
			replace(null, 0, dur);
		}
		else
		{
			// Close current and open previous
			OpenParams p = stack.pop();
			// Restores the earlier popup with its stored backdrop alpha, but animates with dur
			// instead of its stored duration.
			replace(p.popup, p.maxBgAlpha, dur);
		}
	}
	
	public void close()
	{
		close(POPUP_OPEN_DUR);
	}
	
	@Override
	public void onPopupAction(Popup popup, String action)
	{
		// Each listener gets the action together with the popup that dispatched it.
		for (Listener listener : listeners)
		{
			listener.onPopupAction(popup, action);
		}
	}
}
