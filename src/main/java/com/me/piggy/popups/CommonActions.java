/*
 * Action names that popups pass to dispatchAction and that PopupManager hands on to its listeners.
 * Listeners compare the strings, so each value must stay distinct.
 */
package com.me.piggy.popups;

public class CommonActions {
	// Common actions
	public static final String SHOW_CONNECTION_ERROR = "show-connection-error";
	public static final String EXIT_SCREEN = "exit-screen";
	public static final String SHOW_STORE = "show-store";
	public static final String PLAY = "play";
	public static final String HELP = "help";
	public static final String FB_LOGIN = "fb-login";
	public static final String CROSS_PROMOTION = "cross-promotion";
	public static final String RESTART_GAME = "restart-game";
	public static final String HIDE = "hide";
}
