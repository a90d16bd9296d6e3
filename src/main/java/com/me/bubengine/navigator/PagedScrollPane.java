/*
 * Pages through its content horizontally, with one content-table cell per page sized to the pane's
 * width and a separate index table of clickable markers exposed through getIndexTable. While the
 * user pans or flings, act derives the page from the scroll offset and notifies the listener;
 * otherwise it holds the offset on the current page.
 */
package com.me.bubengine.navigator;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.me.bubengine.SkinManager;
import com.galtara.util.Util;

public class PagedScrollPane extends ScrollPane {
	
	public interface Listener {
		public void onPageChange(int current);
	}
	
	private Listener mListener;
	private Table mContent;
	private Table mIndexTable;
	private int mPageIndex = 0;
	private float mLastWidth;
	
	public PagedScrollPane() {
		super(new Table());
		mContent = (Table) getWidget();
		mIndexTable = new Table();
		setFlingTime(0.1f);
	}
	
	public void setListener(Listener l) {
		mListener = l;
	}
	
	public void addPage(Actor content) {
		Skin skin = SkinManager.getSkin();
		
		Button caption = new Button(skin, "hidden");
		Image pageMarker = new Image(skin, "index-tab");
		
		pageMarker.setOrigin(pageMarker.getWidth() / 2, pageMarker.getHeight() / 2);
		caption.add(pageMarker);
		
		float padding = 10;
		
		mContent.add(content).expandY().fillY();
		mIndexTable.add(caption).pad(padding);
			
		updateIndexTable();
		
		// This is captured after the cell is added, so pageNum is this page's 1-based position and
		// the marker jumps to pageNum - 1.
		final int pageNum = getPageNum();
		
		caption.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				jumpToPage(pageNum - 1);
			}
		});
	}
		
	private void _setPageIndex(int newIndex, boolean fireEvent) {
		mPageIndex = newIndex;
		
		if (fireEvent && mListener != null)
			mListener.onPageChange(mPageIndex);
	}
	
	public void jumpToPage(int page) {		
		int index = page;
		index = Util.clampi(index, getPageNum() - 1);
		
		_setPageIndex(index, true);
		
		// scrollX sets the target offset and visualScrollX moves the visible offset there too, so
		// the jump shows at once instead of animating.
		scrollX(getWidth() * index);
		visualScrollX(getWidth() * index);
		updateIndexTable();	
	}
	
	public Table getIndexTable() {
		return mIndexTable;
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
			for (Cell<?> cell : mContent.getCells())
				cell.width(width);	
			mContent.invalidate();
			layout();
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (getWidth() != mLastWidth) {
			resizeCells();
			mLastWidth = getWidth();
		}
		
		if (isPanning() || isDragging() || isFlinging()) {
			// Adding 0.5 before truncating rounds to the nearest page: on a 400-wide pane, an
			// offset of 650 gives 1.625 + 0.5 = 2.125, which is page 2.
			int page = (int) ((getScrollX() / getWidth()) + 0.5f);
			page = Util.clampi(page, getPageNum() - 1);

			if (mPageIndex != page) {
				_setPageIndex(page, true);
				updateIndexTable();
			}
		} else {
			// When idle, the offset is pinned to the current page every frame, which makes a
			// released drag settle on a page boundary.
			scrollX(getWidth() * mPageIndex);
		}
	}
	
	public void updateIndexTable() {		
		int i = 0;
		for (Cell<Actor> cell : mIndexTable.getCells()) {
			Actor c = cell.getActor();
			
			// The current marker gets a 32-pixel cell and a looping pulse of ±0.1 scale over 0.8
			// seconds, while the others get 16-pixel cells; clearing actions first stops pulses
			// from stacking on repeated calls.
			if (getPageIndex() == i) {
				c.clearActions();
				c.setScale(1, 1);
				c.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.4f), Actions.scaleBy(-0.1f, -0.1f, 0.4f))));					
				cell.width(32);
				cell.height(32);
			} else {
				c.clearActions();
				c.setScale(1, 1);
				cell.width(16);
				cell.height(16);			
			}
			
			i++;
		}
		
	
		mIndexTable.invalidate();
	}
}
