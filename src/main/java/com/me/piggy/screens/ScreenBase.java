/*
 * Base for screens that own one KakaStage aligned centre-bottom. The constructor builds the stage,
 * calls initContents, then adds a back-key listener. render clears the screen and steps the stage,
 * show and hide give input to the stage and take it back, and dispose frees it.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galtara.util.Alignment;
import com.galtara.util.KakaStage;

/**
 * A screen with one letterboxed stage. The contents are built in the constructor, and the back
 * key calls goBack unless something in the stage already handled it.
 */
public abstract class ScreenBase implements Screen {
    protected Stage stage;

    public ScreenBase() {
        KakaStage kakaStage = new KakaStage();
        kakaStage.setAlign(Alignment.AlignX.Center, Alignment.AlignY.Bottom);
        stage = kakaStage;
        // initContents runs inside this constructor. It sees the stage, but not a subclass's own
        // field initializers, which run only after this constructor returns.
        initContents(stage);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // BACKSPACE counts as back too. goBack is posted to the next frame, and returning
                // true marks the event handled so later listeners can skip it.
                if (!event.isHandled() && (keycode == Input.Keys.BACK || keycode == Input.Keys.BACKSPACE)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            goBack();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    protected abstract void initContents(Stage stage);

    public abstract void goBack();

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        ((KakaStage) stage).updateViewport(width, height);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void hide() {
        // Clearing the processor stops a hidden screen's stage from getting input.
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
        stage.dispose();
    }
}
