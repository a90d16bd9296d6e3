/*
 * Keeps the current game state and notifies listeners only when a new value differs from the old
 * one.
 */
package com.me.piggy.rules.normal;

import com.badlogic.gdx.utils.Array;

class NormalGameStateHandler {
private NormalGameState state;
public void setState(NormalGameState state) {
	// Listeners run before the field is updated, so getState inside a callback still returns the
	// old state.
	if(this.state!=state) 
		for(NormalGameStateListener listener:listeners)
			listener.onGameStateChanged(state);
	this.state = state;
}
public NormalGameState getState() {
	return state;
}
public void addGameStateListener(NormalGameStateListener stateListener) {
	listeners.add(stateListener);
}
public void removeGameStateListener(NormalGameStateListener stateListener) {
listeners.removeValue(stateListener, true);
}
protected Array<NormalGameStateListener> listeners = new Array<NormalGameStateListener>();
}
