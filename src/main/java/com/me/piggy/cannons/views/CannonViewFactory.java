/*
 * Supplies cannon views: BuildCannonView always wraps the cannon in a StaticCannonView, and
 * DUMMY_CANNON_VIEW is one shared view whose methods do nothing.
 */
package com.me.piggy.cannons.views;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.me.bubengine.Cannon;

public class CannonViewFactory {

	public static ICannonView BuildCannonView(Cannon cannon){
		return new StaticCannonView(cannon);
	}
	
    /**
     * It keeps no state, so one instance can serve every caller.
     */
    public static final ICannonView DUMMY_CANNON_VIEW = new ICannonView() {
        
        @Override
        public void logic(float dt) {}
        
        @Override
        public void drawBack(SpriteBatch batch) {}
        
        @Override
        public void drawFront(SpriteBatch batch) {}

    };
}
