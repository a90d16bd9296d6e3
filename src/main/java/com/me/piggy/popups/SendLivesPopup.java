/*
 * Builds a fullscreen popup listing users in a vertically scrolling table, each row showing a
 * profile picture, a name and a checkbox. Selection state lives in the Entry objects held in
 * entries. The accept button collects the ids of checked entries and, when there are any, sends
 * one request through the Facebook service. The close button, the accept button and a back press
 * all dispatch "hide" to the popup's action listeners, so whoever listens does the actual closing.
 * The select-all checkbox flips its own state and pushes it onto every entry.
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
import com.me.piggy.net.NetImage;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.Analytics;
import com.galtara.util.ActorWrapper;

public class SendLivesPopup extends FullscreenPopup{
	private Table table;
	private Array<Entry> entries;

	public SendLivesPopup(Array<Facebook.User> users) {
		Skin skin = SkinManager.getSkin();

		table = new Table();
		entries = new Array<SendLivesPopup.Entry>();

		Image bg = new Image(skin, "sendLives/send-lives-bg");
		bg.setSize(bg.getWidth() * Consts.SPRITE_SCALE, bg.getHeight() * Consts.SPRITE_SCALE);
		ActorWrapper.make(bg).center(Consts.IDEAL_WIDTH / 2, Consts.IDEAL_HEIGHT / 2);
		addActor(bg);

		Actor xBtn = ActorWrapper.make(GuiUtil.createButton(skin, "sendLives/x-btn")).alignTop(bg, Consts.PP_SEND_LIVES_X_BTN_TOP_OFF).alignRight(bg, Consts.PP_SEND_LIVES_X_BTN_RIGHT_OFF).addTo(this).actor;
		xBtn.addListener(new ClickListener(){ @Override public void clicked(InputEvent e, float x, float y) {
			dispatchAction("hide");
		}});

		Actor acceptBtn = ActorWrapper.make(GuiUtil.createButton(skin, "sendLives/accept-btn")).centerX(Consts.PP_SEND_LIVES_ACCEPT_BTN_X).alignBottom(bg, Consts.PP_SEND_LIVES_ACCEPT_BTN_BOTTOM_OFF).addTo(this).actor;
		Analytics.logEvent("Open Send Lives");
		acceptBtn.addListener(new ClickListener(){ @Override public void clicked(InputEvent e, float x, float y) {
			Array<String> selectedIds = new Array<String>();
			for(Entry entry: entries)
				if(entry.checked)
					selectedIds.add(entry.user.id);
			// With nothing selected, the request and its analytics event are skipped, but "hide"
			// is still dispatched below.
			if(selectedIds.size > 0){
				Facebook.getService().sendRequest("I sent you a life!", "send", selectedIds);
				Analytics.logEvent("Send Lives");
			}
			dispatchAction("hide");
		}});

		ScrollPane scroll = new ScrollPane(table, skin);
		scroll.setBounds(0, 0, Consts.PP_SEND_LIVES_ENTRY_SCROLL_WIDTH, Consts.PP_SEND_LIVES_ENTRY_SCROLL_HEIGHT);
		scroll.setFadeScrollBars(false);
		// Horizontal scrolling is turned off and vertical scrolling kept, so the list moves only
		// up and down.
		scroll.setScrollingDisabled(true, false);
		ActorWrapper.make(scroll).alignTop(bg, Consts.PP_SEND_LIVES_ENTRY_SCROLL_Y).alignLeft(bg, Consts.PP_SEND_LIVES_ENTRY_SCROLL_X).addTo(this);

		Image checkbox = (Image) ActorWrapper.makeImage(skin, "sendLives/cb-checked").center(Consts.PP_SEND_LIVES_SELECT_ALL_CHECK_BOX_CENTER_X, Consts.PP_SEND_LIVES_SELECT_ALL_CHECK_BOX_CENTER_Y).addTo(this).actor;
		checkbox.addListener(new ClickListener()
		{
			// Starts true to match the cb-checked image above. It lives only in this listener, so
			// ticking entries one by one never changes it. A click sets every entry to the new
			// state rather than toggling each entry.
			boolean checked = true;

			@Override
			public void clicked(InputEvent evt, float x, float y) {
				checked = !checked;
				checkbox.setDrawable(SkinManager.getSkin(), checked ? "sendLives/cb-checked" : "sendLives/cb-unchecked");
				for(Entry entry: entries)
					entry.setChecked(checked);
			}
		});

		refreshEntries(users);



	}

	/**
	 * Creates one Entry per user, each starting checked, and adds its row to the table as a row of
	 * its own. The profile picture comes from the Facebook service and is centred at a fixed spot
	 * in the row.
	 */
	public void refreshEntries(Array<Facebook.User> users){
		Skin skin = SkinManager.getSkin();
		Facebook.Service fb = Facebook.getService();
		entries.clear();
		for(Facebook.User req: users){
			Entry entry = new Entry(skin, req, true);
			entries.add(entry);
			NetImage pic = fb.loadUserProfilePic(req.id);
			pic.setSize(Consts.PP_SEND_LIVES_ENTRY_NET_WIDTH, Consts.PP_SEND_LIVES_ENTRY_NET_HEIGHT);
			ActorWrapper.make(pic).center(Consts.PP_SEND_LIVES_ENTRY_NET_CENTER_X, Consts.PP_SEND_LIVES_ENTRY_NET_CENTER_Y).addTo(entry.gui);
			// The frame image is layered over the picture only when the template name does not
			// contain "piggy".
			if(!Consts.TEMPLATE_NAME.contains("piggy")){
				ActorWrapper.makeImage(skin, "receiveLives/frame").alignCenter(pic).addTo(entry.gui);
			}
			table.add(entry.gui);
			table.row();
		}
	}

	@Override
	public void onBack() {
		dispatchAction("hide");
	}

	private static class Entry{
		public boolean checked;
		public Group gui;
		public Facebook.User user;

		public Entry(final Skin skin, Facebook.User user, boolean checked){
			final Image entryBg = new Image(skin, "sendLives/friend-bg");
			// The group reports the background image's size as its own, so the table lays out each
			// row at that size.
			Group group = new Group()
			{
				@Override public float getWidth() { return entryBg.getWidth(); }
				@Override public float getHeight() { return entryBg.getHeight();}
			};
			group.addActor(entryBg);

			Actor multiLangName = MultiLanguageText.createMultiLanguageText("send-lives-fb-name-multi-lang", user.fullName);
			// Places the name at the vertical middle of the background plus a fixed fix-up offset,
			// and a fixed distance in from its left edge.
			multiLangName.setY(multiLangName.getY() + entryBg.getY() + entryBg.getHeight() / 2 +  Consts.PP_SEND_LIVES_ENTRY_FB_NAME_Y_FIX);
			multiLangName.setX(multiLangName.getX() + entryBg.getX() + Consts.PP_SEND_LIVES_ENTRY_FB_NAME_LEFT_OFF);
			group.addActor(multiLangName);

			// Named "cb" so that setChecked can find this image again to swap its drawable.
			ActorWrapper.makeImage(skin, checked ? "sendLives/cb-checked" : "sendLives/cb-unchecked").setName("cb").center(Consts.PP_SEND_LIVES_ENTRY_CHECK_BOX_X, Consts.PP_SEND_LIVES_ENTRY_CHECK_BOX_Y).addTo(group);

			group.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent evt, float x, float y) {
					// A click anywhere on the row toggles that entry.
					setChecked(!Entry.this.checked);
				}
			});

			this.checked = checked;
			this.gui = group;
			this.user = user;

		}

		/**
		 * Keeps the flag and the checkbox image in step; the accept handler reads only the flag.
		 */
		public void setChecked(boolean checked) {
			this.checked = checked;
			((Image) gui.findActor("cb")).setDrawable(SkinManager.getSkin(), checked ? "sendLives/cb-checked" : "sendLives/cb-unchecked");
		}

	}

}
