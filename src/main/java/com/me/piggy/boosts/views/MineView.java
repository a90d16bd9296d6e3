/*
 * In-game mine boost icon: a scaled mine image with a pulsing eye glow on top, plus either a
 * centred quantity label or a wobbling plus button. The constructor builds every actor, starts the
 * glow, then reads the stored mine count from UserData. After that, callers push count changes
 * through setBoostCount.
 */
package com.me.piggy.boosts.views;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.UserData;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.GuiUtil;
import com.galtara.util.Util;

public class MineView extends BoostView {

    /**
     * Item key looked up in UserData for the owned mine quantity.
     */
    public static final String ITEM_ID = "MINE";
    
    private Image	 plusBtn;
    private Label	 itemCountLabel;
    private Image eyeGlow;
    
    public MineView() {
        
        Image bombBg = new Image(SkinManager.getSkin(), "boosts/mine");
        // Same 1.15 scale as the eye glow below, so the two images stay aligned.
        bombBg.setScale(1.15f);
        bombBg.setTouchable(Touchable.enabled);
        addActor(bombBg);
        
        // The label and the plus button are created but not added here; setBoostCount adds exactly
        // one of them.
        itemCountLabel = new Label("", SkinManager.getSkin(), "inventory_qty_lab");
        itemCountLabel.setPosition(Consts.INGAME_MINE_COUNT_X - itemCountLabel.getWidth()/2f, 
                                    Consts.INGAME_MINE_COUNT_Y);
        itemCountLabel.setTouchable(Touchable.disabled);
        itemCountLabel.setName("qty");

        plusBtn = GuiUtil.createButton(SkinManager.getSkin(), "boosts/boost_menu_plus_btn");
        plusBtn.setSize(plusBtn.getWidth()*0.7f, plusBtn.getHeight()*0.7f);
        plusBtn.setPosition(Consts.INGAME_MINE_PLUS_BTN_X, Consts.INGAME_MINE_PLUS_BTN_Y);
        // The wobble action never ends, so the plus button keeps moving whenever it is attached.
        plusBtn.addAction(Actions.forever(new CustomActions.Wobble(0.5f, -0.6f, 0.1f, 0.1f)));
        plusBtn.setName("plus");
        
        eyeGlow = new Image(SkinManager.getSkin(), "boosts/mine_eye_glow");
        eyeGlow.setTouchable(Touchable.disabled);
        eyeGlow.setScale(1.15f);
        addActor(eyeGlow);

        playIdleAnim();
        
        // Must run after itemCountLabel and plusBtn exist, because setBoostCount removes and
        // re-adds them.
        setBoostCount(UserData.getInstance().getItemQty(ITEM_ID));
    }
    
    @Override
    public void playIdleAnim() {
        // The action returns false from act, so it never finishes; each call to playIdleAnim
        // stacks one more such action on eyeGlow.
        eyeGlow.addAction(new Action() {
            
            float mTimer;
            
            @Override
            public boolean act(float delta) {

                mTimer += delta;
                // Only alpha changes, following Util.periodicTri of the elapsed time; RGB stays
                // white.
                actor.setColor(1,1,1, Util.periodicTri(mTimer, 0.5f));
                return false;
            }
        });
        
    }
    
    @Override
    public void playCurrentlyUsingAnim() {
        
    }
    
    @Override
    public void setBoostCount(float newCount) {
        // Detaching both first leaves exactly one of them as a child after this call; calling
        // remove on an actor with no parent does nothing.
        itemCountLabel.remove();
        plusBtn.remove();
        
        // Only an exact zero shows the plus button; a fractional count such as 0.5 is not zero and
        // is shown as "0" after the int cast.
        if (newCount == 0) {
            addActor(plusBtn);
        } else {
            itemCountLabel.setText(Integer.toString((int)newCount));
            // The width is reset to the new text's preferred width before recentring; for example,
            // a width of 20 puts x at INGAME_MINE_COUNT_X - 10.
            itemCountLabel.setWidth(itemCountLabel.getPrefWidth());
            itemCountLabel.setX(Consts.INGAME_MINE_COUNT_X - itemCountLabel.getWidth()/2f);
            addActor(itemCountLabel);
        }
    }
}
