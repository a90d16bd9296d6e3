/*
 * Creates the main character: BuildCharacter returns a Piggy bound to the cannon when
 * Consts.MAIN_CHARACTER_SHOW is set, and otherwise the shared DUMMY_CHARACTER, so callers never
 * receive null.
 */
package com.me.piggy.characters;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.me.bubengine.Cannon;
import com.me.piggy.Consts;

public class CharacterFactory {

    public static ICharacter BuildCharacter(Cannon cannon) {
        if (Consts.MAIN_CHARACTER_SHOW) {
            return new Piggy(cannon);
        }
        else {
            return DUMMY_CHARACTER;
        }
    }
    
    /**
     * Every method is empty, so registering or driving this character has no visible effect.
     */
    public static final ICharacter DUMMY_CHARACTER = new ICharacter() {
        @Override
        public void playAnimation(OneTimeAnimation anim) {}
        
        @Override
        public void toggleAnimation(ContinuesAnimation anim, boolean isRunning){}
        
        @Override
        public void logic(float dt) {}
        
        @Override
        public void draw(SpriteBatch spriteBatch) {}

        @Override
        public void attachToCannon(Cannon cannon) {}
    };
}
