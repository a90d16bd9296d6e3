/*
 * A scene2d Group that relays named action strings to its registered listeners, calling each in
 * registration order and passing itself as the source.
 */
package com.me.piggy.overlays;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class Overlay extends Group {

	public interface ActionListener {
		public void onOverlayAction(Overlay overlay, String actionName);
	}
	
	private Array<ActionListener> listeners = new Array<ActionListener>();
	
	public void addActionListener(ActionListener listener) {
		// The identity check (true) keeps a listener from being added twice, so one dispatch never
		// calls the same listener twice.
		if (!listeners.contains(listener, true))
			listeners.add(listener);
	}
	
	public void removeActionListener(ActionListener listener) {
		listeners.removeValue(listener, true);
	}
	
	public void dispatchAction(String name) {
		for (ActionListener listener : listeners)
			listener.onOverlayAction(this, name);
	}
}
