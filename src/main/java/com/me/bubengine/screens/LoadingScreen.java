/*
 * Shows a progress bar while a shared AssetManager loads, then tells a listener once loading is
 * finished and the drawn bar has caught up. show builds a stage from a packed atlas. resize lays
 * the images out in a virtual space 480 units tall. render advances the asset manager, eases the
 * bar toward the real progress and draws. show must run before resize and render, which use the
 * images it creates, and dispose frees the atlas and stage.
 */
package com.me.bubengine.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class LoadingScreen implements Screen {
    /**
     * render calls this on every frame where loading is finished and the bar is past 0.99, so it
     * can fire on several frames until this screen stops being rendered.
     */
    public interface Listener {
        void onDoneLoading();
    }

    private Stage mStage;
    private Image mLogo;
    private Image mLoadingFrame;
    private Image mLoadingBar;
    private Image mBackground;
    /**
     * Displayed progress from 0 to 1; it trails the asset manager's own progress so the bar grows
     * smoothly instead of jumping.
     */
    private float mProgress;
    private Listener mListener;
    private AssetManager mAssetMan;

    TextureAtlas mAtlas;

    public LoadingScreen(AssetManager assetMan, Listener listener) {
        this.mListener = listener;
        this.mAssetMan = assetMan;
    }
    
    @Override
    public void show() {
        mAtlas = new TextureAtlas(Gdx.files.internal("data/loading_screen.pack"));
        mStage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        
        mLogo = new Image(mAtlas.findRegion("logo"));
        // The frame is a nine-patch, so the width set in resize stretches its middle without
        // distorting its corners.
        mLoadingFrame = new Image(mAtlas.createPatch("loading_frame"));
        mBackground = new Image(mAtlas.findRegion("background"));
        mLoadingBar = new Image(mAtlas.findRegion("loading_bar"));
        
        // Add order is draw order: background first, then the bar, then the frame over it, and the
        // logo on top.
        mStage.addActor(mBackground);
        mStage.addActor(mLoadingBar);
        mStage.addActor(mLoadingBar);
        mStage.addActor(mLoadingFrame);
        mStage.addActor(mLogo);
    }
    
    @Override
    public void resize(int width, int height) {
        // Virtual height is fixed at 480, width follows the aspect ratio
        int viewWidth = width * 480 / height;
        int viewHeight = 480;
        // Example: a 1280x720 window gives a world of 853x480, with integer division dropping the
        // .33. Passing true to update centers the camera, so world (0,0) sits at the bottom-left
        // corner.
        mStage.getViewport().setWorldSize(viewWidth, viewHeight);
        mStage.getViewport().update(width, height, true);
        
        mBackground.setSize(viewWidth, viewHeight);
        
        mLogo.setX( (viewWidth-mLogo.getWidth()) / 2.0f);
        // The logo is centered horizontally and raised 100 units above the vertical center.
        mLogo.setY( (viewHeight-mLogo.getHeight()) / 2.0f + 100);
        
        mLoadingFrame.setWidth(viewWidth * 0.7f);
        // After setWorldSize the stage width equals viewWidth, so the frame is centered in the
        // virtual space.
        mLoadingFrame.setX((mStage.getWidth() - mLoadingFrame.getWidth()) / 2.0f);
        mLoadingFrame.setY((mStage.getHeight() - mLoadingFrame.getHeight()) / 2.0f);
        
        mLoadingBar.setX(mLoadingFrame.getX());
        mLoadingBar.setY(mLoadingFrame.getY());
        // The bar starts at the frame's corner with zero width; render then widens it to the frame
        // width times mProgress.
        mLoadingBar.setWidth(0);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update() loads the next part of the queue and returns true once everything is loaded.
        // The 0.99 check waits for the eased bar: each frame closes 10% of the remaining gap, so
        // from empty the gap drops below 0.01 after 44 frames (0.9^44 is about 0.0097).
        if (mAssetMan.update() && mProgress > 0.99f && mListener != null) {
            mListener.onDoneLoading();
        }
        
        // linear.apply(a, b, 0.1) is a + (b - a) * 0.1. For example, 0.5 toward 1.0 becomes 0.55.
        mProgress = Interpolation.linear.apply(mProgress,  mAssetMan.getProgress(), 0.1f);
        mLoadingBar.setWidth(mLoadingFrame.getWidth() * mProgress);

        mStage.act();
        mStage.draw();
    }
    
    @Override
    public void hide() {
        
    }

    @Override
    public void pause() {
        
    }

    @Override
    public void resume() {
        
    }

    @Override
    public void dispose() {
        // The images draw regions of this atlas, so the stage must not be drawn after this.
        mAtlas.dispose();
        mStage.dispose();
    }

}
