/*
 * Shows a loading screen while an AssetManager loads its queued assets, and notifies a listener
 * once loading has finished. The constructor records which asset names are already known. show()
 * builds a stage from the screen's own atlas with a background and an optional progress bar, and
 * resize() places the bar. Each render() advances loading by up to 100 ms, eases the displayed
 * progress toward the manager's real progress, and redraws. The listener fires at most once,
 * guarded by mDoneLoadingPending, and only after the smoothed progress passes 0.99.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.me.piggy.Consts;
import com.me.piggy.LoggerDeprecated;
import com.galtara.util.Alignment;
import com.galtara.util.KakaStage;

public class SplashScreen implements Screen {
    private static float GB_LOGO_TIME = 0.35f;

    private KakaStage mStage;
    TextureAtlas mAtlas;
    Group loadingGroup;
    private Image mBackground;
    private Image mLoadingBar;
    private Image mLoadingFrame;
    /**
     * Smoothed progress from 0 to 1 that drives the bar width; it trails the manager's real
     * progress instead of jumping to it.
     */
    private float mProgress;

    float mTime;

    private Listener mListener;
    private AssetManager mAssetMan;

    public interface Listener {
        void onDoneLoading();
    }

    private Array<String> mInitialAssets;
    private boolean mDoneLoadingPending;

    public SplashScreen(AssetManager assetMan, Listener listener, boolean showProgressBar) {
        super();
        mListener = listener;
        mAssetMan = assetMan;
        // Asset names the manager already knows when the screen is created; once loading ends,
        // render removes these from the current name list.
        mInitialAssets = assetMan.getAssetNames();
        mDoneLoadingPending = true;
        this.mShowProgressBar = showProgressBar;
    }
    
    public SplashScreen(AssetManager assetMan, Listener listener) {
        this(assetMan, listener, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(1, 1, 1, 1);


        // update(100) loads for up to about 100 ms this frame and returns true once nothing is
        // left queued.
        if(mAssetMan.update(100)) {
            // Waiting for the smoothed value to pass 0.99 lets the bar visibly fill first, so the
            // callback comes some frames after update first returns true.
            if(mProgress > 0.99f && mListener != null && mDoneLoadingPending) {
                mListener.onDoneLoading();                
                Array<String> currAssets = mAssetMan.getAssetNames();
                for(int i=0; i<mInitialAssets.size; ++i) {
                    currAssets.removeValue(mInitialAssets.get(i), false);
                }
                mDoneLoadingPending = false;
            }
        }

        // Each frame covers 10% of the remaining gap: from 0.5 toward 1.0 it goes 0.55, then
        // 0.595, and it takes about 38 frames to pass 0.99.
        mProgress = Interpolation.linear.apply(mProgress, mAssetMan.getProgress(), 0.1f);
        if(mShowProgressBar) mLoadingBar.setWidth(mLoadingBarMaxWidth * mProgress);

        // Once dispose has succeeded, the stage must no longer be acted or drawn.
        if(!isDisposed) {
            mStage.act();
            mStage.draw();
        }

        mTime += delta;
    }

    /** I am storing the width of the loading bar to change its drawRegion dynamically. */
    float mLoadingBarMaxWidth = 0f;
    private boolean isDisposed = false;
    private boolean mShowProgressBar = true;

    @Override
    public void resize(int width, int height) {
        mStage.updateViewport(width, height);

        // The frame and bar exist only when the progress bar is shown. The frame is centred on a
        // fixed x, the bar sits at a fixed offset inside it, and the bar width starts at zero.
        if(mShowProgressBar) {
            mLoadingFrame.setX(Consts.SPLASH_SCREEN_LOADING_FRAME_CENTER_X - mLoadingFrame.getWidth() / 2f);
            mLoadingFrame.setY(Consts.SPLASH_SCREEN_LOADING_FRAME_Y);

            mLoadingBar.setX(mLoadingFrame.getX() + Consts.SPLASH_SCREEN_LOADING_BAR_X_OFF);
            mLoadingBar.setY(mLoadingFrame.getY() + Consts.SPLASH_SCREEN_LOADING_BAR_Y_OFF);
            mLoadingBar.setWidth(0f);
        }

    }

    @Override
    public void show() {
        LoggerDeprecated.log("SplashScreen.show");
        // The loading atlas is read straight from file while Texture has no asset manager
        // registered; mAssetMan is registered again once the stage is built.
        Texture.setAssetManager(null);

        loadingGroup = new Group();

        mAtlas = new TextureAtlas(Gdx.files.internal("data/loading_screen.atlas"));
        mStage = new KakaStage();
        mStage.setAlign(Alignment.AlignX.Center, Alignment.AlignY.Center);

        mBackground = new Image(mAtlas.findRegion("background"));
        // Centres the background within the ideal screen size.
        mBackground.setPosition((Consts.IDEAL_WIDTH-mBackground.getWidth())/2f, (Consts.IDEAL_HEIGHT-mBackground.getHeight())/2f);
        loadingGroup.addActor(mBackground);

        if(mShowProgressBar) {
            mLoadingFrame = new Image(mAtlas.findRegion("chain"));
            mLoadingBar = new Image(mAtlas.findRegion("loading_bar"));

            loadingGroup.addActor(mLoadingFrame);
            loadingGroup.addActor(mLoadingBar);

            // Records the full atlas width before resize sets the bar width to zero; render scales
            // this value by mProgress.
            mLoadingBarMaxWidth = mLoadingBar.getWidth();
        }


        mStage.addActor(loadingGroup);

        Texture.setAssetManager(mAssetMan);

        GuiUtil.resizeActors(mStage.getActors(), Consts.SPRITE_SCALE);

        firstTime  = false;
    }


    private static boolean firstTime = true;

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
        try{
            // isDisposed becomes true only when both disposals finish without throwing.
            mAtlas.dispose();
            mStage.dispose();
            isDisposed = true;
        }catch(Exception e) {
        }
    }

}
