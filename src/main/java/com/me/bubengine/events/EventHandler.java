/*
 * Callback that EventDispatcher invokes for each event delivered while started.
 */
package com.me.bubengine.events;

public interface EventHandler<T> {

	void onEvent(T event);
	
}
