/*
 * Screen that shows the help popup over the menu background with a back button. The back button
 * and the BACK and DEL keys all return to a new menu screen, and digit keys are forwarded to the
 * popup. The stage becomes the input processor on show and is released on hide, and dispose frees
 * the stage.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.bubengine.navigator.Navigator;
import com.me.piggy.Consts;
import com.me.piggy.MusicManager;
import com.me.piggy.popups.HelpPopup;
import com.me.piggy.popups.PopupDisplayer;
import com.me.piggy.screens.menu.MenuBackgroundHandler;
import com.me.piggy.screens.menu.MenuScreen;
import com.galtara.services.Analytics;
import com.galtara.util.Alignment;
import com.galtara.util.KakaStage;

public class HelpScreen implements Screen {
    private KakaStage mStage;

    /**
     * A fresh menu screen is created each time rather than returning to an earlier instance.
     */
    void goBack() {
        Navigator.setScreen(new MenuScreen());
    }

    void hookBackButton() {
        mStage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.DEL) {
                    // The screen switch is posted to run later on the render thread, so it does
                    // not happen while the stage is still dispatching this key event.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            goBack();
                        }
                    });
                }

                // The key event is not marked as handled.
                return false;
            }
        });
    }

    void initButtons(Skin skin) {
        Image btnBack = GuiUtil.createButton(skin, "buttons/back_btn");
        btnBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click sound comes from the listener that createButton already attached.
                goBack();
            }
        });
        btnBack.setPosition(Consts.PP_HELP_BACK_X, Consts.PP_HELP_BACK_Y);
        mStage.addActor(btnBack);
    }

    public HelpScreen() {
        Skin skin = SkinManager.getSkin();
        // An analytics event is logged every time a help screen is constructed.
        Analytics.logEvent("help");

        mStage = new KakaStage();

        mStage.setAlign(Alignment.AlignX.Center, Alignment.AlignY.Center);

        MenuBackgroundHandler.buildBackground(mStage);

        final HelpPopup p = new HelpPopup(false);
        final PopupDisplayer popupDisplayer = new PopupDisplayer(mStage);
        popupDisplayer.open(p, 0.0f, 0.0f);

        initButtons(skin);
        MusicManager.setTrack("menu", false, true);
        hookBackButton();

        // Forward number keys to the popup as digits
        mStage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Every key reaches this listener; only digit keys go on.
                if (keycode >= Input.Keys.NUM_0 && keycode <= Input.Keys.NUM_9)
                    p.enteredDigit(keycode - Input.Keys.NUM_0);
                return false;
            }
        });
    }

    @Override
    public void render(float delta) {
        // Only the color buffer is cleared before the stage draws each frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        mStage.act(delta);
        mStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        mStage.updateViewport(width, height);
    }

    @Override
    public void show() {
        // The stage receives input only while the screen is shown, and hide clears the processor
        // so a hidden screen gets no events.
        Gdx.input.setInputProcessor(mStage);
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        mStage.dispose();
    }
}
