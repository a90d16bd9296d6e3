/*
 * Bubble that plays an electric "effect" animation with a zap sound at random intervals. The timer
 * counts down in logic and is redrawn between the min and max timeouts each time it fires.
 */
package com.me.piggy.bubs;

import com.me.piggy.Consts;
import com.me.piggy.SoundManager;
import com.galtara.util.Util;

public class ElectricBubble extends Bubble {

    /**
     * Copied from Consts once, when the class is initialized.
     */
    private static float EFFECT_TIMEOUT_MIN	= Consts.ELECTRICBUBBLE_EFFECT_MIN_TIMEOUT;
    private static float EFFECT_TIMEOUT_MAX	= Consts.ELECTRICBUBBLE_EFFECT_MAX_TIMEOUT;

    private float mEffectTimeout = 0;

    public ElectricBubble(Type type, float x, float y) {
        super(type, x, y);
        play("idle", Consts.ELECTRICBUBBLE_IDLE_FPS,  2);
        // The first zap is spread from 0 to the max timeout, so bubbles do not fire together.
        mEffectTimeout = Util.randf(0, EFFECT_TIMEOUT_MAX);
    }

    @Override
    public void logic(float dt) {
        super.logic(dt);

        mEffectTimeout -= dt;

        if (mEffectTimeout < 0) {
            play("effect", Consts.ELECTRICBUBBLE_EFFECT_FPS, 0);
            mEffectTimeout = Util.randf(EFFECT_TIMEOUT_MIN, EFFECT_TIMEOUT_MAX);
            SoundManager.playZap();
        }
    }
}
