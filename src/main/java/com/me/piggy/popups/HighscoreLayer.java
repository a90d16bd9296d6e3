/*
 * Shows up to three highscore slots for one level, rebuilt from scratch by refresh. When the
 * player is logged in to Facebook, it requests friends' scores, shows three spinning slots, and
 * redraws once onResult delivers the list with the player's own entry merged in. When not logged
 * in, it shows a single "You" slot with the given score and a login button; a successful login
 * starts the same request. Name labels made through MultiLanguageText are collected so that
 * dispose can release them.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.me.bubengine.MultiLanguageText;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.Facebook;
import com.me.piggy.Fiksu;
import com.me.piggy.FriendStats;
import com.me.piggy.net.NetImage;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.Analytics;
import com.galtara.util.ActorWrapper;
import com.galtara.util.ResultHandler;

import java.util.Iterator;

public class HighscoreLayer extends Group implements ResultHandler<Array<FriendStats.FullHighscoreData>>, Facebook.LoginListener, Disposable {
    private final int levelIdx;

    /**
     * This list is never cleared, so name labels from every refresh are released together in
     * dispose.
     */
    private Array<Actor> multiLanguageDisposalActors = new Array<Actor>();

    private final int highscore;


    public HighscoreLayer(int levelIdx, int highscore) {
        this.levelIdx = levelIdx;
        this.highscore = highscore;

        // When logged in, the request is fired and a loading state (null list, three spinners) is
        // shown at once until onResult arrives.
        if (Facebook.getService().isLoggedIn()) {
            FriendStats.getHighscores(this, levelIdx);
            refresh(null, true);
        } else {
            // The offline list holds only the player's own score and no id, so no profile picture
            // is loaded for it.
            Array<FriendStats.FullHighscoreData> highscores = new Array<FriendStats.FullHighscoreData>();
            FriendStats.FullHighscoreData fake = new FriendStats.FullHighscoreData();
            fake.firstName = "You";
            fake.score = highscore;
            highscores.add(fake);
            refresh(highscores, false);
        }
    }

    @Override
    public void dispose() {
        for (Actor actor : multiLanguageDisposalActors)
            MultiLanguageText.dispose(actor);
    }

    private void refresh(Array<FriendStats.FullHighscoreData> highscores, boolean loggedIn) {
        final Skin skin = SkinManager.getSkin();

        final String[] nums = new String[] { "highscores/1", "highscores/2", "highscores/3" };

        // Each refresh starts from an empty group, removing the previous spinners, labels and
        // login button.
        clear();
        for (int i = 0; i < (loggedIn ? 3 : 1); i++) {
            Image bg = new Image(skin, "highscores/avatar");
            bg.setPosition(Consts.L_HIGHSCORE_START_X + i * Consts.L_HIGHSCORE_PAD_X, Consts.L_HIGHSCORE_AVATAR_Y_FIX);
            addActor(bg);
            Image num = new Image(skin, nums[i]);
            num.setPosition(bg.getX() + bg.getWidth() / 2 + Consts.L_HIGHSCORE_NUM_CENTER_X_OFF, Consts.L_HIGHSCORE_NUM_CENTER_Y_OFF);
            addActor(num);

            // While loading (null list) all three slots spin. With a list, only slots that have an
            // entry get a spinner: with 2 entries, slots 0 and 1 spin and slot 2 shows only its
            // avatar and number.
            int spinnerCount = (highscores != null) ? highscores.size : 3;
            if (loggedIn && i < spinnerCount) {
                ActorWrapper.makeImage(skin, "highscores/refreshing").alignCenter(bg).originIsCenter().addTo(this).setAlpha(0.8f).
                    actor.addAction(Actions.forever(Actions.rotateBy(-360, Consts.L_HIGHSCORE_LOAD_ROTATE_SPEED)));
            }
            if (highscores != null && i < highscores.size) {
                FriendStats.FullHighscoreData hs = highscores.get(i);
                Actor fnLab = MultiLanguageText.createMultiLanguageText("highscore-fb-name-multi-lang", hs.firstName);
                multiLanguageDisposalActors.add(fnLab);
                // The name keeps its own offset and is centered on the slot: x = bg.x + bg.width /
                // 2 - width / 2. Its top is placed a fixed gap below the bottom of bg.
                fnLab.setX(fnLab.getX() + bg.getX() + bg.getWidth() / 2 - fnLab.getWidth() / 2);
                fnLab.setY(fnLab.getY() + bg.getY() - fnLab.getHeight() - Consts.L_HIGHSCORE_FACEBOOK_TEXT_NAME_TOP_OFF);
                addActor(fnLab);

                ActorWrapper.makeLabel(skin, "game-end-highscore-lab", hs.score).under(fnLab, Consts.L_HIGHSCORE_FACEBOOK_TEXT_SCORE_TOP_OFF).alignCenterX(bg).addTo(this);
                if (hs.id != null) {
                    NetImage pic = Facebook.getService().loadUserProfilePic(hs.id);
                    pic.setSize(Consts.L_HIGHSCORE_NET_IMAGE_WIDTH, Consts.L_HIGHSCORE_NET_IMAGE_HEIGHT);
                    ActorWrapper.make(pic).alignLeft(bg, Consts.L_HIGHSCORE_NET_IMAGE_LEFT_OFF)
                        .alignTop(bg, Consts.L_HIGHSCORE_NET_IMAGE_TOP_OFF).addTo(this);
                    ActorWrapper.makeImage(skin, "highscores/frame").alignCenter(bg).addTo(this);
                }
            }
        }

        if (!loggedIn) {
            ActorWrapper.make(GuiUtil.createButton(skin, "highscores/fb-btn")).position(Consts.L_HIGHSCORE_FACEBOOK_BTN_LEFT_OFF, Consts.L_HIGHSCORE_FACEBOOK_BTN_TOP_OFF).addTo(this).actor.
                    addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent e, float x, float y) {
                            Fiksu.getService().uploadRegistrationEvent(Fiksu.RegistrationEvent.CONNECTED_TO_FACEBOOK);
                            Facebook.getService().login(HighscoreLayer.this);
                        }
                    });
        }
    }

    /**
     * Removes the current user's own entry from the fetched list, then inserts "You" with this
     * layer's highscore before the first entry scoring lower, so ties place "You" after the
     * friend. For scores 900, 500 and 300 with a highscore of 500, the loop stops at index 2,
     * giving 900, 500, You, 300. On failure nothing is redrawn and the spinners stay.
     */
    @Override
    public void onResult(final Array<FriendStats.FullHighscoreData> res, boolean success) {
        if (success) {
            System.out.println("Got highscore");
            // The iterator's remove is used so that entries can be deleted while the list is
            // walked.
            for (Iterator<FriendStats.FullHighscoreData> iter = res.iterator(); iter.hasNext();) {
                FriendStats.FullHighscoreData hs = iter.next();
                if (hs.id.equals(Facebook.getService().getUsername()))
                    iter.remove();
            }

            int i = 0;
            for (; i < res.size; i++)
                if (res.get(i).score < highscore)
                    break;
            FriendStats.FullHighscoreData fake = new FriendStats.FullHighscoreData();
            fake.firstName = "You";
            fake.score = highscore;
            fake.id = Facebook.getService().getUsername();
            res.insert(i, fake);

            // refresh is posted to the render thread instead of being called directly inside the
            // callback.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    refresh(res, true);
                }
            });
        }
    }

    @Override
    public void onResponse(boolean loggedIn) {
        // A successful login repeats the constructor's logged-in path; a failed one leaves the
        // login button in place.
        if (loggedIn) {
            Analytics.logEvent("FB login HS");
            FriendStats.getHighscores(this, levelIdx);
            refresh(null, true);
        }
    }
}
