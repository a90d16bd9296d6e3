/*
 * Row of page tabs for a PagedScrollPane, one tab per page placed 50 units apart. Each frame a
 * highlighted tab and a bobbing boat image follow the pane's current page. Touching a tab jumps
 * the pane to that page.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.SkinManager;
import com.galtara.util.Util;

public class PagedScrollIndex extends Group {
    private Array<Image> mIndexButtons;
    private PagedScrollPane mScroll;
    private Image mBoat;
    private Image mCurrentButton;

    private float mTime = 0;

    public PagedScrollIndex(final PagedScrollPane scroll, Vector2[] points, boolean[] locked) {
        mScroll = scroll;
        mIndexButtons = new Array<Image>();
        mBoat = new Image(SkinManager.getSkin(), "boat");
        mCurrentButton = new Image(SkinManager.getSkin(), "index_tab_on");
        // The highlight ignores touch so that touches reach the tab beneath it.
        mCurrentButton.setTouchable(Touchable.disabled);
        // The boat is added before the tabs and the highlight after them, so the boat draws behind
        // the tabs and the highlight draws on top.
        if (scroll.getPageNum() > 0)
            addActor(mBoat);

        for (int i = 0; i < scroll.getPageNum(); ++i) {
            // locked is indexed once per page, so it needs at least getPageNum() entries.
            Image indexButton = makeIndexButton(scroll, i, locked[i], i * 50, 0);
            mIndexButtons.add(indexButton);
            addActor(indexButton);
        }

        if (scroll.getPageNum() > 0)
            addActor(mCurrentButton);
    }

    public static Image makeIndexButton(final PagedScrollPane scroll, final int index, boolean locked, float x, float y) {
        final Image icon = new Image(SkinManager.getSkin(), "index_tab_off");
        icon.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The jump happens on touch down, without waiting for release.
                scroll.jumpToPage(index);
                return true;
            }
        });
        icon.setPosition(x, y);
        return icon;
    }

    public Array<Image> getIndexButtons() {
        return mIndexButtons;
    }

    @Override
    public float getWidth() {
        // Spans from the first tab's x to the last tab's x, without the last tab's own width: tabs
        // at 0, 50 and 100 give 100. The width is zero when there are no tabs.
        return mIndexButtons.size > 0 ? mIndexButtons.get(mIndexButtons.size - 1).getX() - mIndexButtons.get(0).getX() : 0;
    }

    @Override
    public float getHeight() {
        return mIndexButtons.size > 0 ? mIndexButtons.get(0).getHeight() : 0;
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        mTime += dt;

        if (mScroll.getPageNum() > 0) {
            // The pane's current page index selects which tab the boat and highlight follow.
            Image button = mIndexButtons.get(mScroll.getPageIndex());

            // Bob the boat above the current page's tab
            mBoat.setPosition(button.getX() + Util.cosf(mTime * 0.8f) * 3 - 3, button.getY() + Util.sinf(mTime * 1.6f) * 4 + 10);
            mCurrentButton.setPosition(button.getX(), button.getY());
        }
    }
}
