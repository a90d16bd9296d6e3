package com.me.bubengine.events;

public class PoolableEventDispatcher<T extends PoolableEvent> extends EventDispatcher<T> {

	public PoolableEventDispatcher(Object context) {
		super(context);
	}
	
	/** In addition to calling the {@link EventDispatcher#dispatch} method of the 
	 * superclass, this method frees the event to the pool if the dispatcher has
	 * already been started.
	 */
	@Override
	public void dispatch(T event) {
		// Listeners must see the event before it is freed. Queued events are freed too, because
		// start() calls back into this override.
		super.dispatch(event);
		if (started) {
			// events get freed immediately when the dispatcher is
			// working on them. If the dispatcher is not started
			// yet, the event will be dispatched later when it eventually
			// starts, so it should not get freed immediately.
			event.free();
		}
	}
	
}
