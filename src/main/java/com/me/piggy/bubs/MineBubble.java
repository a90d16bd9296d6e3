/*
 * Mine bubble that draws a pulsing eye glow over its normal frame and spawns a mine explosion when
 * it dies. The glow timer moves forward in logic, and draw turns it into a clamped alpha.
 */
package com.me.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.me.bubengine.SpriteSheetManager;
import com.me.piggy.effects.gameplay.EffectManager;
import com.galtara.util.Util;

public class MineBubble extends Bubble {
    
    double glowTimer;
    TextureRegion eyeGlow;
    float glowW, glowH;

    public MineBubble(Type type, float x, float y) {
        super(type, x, y);
        
        // Random phase, so neighbouring mines do not pulse in step.
        glowTimer = Util.randf(0, 0.25f);
        
        eyeGlow = SpriteSheetManager.findRegion("misc/mine_eye_glow");
        // The glow is drawn at 90% of its region size.
        glowW = eyeGlow.getRegionWidth() * 0.9f;
        glowH = eyeGlow.getRegionHeight() * 0.9f;
    }
    
    @Override
    public void onDeath() {
        EffectManager.spawnMineExplosion(posX, posY);
    }

    @Override
    public void logic(float dt) {
        super.logic(dt);
        
        glowTimer += dt;
    }
    
    @Override
    public void draw(SpriteBatch batch, float size) {
        super.draw(batch, size);
        // Alpha follows Util.periodic(glowTimer / 2) but is kept between 0.3 and 1, so the glow
        // never fully fades out.
        batch.setColor(1,1,1,Util.clampf(Util.periodic(glowTimer/2), 0.3f, 1));
        // The glow is centred 4 units to the right of the bubble centre and 5 units below it.
        batch.draw(eyeGlow, 4 + (posX -glowW/2), posY -glowH/2 - 5, glowW, glowH);
        // Resets the batch tint so later draws in the same batch are not faded.
        batch.setColor(1,1,1,1);
    }
}
