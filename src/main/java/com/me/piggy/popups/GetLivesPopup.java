/*
 * Fullscreen popup for refilling lives: it shows how many lives are missing, sells that whole gap
 * for coins, forwards a request to ask friends, and can be closed. The constructor registers the
 * popup as a UserData change listener, so onLifeNumChange recomputes and re-centers the count
 * label whenever lives change, until the close button sets closing. The buy handler spends coins
 * and adds lives through UserData, or asks the host for the store when coins are short. Every
 * other request leaves as an action string through dispatchAction.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.SoundManager;
import com.me.piggy.UserData;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.Analytics;
import com.galtara.util.ActorWrapper;
import com.galtara.util.Alignment;
import com.galtara.util.TextButton;

public class GetLivesPopup extends FullscreenPopup implements UserData.ChangeListener {
    public static final String OPEN_SEND_LIVES_POPUP_ACTION = "open-send-lives";

    private static final float LIVES_TO_BUY_LAB_CX = 266;
    private static final float LIVES_TO_BUY_LAB_CY = 216;

    /**
     * Both values are cast to int before subtracting, so a fractional life count is truncated
     * first. With a maximum of 5 and 3.6 current lives this returns 5 - 3 = 2, and it returns 0 or
     * less when lives are full.
     */
    private int livesToBuy() {
        UserData ud = UserData.getInstance();
        return (int)Consts.MAX_LIVES - (int)ud.getLives();
    }

    TextButton priceBtn;
    boolean closing;
    ActorWrapper livesToBuyLab;

    Actor bg;

    public GetLivesPopup() {
        Skin skin = SkinManager.getSkin();

        UserData.addChangeListener(this);

        bg = ActorWrapper.makeImage(skin, "getLives/bg").
            center(Consts.PP_GET_LIVES_BG_CENTER_X, Consts.PP_GET_LIVES_BG_CENTER_Y).addTo(this).actor;

        // The button text is fixed at construction from a price constant; the amount actually
        // charged is read in the click handler.
        TextButton priceBtnActor = new TextButton(skin, "getLives/coin-btn", "lives-pp-coin-lab", Integer.toString(Consts.PP_GET_LIVES_BG_LIVE_PRICE));
        priceBtnActor.setLabelAlignment(Alignment.AlignX.Left, Alignment.AlignY.Center,
                Consts.PP_GET_LIVES_LIVE_PRICE_LAB_LEFT_OFF, Consts.PP_GET_LIVES_LIVE_PRICE_LAB_BOTTOM_OFF);
        priceBtn = (TextButton) ActorWrapper.make(priceBtnActor).
            centerX(Consts.PP_GET_LIVES_LIVE_PRICE_BTN_CENTER_X_OFF).alignBottom(bg, Consts.PP_GET_LIVES_LIVE_PRICE_BTN_BOTTOM_OFF).addTo(this).actor;
        priceBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                UserData ud = UserData.getInstance();
                // Nothing is sold while lives are full.
                if (livesToBuy() < 1)
                    return;
                // A purchase costs LIFE_PRICE once, however many lives it fills: with 2 lives
                // missing, n is 2 and both are added for one price. n is read before any change,
                // so it holds the gap at click time.
                if (ud.getCoinNum() >= Consts.LIFE_PRICE) {
                    int n = livesToBuy();
                    ud.addCoins(-Consts.LIFE_PRICE);
                    ud.addLives(n);
                    // Once lives reach 4.99999 or more, the button is made untouchable and drawn
                    // at half alpha; nothing in this class turns it back on.
                    if (ud.getLives() >= 4.99999f) {
                        priceBtn.setTouchable(Touchable.disabled);
                        priceBtn.setColor(1, 1, 1, 0.5f);
                    }
                    SoundManager.play("money");
                    Analytics.logEvent("buy_lives");
                } else {
                    // With too few coins nothing is spent, and the host is asked to open the
                    // store.
                    dispatchAction("show-store");
                }
            }
        });

        livesToBuyLab = ActorWrapper.makeLabel(skin, "lives-pp-num-lab", livesToBuy()).centerRelTL(bg, Consts.PP_GET_LIVES_LIVE_LIVES_TO_BUY_LEFT_OFF, Consts.PP_GET_LIVES_LIVE_LIVES_TO_BUY_TOP_OFF).addTo(this);

        Actor askFriendsBtn = ActorWrapper.make(GuiUtil.createButton(skin, "getLives/friends-btn")).
            centerX(Consts.PP_GET_LIVES_LIVE_FRIENDS_BTN_CENTER_X_OFF).alignBottom(bg, Consts.PP_GET_LIVES_ASK_FRIENDS_BTN_BOTTOM_OFF).addTo(this).actor;
        askFriendsBtn.addListener(
            new ClickListener() {
                @Override
                public void clicked(InputEvent e, float x, float y) {
                    dispatchAction(OPEN_SEND_LIVES_POPUP_ACTION);
                }
            }
        );

        Actor xBtn = ActorWrapper.make(GuiUtil.createButton(skin, "getLives/x-btn")).
            alignTop(bg, Consts.PP_GET_LIVES_LIVE_X_BTN_TOP_BTN_OFF).alignRight(bg, Consts.PP_GET_LIVES_LIVE_X_BTN_RIGHT_BTN_OFF).addTo(this).actor;
        xBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                // closing is set before hiding, so life changes that arrive while the popup goes
                // away no longer rewrite the label or re-center it.
                closing = true;
                dispatchAction("hide");
            }
        });
    }

    @Override
    public void onBack() {
        dispatchAction("hide");
    }


    @Override public void onLifeNumChange(int currLives) {
        if (closing)
            return;

        // The text comes from livesToBuy(), not from currLives, so it shows the missing count.
        // Re-centering afterwards keeps the label in place when a different digit count changes
        // its width.
        GuiUtil.resetLabText((Label) livesToBuyLab.actor, Integer.toString(livesToBuy()));
        livesToBuyLab.centerRelTL(bg, Consts.PP_GET_LIVES_LIVE_LIVES_TO_BUY_LEFT_OFF, Consts.PP_GET_LIVES_LIVE_LIVES_TO_BUY_TOP_OFF);
    }

    @Override
    public void onCoinNumChange(int currCoinNum) {
        if (closing)
            return;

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

    @Override public void onMessageNumUpdated(int messageNum, boolean firstTime) {
    }
}
