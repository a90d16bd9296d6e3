/*
 * Shows a fullscreen popup that lists incoming Facebook requests in a vertically scrolling table,
 * one row per request with the sender's name, profile picture and a checkbox. The constructor
 * builds the background and the close, accept, invite and select-all controls, then calls
 * refreshEntries, which fills requestEntries and the table. requestEntries is the shared state:
 * the checkbox listeners flip each entry's checked flag, and the accept handler reads those flags.
 * Accept deletes handled requests through the service, grants lives for gifts, sends one life back
 * to all handled senders and drops handled entries. The close button and accept both store the
 * remaining entry count as the message number before hiding.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.MultiLanguageText;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.Facebook;
import com.me.piggy.Facebook.Request;
import com.me.piggy.UserData;
import com.me.piggy.net.NetImage;
import com.me.piggy.screens.GuiUtil;
import com.galtara.services.Analytics;
import com.galtara.util.ActorWrapper;
import com.galtara.util.ResultHandler;
import com.galtara.util.Util;

import java.util.HashMap;
import java.util.Iterator;

public class YourMessagesPopup extends FullscreenPopup {
	private Table table;
	private Array<RequestEntry> requestEntries;
	/**
	 * One row of the list: a group holding the message text and a checkbox image named "cb", which
	 * setChecked finds by that name; a click anywhere on the row toggles checked.
	 */
	private static class RequestEntry {
		public RequestEntry(Skin skin, final Request req, boolean checked) {
			final Image entryBg = new Image(skin, "receiveLives/friend-bg");
			// A plain Group has no size of its own, so width and height are taken from the
			// background image, and the table sizes the row from that.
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
			// Missing data is treated as a gift, and the shared Request itself is changed, so
			// later "send" checks on it also succeed.
			if(req.data==null) 
				req.data = "send";
			
				Group textWrapper = new Group();
				Actor userName = MultiLanguageText.createMultiLanguageText(
					"msgs-fb-name-multi-lang",req.senderName);
				textWrapper.addActor(userName);
			// Only "ask" gets the needs-a-life text; any other value is shown as a gift, with an
			// extra accept line.
			if(req.data.equals("ask")) {
				Label additionalText = 
						new Label(" needs a life!",skin,"fb-msgs-lab");
				
				// The suffix starts where the name ends, and the wrapper gets the summed width and
				// the taller height, so centring the wrapper centres the whole line.
				additionalText.setX(userName.getX()+userName.getWidth());
				textWrapper.addActor(additionalText);
				textWrapper.setWidth(userName.getWidth()+additionalText.getWidth());
				textWrapper.setHeight(
					Math.max(additionalText.getHeight(),
						userName.getHeight()));	
				
				ActorWrapper.make(textWrapper)
					.center(Consts.PP_MESSAGES_ENTRY_NEEDLIFE_CENTER_X,
					Consts.PP_MESSAGES_ENTRY_NEEDLIFE_CENTER_Y)
					.addTo(group);
			}
			else {			
				Label additionalText = 
					new Label(" gave you a life.",skin,"fb-msgs-lab");
				
				additionalText.setX(userName.getX()+userName.getWidth());
				textWrapper.addActor(additionalText);
				textWrapper.setWidth(userName.getWidth()+additionalText.getWidth());
				textWrapper.setHeight(
					Math.max(additionalText.getHeight(),
						userName.getHeight()));	
				
				ActorWrapper.make(textWrapper)
				.center(Consts.PP_MESSAGES_ENTRY_GAVELIFE_CENTER_X,
						Consts.PP_MESSAGES_ENTRY_GAVELIFE_CENTER_Y)
						.addTo(group);
				
				ActorWrapper.makeLabel(skin, "fb-msgs-lab", 
					"Accept and send one back!")
				.center(Consts.PP_MESSAGES_ENTRY_GAVELIFE_2_CENTER_X,
						Consts.PP_MESSAGES_ENTRY_GAVELIFE_2_CENTER_Y)
						.addTo(group);
			}
			ActorWrapper.makeImage(skin, checked?"receiveLives/cb-checked":
				"receiveLives/cb-unchecked")
				.setName("cb")
				.center(Consts.PP_MESSAGES_ENTRY_X_CHECKBOX_CENTER_X,
						Consts.PP_MESSAGES_ENTRY_X_CHECKBOX_CENTER_Y)
					.addTo(group);
			group.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent evt,float x,float y) {
					// This reads the field set at the end of the constructor, which has finished
					// before any click can arrive.
					setChecked(!RequestEntry.this.checked);
				}
			});
			this.checked = checked;
			this.gui = group;
			this.request = req;
		}
		
		/**
		 * Updates the flag and swaps the checkbox drawable; the select-all box is left as it is.
		 */
		public void setChecked(boolean checked) {
			this.checked = checked;
			((Image)gui.findActor("cb")).
			setDrawable(SkinManager.getSkin(),
					checked?"receiveLives/cb-checked":
						"receiveLives/cb-unchecked");
		}
		public boolean checked;
		public Group gui;
		public Request request;
	}
	public YourMessagesPopup(Array<Request> unorderedReqs) {
		super();
		final Skin skin = SkinManager.getSkin();
		table = new  Table();
		requestEntries = new Array<RequestEntry>();
		
		Image bg = new Image(skin,"receiveLives/bg");
		bg.setSize(bg.getWidth()*Consts.SPRITE_SCALE,
				bg.getHeight()*Consts.SPRITE_SCALE);
		ActorWrapper.make(bg).center(Consts.IDEAL_WIDTH/2, Consts.IDEAL_HEIGHT/2);
		addActor(bg);
		Actor xBtn = ActorWrapper.make(GuiUtil.createButton(skin, "receiveLives/x-btn"))
			.alignTop(bg, Consts.PP_MESSAGES_X_BUTTON_TOP_OFF)
			.alignRight(bg, Consts.PP_MESSAGES_X_BUTTON_RIGHT_OFF)	
				.addTo(this).actor;
		xBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e,float x,float y) {
				// Closing keeps every entry, so the stored message count is the number of requests
				// still listed.
				UserData.getInstance().setMessageNum(requestEntries.size,true);
				dispatchAction("hide");
			}
		});
		
		Actor acceptBtn = ActorWrapper.make(
			GuiUtil.createButton(skin, "receiveLives/accept-btn"))
		.centerX(Consts.PP_MESSAGES_ACCEPT_CENTER_X_OFF).
		alignBottom(bg,Consts.PP_MESSAGES_ACCEPT_BOTTOM_OFF)
		.addTo(this).actor;
		
		Actor inviteBtn = ActorWrapper.make(
			GuiUtil.createButton(skin,"buttons/invite"))
			.centerX(Consts.PP_MESSAGES_INVITE_CENTER_X_OFF).
			alignBottom(bg,Consts.PP_MESSAGES_INVITE_BOTTOM_OFF)
			.addTo(this).actor;
		inviteBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e,float x,float y) {
				Facebook.getService().invite();
				Analytics.logEvent("invite2");
			}
		});
		final UserData ud = UserData.getInstance();
		acceptBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e,float x,float y) {
				Array<String> selectedIds = new Array<String>();
				// An explicit iterator is used so handled entries can be removed during the loop.
				for(Iterator<RequestEntry> iter = requestEntries.iterator();
						iter.hasNext(); ) {
					final RequestEntry entry = iter.next();
					// Every checked request is deleted through the service, except a gift that
					// stays listed because lives are full.
					if(entry.checked) {
						if(!entry.request.data.equals("send") || ud.getLives()<Consts.MAX_LIVES)
							Facebook.getService().deleteRequest(entry.request.reqId,
									new ResultHandler<String>() {
										
										@Override
										public void onResult(String res, boolean success) {
											if (success)
												Util.print("Deleted req...");
											
										}
									});
						if(entry.request.data.equals("send")) 
						{
							// Lives are checked per gift: one life short of the maximum with three
							// checked gifts, the first is deleted, adds a life and is removed, and
							// the other two stay listed and undeleted.
							if(ud.getLives()<Consts.MAX_LIVES) {
								ud.addLives(1);
								selectedIds.add(entry.request.senderId);
								iter.remove();
							}
						
						}
						else // someone asked
						{
							// Answering an ask needs no free life, so its sender is always added
							// to the reply list.
							selectedIds.add(entry.request.senderId);
							iter.remove();
						}
					}
				}
				// A single request carries a life to every handled sender; nothing is sent when
				// none were handled.
				if(selectedIds.size>0) {
					Facebook.getService().sendRequest(
						"I sent you a life!","send",selectedIds);
					Analytics.logEvent("receive_lives");
				}
				// What remains are unchecked entries and gifts held back by full lives.
				UserData.getInstance().setMessageNum(requestEntries.size,true);
				dispatchAction("hide");
			}
		});
		ScrollPane scroll = new ScrollPane(table,skin);
		scroll.setBounds(0, 0, Consts.PP_MESSAGES_SCROLL_WIDTH, 
				Consts.PP_MESSAGES_SCROLL_HEIGHT);
		scroll.setFadeScrollBars(false);
		// Horizontal scrolling is off and the bars stay visible, so the list moves only up and
		// down.
		scroll.setScrollingDisabled(true, false);
		ActorWrapper.make(scroll)
			.alignTop(bg, Consts.PP_MESSAGES_SCROLL_TOP_OFF)
			.alignLeft(bg,Consts.PP_MESSAGES_SCROLL_LEFT_OFF)
			.addTo(this);
		final Image checkbox= (Image)
			ActorWrapper.makeImage(skin, "receiveLives/cb-unchecked")
				.center(Consts.PP_MESSAGES_SELECT_ALL_CHECK_BOX_CENTER_X,
				Consts.PP_MESSAGES_SELECT_ALL_CHECK_BOX_CENTER_Y)
					.addTo(this).actor;
		checkbox.addListener(new ClickListener() {
			// The select-all state lives only in this listener and starts unchecked; toggling
			// single rows does not change it.
			boolean checked = false;
			@Override
			public void clicked(InputEvent evt,float x,float y) {
				checked = !checked;
				checkbox.setDrawable(SkinManager.getSkin(),checked?
					"receiveLives/cb-checked":
					"receiveLives/cb-unchecked");
				for(RequestEntry entry : requestEntries) {					
					entry.setChecked(checked);			
				}
			}
		});
		
		refreshEntries(unorderedReqs);
	}
	
	/**
	 * Rebuilds requestEntries from the given requests, interleaving senders so that one sender's
	 * many requests do not sit together.
	 */
	public void refreshEntries(Array<Request> unorderedReqs) {
		final Skin skin = SkinManager.getSkin();
		// group requests by sender id, then take one per sender per round
		final Facebook.Service fb = Facebook.getService();
		HashMap<String,Array<Request>> reqMap = 
				new HashMap<String,Array<Request>>();
		requestEntries.clear();
		for(Request req : unorderedReqs) {
			if(reqMap.containsKey(req.senderId))
				reqMap.get(req.senderId).add(req);
			else
			{
				Array<Request> arr = new Array<Request>();
				arr.add(req);
				reqMap.put(req.senderId, arr);
			}
		}
		
		// autocheck counts free life slots: asks are always pre-checked, and gifts only while it
		// is positive. With a maximum of 5 and 3 lives it is 2, so the first two gifts met are
		// checked.
		int autocheck = (int) Consts.MAX_LIVES -(int)UserData.getInstance().getLives();
		// Each pass takes the last request of every sender in HashMap order, and a sender is
		// dropped on the first pass that finds its list empty.
		while(!reqMap.isEmpty()) 
			for(Iterator<Array<Request>> iter = reqMap.values().iterator();iter.hasNext();) {
				Array<Request> arr = iter.next();
				if(arr.size==0) {
					iter.remove();
					continue;
				}
				Request req = arr.pop();
				// The entry is built before the data check because its constructor turns null data
				// into "send".
				RequestEntry entry = new RequestEntry(skin, req,autocheck>0||"ask".equals(req.data));
				if(req.data.equals("send"))
					autocheck--;
				requestEntries.add(entry);

				// The picture and frame are added after the row's text and checkbox, so they are
				// drawn above the background.
				NetImage pic = fb.loadUserProfilePic(req.senderId);
				
				pic.setSize(Consts.PP_MESSAGES_ENTRY_NET_WIDTH, 
						Consts.PP_MESSAGES_ENTRY_NET_HEIGHT);
				ActorWrapper.make(pic)
					.center(Consts.PP_MESSAGES_ENTRY_NET_CENTER_X, 
					Consts.PP_MESSAGES_ENTRY_NET_CENTER_Y)
				.addTo(entry.gui);
				
				ActorWrapper.makeImage(skin,"receiveLives/frame")
					.alignCenter(pic).addTo(entry.gui);
				
				table.add(entry.gui);
				table.row();
			}
	}
	@Override
	public void onBack() {
		// Back hides the popup without storing the message count.
		dispatchAction("hide");
	}
}
