/*
 * Keeps a capped set of live effects, taking them from a pool and holding them in a linked list in
 * insertion order. Callers get a fresh object from add, advance all of them with logic, which
 * returns finished ones to the pool, and walk the live set with iter and then next until it
 * returns null. mCounter tracks the list length so that add knows when to evict.
 */
package com.me.bubengine.effects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.PooledLinkedList;

/**
 * Enables a dynamic number of game objects to be added and looped over conveniently.
 */
public abstract class EffectList<T extends Effect> {
	int mCounter = 0;
	int mMax = 0;
	
	Pool<T> mPool;
	PooledLinkedList<T> mList;
	
	public EffectList(int max) {
		mMax = max;
		mPool = new Pool<T>(max, max) {

			@Override
			protected T newObject() {
				return EffectList.this.newObject();
			}			
		};
		
		mList = new PooledLinkedList<T>(max);
	}
	
	protected abstract T newObject(); 
		
	public T add() {
		// when full, the oldest object is recycled to make room
		if (mCounter >= mMax) {
			mList.iter();
			mPool.free(mList.next());
			mList.remove();
			mCounter--;
		}
		
		mCounter++;
		T obj = mPool.obtain();
		mList.add(obj);
		return obj;
	}
	
	public void logic(float deltaTime, Rectangle area) {
		mList.iter();
		T obj;
		while ((obj = mList.next()) != null) {
			obj.logic(deltaTime);
			// A null area skips the bounds test, so only dead objects are recycled.
			if (obj.isDead() ||
					(area != null && obj.isOutside(area, -100f))) {
				mCounter--;
				mPool.free(obj);
				mList.remove();
			}
		}		
	}
	
	public void remove() {
	}
	
	public void clear() {
		mList.iter();
		T obj;
		while ((obj = mList.next()) != null) {
				mCounter--;
				mPool.free(obj);
				mList.remove();
		}			
	}
	
	public void iter() {
		mList.iter();
	}
	
	public T next() {
		return mList.next();
	}	
}
