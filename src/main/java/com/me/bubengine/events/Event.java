package com.me.bubengine.events;

/**
 * Base of dispatched events; EventDispatcher sets context on each one.
 */
public abstract class Event {
	public Object context;
	
	public abstract Object getType();
	
}
