package com.me.bubengine.events;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public abstract class PoolableEvent extends Event implements Pool.Poolable {

	Pool pool;

	/**
	 * Stores the per-class pool so that free() returns the event to the same pool.
	 */
	public static <T extends PoolableEvent> T obtain(Class<T> type) {
		Pool<T> pool = Pools.get(type);
		T event = pool.obtain();
		event.pool = pool;
		return event;
	}

	/**
	 * Frees the event to the pool. The event dispatcher calls this method when it dispatches the 
	 * event if the dispatcher is started, via the {@link EventDispatcher#start()} method. Callers 
	 * outside the event dispatching framework should not call this method.
	 */
	public void free() {
		// Only events created through obtain() have a pool set.
		pool.free(this);
	}
	
}
