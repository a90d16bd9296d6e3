/*
 * Fullscreen offer shown when moves run out: it ducks the music, plays a suspense cue and a
 * looping tick, and lets the player buy more moves for coins or end the game. The music volume
 * captured at construction is shared by the click handlers. The end-game, successful-buy and back
 * paths ramp the music back to that volume or stop the tick. A coin label follows UserData coin
 * changes through the listener interface, and the plus button and a failed purchase both ask the
 * host for the store.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.MusicManager;
import com.me.piggy.SoundManager;
import com.me.piggy.UserData;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.GuiUtil;
import com.galtara.util.ActorWrapper;

public class GetMovesPopup extends FullscreenPopup implements UserData.ChangeListener {

    public static final String MORE_MOVES = "more-moves";
    Actor bg;
    ActorWrapper coinsLab;

    public GetMovesPopup() {
        UserData.addChangeListener(this);

        Skin skin = SkinManager.getSkin();

        // Captured before the ramp below changes the volume; it is final so the anonymous
        // listeners can read it.
        final float initialVol = MusicManager.getCurrTrackVolume();
        // Targets the lower of 0.03 and the current volume, so the music is never raised: at 0.8
        // it ramps down to 0.03, and at 0.01 it stays at 0.01.
        MusicManager.volumeRamp(Math.min(0.03f, initialVol), 0.3f);
        SoundManager.play("suspense");
        // The tick loops until stopped explicitly; the end-game, successful-buy and back paths
        // each stop it.
        SoundManager.play("ticktock", true);

        bg = ActorWrapper.makeImage(skin, "getMoves/bg").center(Consts.PP_GET_MOVES_BG_X, Consts.PP_GET_MOVES_BG_y).addTo(this).actor;

        Actor endGameBtn = ActorWrapper.make(GuiUtil.createButton(skin, "getMoves/end-game-btn")).alignCenterX(bg).
            alignBottom(bg, Consts.PP_GET_MOVES_END_GAME_BOTTOM_OFF).moveBy(Consts.PP_GET_MOVES_END_GAME_CENTER_X_OFF, 0).addTo(this).actor;

        endGameBtn.addListener(new ClickListener() {
            @Override public void clicked(InputEvent e, float x, float y) {
                MusicManager.volumeRamp(initialVol, 0.5f);
                dispatchAction("hide");
                SoundManager.stop("ticktock");
            }
        });

        Actor buyBtn = ActorWrapper.make(GuiUtil.createButton(skin, "getMoves/buy-btn")).alignCenterX(bg).
            moveBy(Consts.PP_GET_MOVES_PLAY_GAME_CENTER_X_OFF, 0).alignBottom(bg, Consts.PP_GET_MOVES_PLAY_GAME_BOTTOM_OFF).addTo(this).actor;
        buyBtn.addListener(new ClickListener() {
            @Override public void clicked(InputEvent e, float x, float y) {
                UserData ud = UserData.getInstance();
                // Coins are taken first, then MORE_MOVES lets the host grant the moves; this
                // handler does not dispatch hide itself.
                if (ud.getCoinNum() >= Consts.MOVES_PRICE) {
                    ud.addCoins(-Consts.MOVES_PRICE);
                    dispatchAction(MORE_MOVES);
                    SoundManager.play("money");
                    MusicManager.volumeRamp(initialVol, 0.5f);
                    SoundManager.stop("ticktock");
                } else {
                    // When coins are short, the store opens while the tick keeps looping and the
                    // music stays ducked.
                    dispatchAction("show-store");
                }
            }
        });

        coinsLab = ActorWrapper.makeLabel(skin, "boost_coins", UserData.getInstance().getCoinNum()).centerRelTL(bg, Consts.PP_GET_MOVES_COINS_LAB_X, Consts.PP_GET_MOVES_COINS_LAB_Y).addTo(this);

        Image btnPlus = GuiUtil.createButton(skin, "plus_coins_btn");
        btnPlus.setPosition(Consts.PP_GET_MOVES_PLUS_X, Consts.PP_GET_MOVES_PLUS_Y);
        btnPlus.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // postRunnable defers the store request to the render thread, to run after the
                // current input event has been handled.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GetMovesPopup.this.dispatchAction("show-store");
                    }
                });
            }
        });
        // The origin is set after scaling so that it sits at the center of the new size, the point
        // the wobble action moves around.
        btnPlus.setSize(btnPlus.getWidth() * Consts.PP_GET_MOVES_PLUS_Y_SIZE_FACTOR, btnPlus.getHeight() * Consts.PP_GET_MOVES_PLUS_Y_SIZE_FACTOR);
        btnPlus.setOrigin(btnPlus.getWidth() / 2, btnPlus.getHeight() / 2);
        if (Consts.PP_GET_MOVES_PLUS_WOBBLE)
            btnPlus.addAction(Actions.forever(new CustomActions.Wobble(.5f, -0.6f, 0.33f, 0.33f)));
        addActor(btnPlus);
    }

    @Override
    public void onBack() {
        dispatchAction("hide");
        SoundManager.stop("ticktock");
    }

    @Override public void onLifeNumChange(int currLives) {
    }

    @Override
    public void onCoinNumChange(int currCoinNum) {
        // After the text changes, the label is resized to its preferred size and re-centered at
        // the same offset, because a different digit count changes its width.
        GuiUtil.resetLabText((Label) coinsLab.actor, Integer.toString(currCoinNum));
        coinsLab.actor.setSize(((Label)coinsLab.actor).getPrefWidth(), ((Label)coinsLab.actor).getPrefHeight());
        coinsLab.centerRelTL(bg, Consts.PP_GET_MOVES_COINS_LAB_X, Consts.PP_GET_MOVES_COINS_LAB_Y).addTo(this);


    }

    @Override
    public void onItemAdded(String item, int num) {
    }

    @Override
    public void onItemUsed(String item) {

    }

    @Override
    public void onBoostActivated(String boost) {
    }

    @Override public void onProgressUpdated() {
    }

    @Override public void onMessageNumUpdated(int messageNum, boolean hasNew) {
    }
}
