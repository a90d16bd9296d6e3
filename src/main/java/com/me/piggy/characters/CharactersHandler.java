/*
 * Base for classes that drive a set of characters: subclasses register characters, then broadcast
 * animation and cannon changes to all of them through the protected helpers.
 */
package com.me.piggy.characters;

import com.badlogic.gdx.utils.Array;
import com.me.bubengine.Cannon;

public abstract class CharactersHandler {
    
    protected Array<ICharacter> characters;
    
    public CharactersHandler() {
        characters = new Array<ICharacter>();
    }
    
    public void registerCharacter(ICharacter character) {
        // The true flag compares by identity, so the same instance is never added twice, while
        // distinct but equal objects still can be.
        if (!characters.contains(character, true)) {
            characters.add(character);
        }
    }
    
    public void removeCharacter(ICharacter character) {
        if (characters.contains(character, true)) {
            characters.removeValue(character, true);
        }
    }

    public void clearCharacters(){
    	characters.clear();
    }
    
    protected void playCharacterAnimation(ICharacter.OneTimeAnimation anim) {
        // Characters are visited in registration order; with none registered, the call does
        // nothing.
        for (ICharacter character : characters) {
            character.playAnimation(anim);
        }
    }
    
    protected void toggleCharacterAnimation(ICharacter.ContinuesAnimation anim, boolean isRunning) {
        for (ICharacter character : characters) {
            character.toggleAnimation(anim, isRunning);
        }
    }
    
    protected void attachCharacterToCannon(Cannon cannon) {
        for (ICharacter character : characters) {
            character.attachToCannon(cannon);
        }
    }
}
