/*
 * Foam bubble that can draw another bubble type under itself and that becomes a NormalBubble when
 * a neighbour pops. formOver sets the hidden type and plays the form animation; draw then paints
 * that type's first idle frame under the foam frame.
 */
package com.me.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.me.piggy.Consts;
import com.me.piggy.SoundManager;

public class FoamBubble extends Bubble {
    
    /**
     * Stays null until formOver is called; while null, nothing is drawn beneath.
     */
    Bubble.Type mTypeBeneath;
    
    public FoamBubble(Type type, float x, float y) {
        super(type, x, y);
    }

    @Override
    public void onNeighborPop(Bubble trigger) {
        // The replacement takes the popping neighbour's first group and then clears its foam.
        NormalBubble rep = new NormalBubble(trigger.getGroupSet().getFirst());
        rep.disperseFoam();
        requestReplacement(rep);
        
        SoundManager.play("foam");
    }
    
    public void formOver(Type typeBeneath) {
        mTypeBeneath = typeBeneath;
        play("form", Consts.FOAMBUBBLE_FORM_FPS, 0);
    }
    
    @Override 
    public void draw(SpriteBatch batch, float size) {
        
        // draw the bublet beneath the foam
        if (mTypeBeneath != null) {
            
            // Drawn at 95% of the cell so the foam frame fully covers it.
            float s = size * 0.95f;	
            
            // Only the first idle keyframe is used, so the bubble underneath does not animate.
            TextureAtlas.AtlasRegion frame = (TextureAtlas.AtlasRegion)getAnim(mTypeBeneath, "idle").getKeyFrame(0);
            
            batch.draw(frame, posX + frame.offsetX - s*0.5f,
                              posY + frame.offsetY - s*0.5f, s, s);
        }
        
        super.draw(batch, size);
    }
    
    @Override
    public void onFall() {
        super.onFall();
    }
    
    @Override
    public void logic(float dt) {
        super.logic(dt);
    }
}
