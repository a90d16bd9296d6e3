/*
 * Contract for animated characters: triggered one-shot reactions, on/off continuous states, a
 * per-frame update, drawing, and binding to a cannon.
 */
package com.me.piggy.characters;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.me.bubengine.Cannon;

public interface ICharacter {
    
    /**
     * These are switched with a running flag rather than played once.
     */
    enum ContinuesAnimation {
        AIMING
    }
    
    enum OneTimeAnimation {
        POP, WIN, LOSE, LIMBO, ONGOING;
    }
    
    public void playAnimation(OneTimeAnimation anim);
    
    public void toggleAnimation(ContinuesAnimation anim, boolean isRunning);
    
    public void logic(float dt);

    public void draw(SpriteBatch spriteBatch);

    public void attachToCannon(Cannon cannon);
    
}
