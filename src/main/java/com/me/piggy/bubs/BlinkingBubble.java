/*
 * Bubble that cycles through the red, green and blue looks, replacing its colour group at each
 * change so matching follows the colour on screen. logic builds up a timer and advances the colour
 * index when it passes 1; onPop freezes the current colour and plays that colour's pop animation.
 */
package com.me.piggy.bubs;

import com.me.bubengine.BubGroup;
import com.galtara.util.Util;

public class BlinkingBubble extends NormalBubble {
    
    // rotate through these
    private static final Type MIMIC_TYPE_ARR[] = {
        Type.RED, Type.GREEN, Type.BLUE
    };
    
    // rotate through these
    private static final BubGroup GROUP_ARR[] = {
        BubGroup.RED, BubGroup.GREEN, BubGroup.BLUE
    };
    
    public static final float BLINK_RATE		= 2f;
    
    private float	mAccum = 0;
    private int		mIndex;
    
    public BlinkingBubble(Type type, float x, float y) {
        super(Type.RED, x, y);
        
        // don't propagate the type that the subclass of NormalBubble was created with
        mType = type;
        
        // Random starting colour index into MIMIC_TYPE_ARR.
        mIndex = Util.randi(0, MIMIC_TYPE_ARR.length-1);
        // Random timer phase, so blinking bubbles do not switch colour together.
        mAccum = Util.randf();
        
        updateOnBlink();
    }
    
    private void updateOnBlink() {
        mAnimPlayer.play(getAnim(MIMIC_TYPE_ARR[mIndex], "idle"));
        // Clearing first means the bubble is never in more than one colour group.
        mGroupSet.clear();
        mGroupSet.add(GROUP_ARR[mIndex]);
    }

    @Override
    public void onPop() {
        // Pop animation of the colour currently shown, at 10 fps.
        mAnimPlayer.play(getAnim(MIMIC_TYPE_ARR[mIndex], "pop", 10, 0));
        mPopped		= true;
        mGrowthRate	= Util.randf(10,20);
        velX *= 0.1f;
        velY *= 0.1f;
    }

    @Override
    public void logic(float dt) {
        super.logic(dt);
        // With BLINK_RATE 2 the timer passes 1 after about 0.5 s, so the colour changes twice a
        // second: RED, GREEN, BLUE, then RED again.
        mAccum += BLINK_RATE * dt;
        
        // Once popped, the colour no longer changes, so the pop animation matches the last colour
        // shown.
        if (mAccum > 1 && !mPopped) {
            mAccum	= 0;
            mIndex	= (mIndex + 1) % MIMIC_TYPE_ARR.length;
            updateOnBlink();
        }
    }
}
