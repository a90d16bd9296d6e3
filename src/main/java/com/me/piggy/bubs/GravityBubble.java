/*
 * Bubble that plays an "effect" animation at random intervals, counted down in logic; a negative
 * minimum timeout turns the effect off.
 */
package com.me.piggy.bubs;

import com.me.piggy.Consts;
import com.galtara.util.Util;

public class GravityBubble extends Bubble {
    
    /**
     * A field initializer runs before the constructor body, so the first effect comes within 0 to
     * the max timeout.
     */
    float mEffectTimeout = Util.randf(0, Consts.GRAVITYBUBBLE_EFFECT_MAX_TIMEOUT);
    
    public GravityBubble(Type type, float x, float y) {
        super(type, x, y);
    }

    @Override
    public void logic(float dt) {
        super.logic(dt);
        mEffectTimeout -= dt;

        // A negative minimum timeout disables the effect for good.
        if (mEffectTimeout < 0 && Consts.GRAVITYBUBBLE_EFFECT_MIN_TIMEOUT >= 0) {
            play("effect", Consts.GRAVITYBUBBLE_EFFECT_FPS, 0);
            mEffectTimeout = Util.randf(Consts.GRAVITYBUBBLE_EFFECT_MIN_TIMEOUT,
                                        Consts.GRAVITYBUBBLE_EFFECT_MAX_TIMEOUT);
        }
    }
}
