/*
 * Adapts a scene2d Stage to the layer contract and leaves screenToLayer to subclasses. Touch
 * lookups and clipping on the stage pass through that matrix, so they follow whatever transform
 * the subclass reports. The stage receives input directly and logic advances its actors. draw
 * renders only the root group into the caller's batch.
 */
package com.me.bubengine.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class StageLayer implements NewLayer {
    protected Stage mStage;
    /**
     * May be null; dispatchAction then drops actions silently.
     */
    protected ActionListener mActionListener;

    public StageLayer(SpriteBatch batch) {
        this(batch, null);
    }
    
    public StageLayer(SpriteBatch batch, ActionListener listener) {
        mStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()), batch) {
            @Override
            public Vector2 screenToStageCoordinates (Vector2 screenCoords) {
                final Vector3 v = new Vector3(screenCoords.x, screenCoords.y, 0.0f);
                // The touch point is multiplied by the layer matrix and written back into the same
                // vector, which Stage then uses as stage coordinates.
                v.mul(screenToLayer());
                
                screenCoords.x = v.x;
                screenCoords.y = v.y;
                
                return screenCoords;
            }
            
            @Override
            public void calculateScissors(Rectangle area, Rectangle scissor) {
                final Vector3 v0 = new Vector3(area.x, area.y, 0.0f);
                final Vector3 v1 = new Vector3(area.x + area.width, area.y + area.height, 0.0f);
                // Maps the area's corners back with the inverse matrix and flips y against the
                // window height. Example: with the identity matrix, a 480-pixel-high window and
                // area (10, 20, 100, 50), the corners are (10, 20) and (110, 70), and the scissor
                // is (10, 410, 100, 50).
                v0.mul(screenToLayer().inv());
                v1.mul(screenToLayer().inv());
                
                scissor.set(
                        v0.x,
                        Gdx.graphics.getHeight() - (v1.y - v0.y) - v0.y,
                        v1.x - v0.x,
                        v1.y - v0.y
                        );
            }
        };
        this.mActionListener = listener;
    }
    
    public Stage getStage() {
        return mStage;
    }
    public Group getRoot() {
        return mStage.getRoot();
    }

    public void setActionListener(ActionListener listener) {
        this.mActionListener = listener;
    }
    
    public void dispatchAction(String action) {
        if (mActionListener != null) {
            mActionListener.onLayerAction(this, action);
        }
    }
    
    // Input
    public InputProcessor getInputProcessor() {
        // The stage is the input processor, so touch events reach actors through
        // screenToStageCoordinates above.
        return mStage;
    }
    
    // General events
    public void resize(int width, int height) {
        // This update does not center the camera, unlike the call in the loading screen.
        mStage.getViewport().update(width, height);
    }
    
    public void logic(float dt) {
        mStage.act(dt);
    }

    public void draw(SpriteBatch batch) {
        // Only the root group is drawn at full alpha, into the batch as the caller set it up.
        // Stage.draw, which applies the stage camera and begins its own batch, is bypassed.
        mStage.getRoot().draw(batch, 1.0f);
    }
    
    public void dispose() {
        mStage.dispose();
    }
}
