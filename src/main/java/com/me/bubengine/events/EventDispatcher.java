/*
 * Delivers events to registered handlers in registration order, but queues every event dispatched
 * before start and replays the queue when start runs. Replayed events pass through dispatch again,
 * so they carry the context current at replay.
 */
package com.me.bubengine.events;

import com.badlogic.gdx.utils.Array;

public class EventDispatcher<T extends Event> {

	protected boolean started = false;
	
	private Array<T> outboundQueue = new Array<T>();
	private Array<EventHandler<T>> listeners = new Array<EventHandler<T>>();
	private Object context;
	
	public EventDispatcher(Object context) {
		this.context = context;
	}
	
	public void addListener(EventHandler<T> listener) {
		// Removing first moves an already registered listener to the end instead of adding it
		// twice.
		listeners.removeValue(listener, true); // avoids duplicates
		listeners.add(listener);
	}
	
	public void setContext(Object context) {
		this.context = context;
	}
	
	public void removeListener(EventHandler<T> listener) {
		listeners.removeValue(listener, true);
	}
	
	public void clearListeners() {
		listeners.clear();
	}
	
	public void start() {
		started = true;
		for (T e : outboundQueue) {
			dispatch(e);
		}
		
		outboundQueue.clear();
	}
	
	public void dispatch(T event) {
		event.context = context;
		if (started) {
			for (int i = 0; i < listeners.size; i++) {
				listeners.get(i).onEvent(event);
			}
		} else {
			outboundQueue.add(event);
		}
	}
	
}
