/*
 * The phases a normal game can be in, as passed to state listeners.
 */
package com.me.piggy.rules.normal;

public enum NormalGameState {
PAUSED,OVERVIEWING,ONGOING,LIMBO,WON,LOST
}
