/*
 * Fullscreen popup listing friends as checkable rows in a vertically scrolling table, with a
 * select-all checkbox, an invite button and an accept button. Each friend becomes an Entry holding
 * its row group, its checked flag and its user, and every row starts checked. Accept gathers the
 * ids of checked rows. If there are any, it logs analytics, reports a purchase event and sends a
 * request to those friends. It then dispatches "hide" either way. The close button and back also
 * dispatch "hide".
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.MultiLanguageText;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.Facebook;
import com.me.piggy.Fiksu;
import com.me.piggy.net.NetImage;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.Analytics;
import com.galtara.util.ActorWrapper;

public class AskForLivesPopup extends FullscreenPopup {

	/**
	 * One friend row: a group sized like its background, holding the name text and a checkbox
	 * image named "cb"; refreshEntries later adds the profile picture.
	 */
	private static class Entry {
		public Actor userNameActor;
		public boolean checked;
		public Group gui;
		public Facebook.User user;
		
		public Entry(Skin skin, Facebook.User user, boolean checked_) {
			final Image entryBg = new Image(skin, "sendLives/friend-bg");
			// The row reports the background's size, so the table lays out each row at those
			// dimensions.
			Group group = new Group() {
				@Override
				public float getWidth() {
					return entryBg.getWidth();
				}
				@Override
				public float getHeight() {
					return entryBg.getHeight();
				}
			};
			group.addActor(entryBg);
			userNameActor = MultiLanguageText.createMultiLanguageText("ask-lives-fb-name-multi-lang", user.fullName);
			// Centres the name vertically on the background, then applies a fixed correction; with
			// the background at y 0 and height 80, a 20-high name and a correction of 0, y rises
			// by 30.
			userNameActor.setY(userNameActor.getY() + entryBg.getY() + entryBg.getHeight()/2 - userNameActor.getHeight()/2 + Consts.PP_ASK_ENTRY_FB_NAME_Y_FIX);
			userNameActor.setX(userNameActor.getX() + entryBg.getX() + Consts.PP_ASK_ENTRY_FB_NAME_LEFT_OFF);
			group.addActor(userNameActor);
			
			Image cb = (Image) ActorWrapper.makeImage(skin, (checked_) ? "sendLives/cb-checked" : "sendLives/cb-unchecked")
				.setName("cb")
				.center(Consts.PP_ASK_ENTRY_CHECK_BOX_CENTER_X, Consts.PP_ASK_ENTRY_CHECK_BOX_CENTER_Y)
				.addTo(group)
				.actor;
			// A click anywhere on the row toggles it. setChecked looks up the "cb" image, which
			// exists before any click can arrive.
			group.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent evt, float x, float y) {
					setChecked(!checked);
				}
			});
			
			checked = checked_;
			this.gui = group;
			this.user = user;
		}
		
		/**
		 * Keeps the flag and the checkbox drawable in step, so rows should be toggled only through
		 * this method.
		 */
		public void setChecked(boolean val) {
			checked = val;
			((Image)gui.findActor("cb")).setDrawable(SkinManager.getSkin(), (val) ? "sendLives/cb-checked" : "sendLives/cb-unchecked");
		}
		
		/**
		 * The multi-language name text needs its own disposal call.
		 */
		public void dispose() {
			if (userNameActor != null)
				MultiLanguageText.dispose(userNameActor);
		}
	}
	
	private Table table;
	private Array<Entry> entries;
	
	
	public AskForLivesPopup(Array<Facebook.User> users) {
		Skin skin = SkinManager.getSkin();
		table = new Table();
		entries = new Array<Entry>();
		
		Image bg = new Image(skin, "sendLives/bg");
		bg.setSize(bg.getWidth()*Consts.SPRITE_SCALE, bg.getHeight()*Consts.SPRITE_SCALE);
		ActorWrapper.make(bg).center(Consts.PP_ASK_LIVES_BG_CENTER_X, Consts.PP_ASK_LIVES_BG_CENTER_Y);
		addActor(bg);
		
		Actor xBtn = ActorWrapper.make(GuiUtil.createButton(skin, "sendLives/x-btn"))
				.alignTop(bg, Consts.PP_ASK_LIVES_X_BTN_TOP_BTN_OFF)
				.alignRight(bg, Consts.PP_ASK_LIVES_X_BTN_RIGHT_BTN_OFF)
				.addTo(this).actor;
		xBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				dispatchAction("hide");
			}
		});
		
		Actor acceptBtn = ActorWrapper.make( GuiUtil.createButton(skin, "sendLives/accept-btn") )
				.centerX(Consts.PP_ASK_LIVES_ACCEPT_CENTER_X)
				.alignBottom(bg, Consts.PP_ASK_LIVES_ACCEPT_BOTTOM_OFF)
				.addTo(this).actor;
		Actor inviteBtn = ActorWrapper.make( GuiUtil.createButton(skin, "buttons/invite") )
				.centerX(Consts.PP_ASK_LIVES_INVITE_CENTER_X)
				.alignBottom(bg, Consts.PP_ASK_LIVES_INVITE_BOTTOM_OFF)
				.addTo(this).actor;
		inviteBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				Facebook.getService().invite();
				Analytics.logEvent("invite2");
			}
		});
		acceptBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				// Ids are gathered at click time, so toggles and select-all changes made after
				// construction are counted.
				Array<String> selectedIds = new Array<String>();
				for (Entry entry : entries) {
					if (entry.checked)
						selectedIds.add(entry.user.id);
				}
				// With nothing selected, no request is sent, but the popup still hides.
				if (selectedIds.size > 0) {
					Analytics.logEvent("ask_for_lives");
					Fiksu.getService().uploadPurchaseEvent(Fiksu.PurchaseEvent.ASKED_FRIENDS_FOR_LIVES, 0.0, "n/a");
					Facebook.getService().sendRequest("I need a life!", "ask", selectedIds);
				}
				dispatchAction("hide");
			}
		});
		
		
		ScrollPane scroll = new ScrollPane(table, skin);
		scroll.setBounds(0, 0, Consts.PP_ASK_ENTRY_SCROLL_WIDTH, Consts.PP_ASK_ENTRY_SCROLL_HEIGHT);
		scroll.setFadeScrollBars(false);
		scroll.setScrollingDisabled(true, false);
		ActorWrapper.make(scroll)
				.alignTop(bg, Consts.PP_ASK_ENTRY_SCROLL_TOP_OFF)
				.alignLeft(bg, Consts.PP_ASK_ENTRY_SCROLL_LEFT_OFF)
				.addTo(this);
		
		// "Select all" checkbox
		final Image checkbox = (Image) ActorWrapper.makeImage(skin, "sendLives/cb-checked")
				.center(Consts.PP_ASK_SELECT_ALL_CHECK_BOX_CENTER_X, Consts.PP_ASK_SELECT_ALL_CHECK_BOX_CENTER_Y)
				.addTo(this).actor;
		// Select-all keeps its own flag, starting true to match the initially checked rows. It
		// does not track per-row toggles, so after one row is unchecked, a click on it unchecks
		// every row.
		checkbox.addListener(new ClickListener() {
			boolean checked = true;
			@Override
			  public void clicked(InputEvent evt, float x, float y) {
			    checked = !checked;
			    checkbox.setDrawable(SkinManager.getSkin(), (checked) ? "sendLives/cb-checked" : "sendLives/cb-unchecked");
			    for (Entry entry : entries)
			    	entry.setChecked(checked);
			  }
		  });
		
		
		refreshEntries(users);
	}
	
	
	public void refreshEntries(Array<Facebook.User> users) {
		Skin skin = SkinManager.getSkin();
		Facebook.Service fb = Facebook.getService();
		
		// Only entries is cleared here; new rows are appended to the table below any rows already
		// in it.
		entries.clear();
		for (final Facebook.User req : users) {
			Entry entry = new Entry(skin, req, true);
			entries.add(entry);
			
			// The profile picture comes from the Facebook service by user id and is sized to fixed
			// constants before being centred in the row.
			NetImage pic = fb.loadUserProfilePic(req.id);
			pic.setSize(Consts.PP_ASK_ENTRY_NET_WIDTH, Consts.PP_ASK_ENTRY_NET_HEIGHT);
			ActorWrapper.make(pic).center(Consts.PP_ASK_ENTRY_NET_CENTER_X, Consts.PP_ASK_ENTRY_NET_CENTER_Y).addTo(entry.gui);
			// The frame around the picture is added only when the template name does not contain
			// "piggy".
			if (!Consts.TEMPLATE_NAME.contains("piggy")) {
				ActorWrapper.makeImage(skin, "receiveLives/frame").alignCenter(pic).addTo(entry.gui);
			}
			
			// Each entry is followed by row(), giving a single-column list.
			table.add(entry.gui);
			table.row();
		}
	}

	/**
	 * Releases the name text of every entry currently held in entries.
	 */
	@Override
	public void dispose() {
		for (Entry entry : entries)
			entry.dispose();
	}
	
	@Override
	public void onBack() {
		dispatchAction("hide");
	}
}
