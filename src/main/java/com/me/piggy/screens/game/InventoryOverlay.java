/*
 * Abstract overlay that shows the player's stock of the mine boost and handles taps on it. A click
 * sends OPEN_BUY through onAction when the stock is empty. It then asks the Listener whether the
 * mine may be used, and if UserData takes one from stock, it reports the use. The count is
 * refreshed after each click and whenever UserData reports items added or used. Subclasses decide
 * what onAction does.
 */
package com.me.piggy.screens.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.piggy.Consts;
import com.me.piggy.UserData;
import com.me.piggy.boosts.views.MineView;
import com.me.piggy.overlays.Overlay;

public abstract class InventoryOverlay extends Overlay 
                                    implements UserData.ChangeListener {
    public static final String OPEN_BUY = "OPEN_BUY";

    public interface Listener {
        void onUseItem(String boostId);
        boolean canUseItem(String boostId);
    }

    private MineView mineView;
    private Listener mListener;


    public void createMine() {
        mineView = new MineView();
        mineView.setBoostCount(UserData.getInstance().getItemQty("MINE"));
        mineView.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(UserData.getInstance().getItemQty("MINE") < 1) {
                    // This does not end the click: with zero stock OPEN_BUY is sent, and the use
                    // attempt below still runs.
                    InventoryOverlay.this.onAction(OPEN_BUY, "MINE");
                }
                if(mListener != null && mListener.canUseItem("MINE")) {
                    // onUseItem is reported only when UserData actually takes a mine from stock.
                    if(UserData.getInstance().tryUsingItem("MINE")) {
                        mListener.onUseItem("MINE");
                    }
                }
                // Refreshes after every click, whether or not an item was used.
                refresh();
            }
            
        });
        mineView.setPosition(Consts.INGAME_MINE_X, Consts.INGAME_MINE_Y);
        addActor(mineView);
    }

    public abstract void onAction(String type, String itemId);
    
    public void refresh() {
        // Update boost counts
        if(mineView != null) mineView.setBoostCount(UserData.getInstance().getItemQty("MINE"));
    }

    public InventoryOverlay(Listener listener) {
        mListener = listener;

        createMine();

        // Registers with UserData so stock changes made outside this overlay update the shown
        // count.
        UserData.addChangeListener(this);
    }

    // UserData.ChangeListener
    public void onCoinNumChange(int currCoinNum) {}
    // UserData.ChangeListener
    public void onLifeNumChange(int currLives) {}
    // UserData.ChangeListener
    public void onItemAdded(String itemId, int qty) { refresh(); }
    // UserData.ChangeListener
    public void onItemUsed(String id) { refresh();  }
    // UserData.ChangeListener
    public void onBoostActivated(String id) {}
    // UserData.ChangeListener
    public void onProgressUpdated() {}
    
    // UserData.ChangeListener
    public void onMessageNumUpdated(int n, boolean b) {}
}
