/*
 * Help popup with a vertically scrolling image of help items and an optional close button. Nine
 * invisible strips laid over that image feed digits into a small cheat-code matcher. Each Cheat
 * keeps its own progress index into its digit sequence, and enteredDigit advances or resets each
 * cheat in turn. A completed sequence runs that cheat's action, plays a sound, logs an analytics
 * event and resets the progress of every cheat.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.Prefs;
import com.me.piggy.SoundManager;
import com.me.piggy.UpdateManager;
import com.me.piggy.UserData;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.Analytics;

public class HelpPopup extends FullscreenPopup {

    private Array<Cheat> cheats;

    /**
     * Codes that share a prefix advance together: after 1,2,3,3,2 the first two cheats both wait
     * at index 5, and the final digit decides which one fires.
     */
    private static Array<Cheat> initCheats() {
        Array<Cheat> cheats = new Array<Cheat>();
        cheats.add(new Cheat(1, 2, 3, 3, 2, 1) {
            @Override public void action() {
                UserData.getInstance().addCoins(1000);
            }
        });
        cheats.add(new Cheat(1, 2, 3, 3, 2, 2) {
            @Override public void action() {
                UserData.getInstance().addCoins(-UserData.getInstance().getCoinNum());
            }
        });
        cheats.add(new Cheat(1, 4, 1, 4) {
            @Override public void action() {
                UpdateManager.testUpdate();
            }
        });
        cheats.add(new Cheat(1, 3, 1, 3) {
            @Override public void action() {
                UpdateManager.forceUpdate();
            }
        });
        // These three share 4,5,6,6 and pick experiment group 0, 1 or 2 by their last digit.
        cheats.add(new Cheat(4, 5, 6, 6, 1) {
            @Override public void action() {
                Prefs.setExpGroup(0);
            }
        });
        cheats.add(new Cheat(4, 5, 6, 6, 2) {
            @Override public void action() {
                Prefs.setExpGroup(1);
            }
        });
        cheats.add(new Cheat(4, 5, 6, 6, 3) {
            @Override public void action() {
                Prefs.setExpGroup(2);
            }
        });
        return cheats;
    }

    /**
     * A digit equal to a cheat's expected one advances its index, or fires it at the last
     * position. Any other digit resets that cheat to 0 without testing the digit as a fresh start.
     * Entering 1,1,4,1,4 does not complete code 1,4,1,4: the second 1 resets it, so the count
     * restarts from the later 1.
     */
    public void enteredDigit(int digit) {
        boolean match = false;
        for (Cheat cheat : cheats) {
            if (cheat.codeIdx < cheat.code.length && cheat.code[cheat.codeIdx] == digit) {
                if (cheat.codeIdx == cheat.code.length - 1) {
                    cheat.action();
                    SoundManager.play("money");
                    Analytics.logEvent("used_cheat");
                    match = true;
                    // break leaves later cheats untouched for this digit; the reset loop below
                    // clears them anyway.
                    break;
                } else {
                    cheat.codeIdx++;
                }
            } else {
                cheat.codeIdx = 0;
            }
        }
        if (match)
            for (Cheat cheat : cheats)
                cheat.codeIdx = 0;
    }

    public HelpPopup(boolean hasCloseBtn) {
        Skin skin = SkinManager.getSkin();

        Image bg = new Image(skin, "info/help_bg");
        GuiUtil.resizeImage(bg);
        bg.setPosition(Consts.PP_HELP_X, Consts.PP_HELP_Y);
        Image btnX = GuiUtil.createButton(skin, "buttons/x");
        GuiUtil.resizeImage(btnX);
        btnX.setPosition(bg.getX() + bg.getWidth() + Consts.PP_HELP_X_BTN_X_OFF, bg.getY() + bg.getHeight() + Consts.PP_HELP_X_BTN_Y_OFF);
        btnX.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                dispatchAction("hide");
            }
        });
        addActor(bg);
        if (hasCloseBtn)
            addActor(btnX);

        // content is sized from the image so the scroll pane knows the full scrollable height.
        Group content = new Group();
        Image helpItems = new Image(skin, "info/help_items");
        content.addActor(helpItems);
        content.setSize(helpItems.getWidth(), helpItems.getHeight());


        ScrollPane scroll = new ScrollPane(content, SkinManager.getSkin());
		scroll.setPosition(Consts.PP_HELP_BUBBLE_TYPE_X, Consts.PP_HELP_BUBBLE_TYPE_Y);
		scroll.setSize(Consts.PP_HELP_BUBBLE_TYPE_SIZE_X, Consts.PP_HELP_BUBBLE_TYPE_SIZE_Y);
        scroll.setScrollingDisabled(true, false);
        scroll.setFadeScrollBars(false);
        addActor(scroll);

        // Invisible rows over the help items; tapping them enters cheat code digits 1-9
        for (int i = 0; i < 9; i++) {
            // Copied into a final local so each listener captures its own digit.
            final int num = i + 1;
            Image btn = new Image(skin, "hidden");
            // Each strip is one ninth of the image height, and y grows upward in scene2d, so digit
            // 1 sits at the top. For a height of 900, strip 1 spans 800 to 900 and strip 9 spans 0
            // to 100.
            btn.setSize(helpItems.getWidth(), helpItems.getHeight() / 9);
            btn.setPosition(0, helpItems.getHeight() - helpItems.getHeight() / 9 * (i + 1));
            btn.addListener(new ClickListener() {
                @Override public void clicked(InputEvent e, float x, float y) {
                    enteredDigit(num);
                }
            });
            content.addActor(btn);
        }
        // enteredDigit reads cheats, which is assigned here at the end of construction.
        cheats = initCheats();

    }


    private static abstract class Cheat {
        public int codeIdx;
        public int[] code;

        public Cheat(int... code) {
            this.code = code;
        }
        public abstract void action();
    }

    @Override
    public void onBack() {
        dispatchAction("hide");
    }
}
