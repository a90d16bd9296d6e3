/*
 * ScrollPane whose content is a single-row table of full-width pages. It snaps horizontally to the
 * current page when idle, and it updates the page index while the user drags or flings, notifying
 * an optional listener when the index changes. act resizes the cells whenever the pane's width
 * changes.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galtara.util.Util;

public class PagedScrollPane extends ScrollPane {
    public interface Listener {
        public void onPageChange(int pageIndex);
    }

    private int mPageIndex = 0;
    private Table mContent;
    private Listener mListener;

    private float mLastWidth;

    public PagedScrollPane() {
        super(new Table());

        mContent = (Table) super.getWidget();

        setFlingTime(0.1f);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void addPage(Actor page) {
        // Every page goes into the same row, so pages sit side by side and page i starts at i
        // times the pane width once the cells are resized.
        mContent.add(page).expandY().fillY();
    }

    private void _setPageIndex(int i, boolean fireEvent) {
        mPageIndex = i;
        if (fireEvent && mListener != null)
            mListener.onPageChange(mPageIndex);
    }

    public void jumpToPage(int i) {
        // The requested index is bounded through Util.clampi against the last page index before
        // use.
        i = Util.clampi(i, getPageNum() - 1);

        _setPageIndex(i, true);
        scrollX(getWidth() * i);
        // Setting the visual scroll as well moves the displayed position at once, so the jump
        // shows no scroll animation.
        visualScrollX(getWidth() * i);
    }

    public int getPageNum() {
        return mContent.getCells().size;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    private void resizeCells() {
        float width = getWidth();
        if (mContent != null) {
            for (Cell<?> cell : mContent.getCells()) {
                cell.width(width);
            }
            mContent.invalidate();
            layout();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Each page spans the full pane width
        if (getWidth() != mLastWidth) {
            resizeCells();
            mLastWidth = getWidth();
        }

        // Snap to the current page when idle, otherwise track the nearest page
        if (!isPanning() && !isDragging() && !isFlinging()) {
            scrollX(getWidth() * mPageIndex);
        } else {
            // Rounds the scroll position to the nearest page: width 400 and scrollX 650 give 1.625
            // plus 0.5, which becomes page 2.
            int newIndex = (int)(getScrollX() / getWidth() + 0.5f);
            newIndex = Util.clampi(newIndex, getPageNum() - 1);
            if (mPageIndex != newIndex)
                _setPageIndex(newIndex, true);
        }
    }
}
