/*
 * Logs each start and each dispatch through Gdx.app.log before delegating. Messages are tagged
 * with an id taken from a static counter, and they say whether the event is delivered now or
 * queued until start.
 */
package com.me.bubengine.events;

import com.badlogic.gdx.Gdx;

public class PoolableEventDispatcherDebug<T extends PoolableEvent> extends PoolableEventDispatcher {

	static int nextId = 0;
	final int id = nextId++;
	
	public PoolableEventDispatcherDebug(Object context) {
		super(context);
	}
	
	@Override
	public void start() {
		Gdx.app.log("EVENT DISPATCHER"+id, "start");
		super.start();
	}
	
	@Override
	public void dispatch(PoolableEvent e) {
		if (started) {
			Gdx.app.log("EVENT DISPATCHER" + id, "dispatching "+e.getClass().getSimpleName()+"("+e.toString()+")");
		} else {
			Gdx.app.log("EVENT DISPATCHER"+id, "queueing "+e.getClass().getSimpleName()+"("+e.toString()+")");
		}
		super.dispatch((T) e);
	}
	
}
