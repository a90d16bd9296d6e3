/*
 * Duck bubble. It joins its colour group and SPECIAL1, now and then plays an "effect" animation on
 * a random timer, and on pop may spawn a duck or a release effect and a score particle before
 * being removed. The two static maps convert between duck types and colour groups.
 */
package com.me.piggy.bubs;

import com.me.bubengine.BubGroup;
import com.me.piggy.Consts;
import com.me.piggy.SoundManager;
import com.me.piggy.effects.gameplay.EffectManager;
import com.galtara.util.Util;

public class DuckBubble extends Bubble {
    
    /**
     * Seconds left until the next effect animation.
     */
    float	mEffectTimeout;
    
    /**
     * Maps each duck type to its colour group; any other type gives BubGroup.NONE.
     */
    static public BubGroup typeToGroup(Type type) {
        
        switch(type) {
        case RED_DUCK:		return BubGroup.RED;
        case GREEN_DUCK:	return BubGroup.GREEN;
        case BLUE_DUCK:		return BubGroup.BLUE;
        case CYAN_DUCK:		return BubGroup.CYAN;
        case MAGENTA_DUCK:	return BubGroup.MAGENTA;
        case YELLOW_DUCK:	return BubGroup.YELLOW;
        default:			return BubGroup.NONE;
        }
    }
    
    /**
     * Inverse of typeToGroup; any other group gives null, and a null group throws
     * NullPointerException in the switch.
     */
    static public Type groupToType(BubGroup group) {
        switch(group) {
        case RED:		return Type.RED_DUCK;
        case GREEN:		return Type.GREEN_DUCK;
        case BLUE:		return Type.BLUE_DUCK;
        case CYAN:		return Type.CYAN_DUCK;
        case MAGENTA:	return Type.MAGENTA_DUCK;
        case YELLOW:	return Type.YELLOW_DUCK;
        default:		return null;
        }
    }
    
    public DuckBubble(Type type, float x, float y) {
        super(type, x, y);
        
        // SPECIAL1 is added on top of the colour group, so a duck is in two groups.
        getGroupSet().add(typeToGroup(type));
        getGroupSet().add(BubGroup.SPECIAL1); 
        
        // A negative minimum timeout turns the effect off; the timer then stays at its default 0
        // and the guard in logic stops it from firing.
        if (Consts.DUCKBUBBLE_EFFECT_MIN_TIMEOUT >= 0) {
            mEffectTimeout = Util.randf(Consts.DUCKBUBBLE_EFFECT_MIN_TIMEOUT, 
                                        Consts.DUCKBUBBLE_EFFECT_MAX_TIMEOUT);
        }
    }

    @Override
    public void logic(float dt) {
        super.logic(dt);
        mEffectTimeout -= dt;
        if (mEffectTimeout < 0 && Consts.DUCKBUBBLE_EFFECT_MIN_TIMEOUT >= 0) {
            play("effect", Consts.DUCKBUBBLE_EFFECT_FPS, 0);
            // Each time the effect plays, a new delay between the min and max timeouts is drawn.
            mEffectTimeout = Util.randf(Consts.DUCKBUBBLE_EFFECT_MIN_TIMEOUT, 
                                        Consts.DUCKBUBBLE_EFFECT_MAX_TIMEOUT);
        }
    }

    @Override
    public void onPop() {
        if (Consts.DUCKBUBBLE_SPAWN_ON_POP) {
        	
        	// For templates whose name lacks "piggy", the effect key comes from the type; for
        	// example GREEN_DUCK gives "bubbles/green_duck_bub_release".
        	if (!Consts.TEMPLATE_NAME.contains("piggy")) {	// non-piggy
        		String effect = "bubbles/" + mType.toString().toLowerCase() + "_bub_release";
        		EffectManager.spawnDuckEffect(posX, posY, effect);
        	}
        	else {	// piggy
        		EffectManager.spawnDuck(posX, posY);
        	}
        }
        
        if (Consts.NORMALBUBBLE_DRAW_TEXTURE_ON_EACH_POP) {
        	// Score particle with the value 100 at the bubble's position.
        	EffectManager.getInstance().spawnScoreParticle(100, posX, posY);
        }
        
        SoundManager.playPop();
        // Removed at once after the pop sound, with no pop animation.
        requestDeath();
    }
}
