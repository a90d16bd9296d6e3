/*
 * Abstract scene2d Group for an in-game boost icon; subclasses supply the idle and in-use
 * animations and show the remaining count.
 */
package com.me.piggy.boosts.views;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class BoostView extends Group {
    
    public abstract void playIdleAnim();
    public abstract void playCurrentlyUsingAnim();
    public abstract void setBoostCount(float qty);

}
