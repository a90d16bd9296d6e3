/*
 * Callback receiving the new state each time the handler's state changes.
 */
package com.me.piggy.rules.normal;

public interface NormalGameStateListener {
void onGameStateChanged(NormalGameState state);
}
