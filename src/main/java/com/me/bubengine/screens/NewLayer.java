/*
 * Contract for a screen layer that owns its input handling, per-frame logic and drawing, plus a
 * matrix mapping screen coordinates into layer space.
 */
package com.me.bubengine.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public interface NewLayer {
    public interface ActionListener {
        public void onLayerAction(StageLayer layer, String action);
    }

    public Matrix4 screenToLayer();

    // General events
    public InputProcessor getInputProcessor(); 
    public void logic(float dt);
    public void dispose();
    
    // Rendering
    public void draw(SpriteBatch batch);
}
