/*
 * Builds the level-map screen: a scrolling map on its own background stage, and a HUD stage above
 * it with back, invite and receive buttons. It routes popup actions and message-count changes into
 * that UI. initContents creates both stages and the one popup navigator that the map, the HUD and
 * this screen share. It also starts async Facebook queries, whose callbacks later open popups or
 * update the message count. render picks the input target each frame, and dispose unregisters the
 * screen, the HUD and the HUD's direct children from UserData.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.me.bubengine.SkinManager;
import com.me.bubengine.navigator.Navigator;
import com.me.piggy.Consts;
import com.me.piggy.Facebook;
import com.me.piggy.FriendStats;
import com.me.piggy.GuiUtils;
import com.me.piggy.MusicManager;
import com.me.piggy.Store;
import com.me.piggy.UpdateManager;
import com.me.piggy.UserData;
import com.me.piggy.WadManager;
import com.me.piggy.net.NetImage;
import com.me.piggy.popups.AskForLivesPopup;
import com.me.piggy.popups.EmptyPopup;
import com.me.piggy.popups.Popup;
import com.me.piggy.popups.PopupDisplayer;
import com.me.piggy.popups.PopupNavigator;
import com.me.piggy.popups.SendLivesPopup;
import com.me.piggy.popups.SimplePopups;
import com.me.piggy.popups.YourMessagesPopup;
import com.me.piggy.screens.GuiUtil;
import com.me.piggy.screens.ScreenBase;
import com.me.piggy.screens.menu.MenuScreen;
import com.galtara.services.Analytics;
import com.galtara.services.Logger;
import com.galtara.util.ActorWrapper;
import com.galtara.util.AlignedScalingViewport;
import com.galtara.util.Alignment;
import com.galtara.util.ResultHandler;
import com.galtara.util.Util;

import java.util.HashMap;

public class MapScreen extends ScreenBase implements PopupDisplayer.ActionListener, UserData.ChangeListener
{
	public static final String TAG = "com.me.piggy.screens.maps.MapScreen";
	private InputMultiplexer multiInput;
	private Table highscoreTable;
	private Group hud;
	private PopupNavigator popupNav;
	private Stage bgStage;
	/**
	 * Maps a level index to the table of friend pictures shown by that level's icon; it is created
	 * in initContents, so refreshFriendStats must not run before that.
	 */
	private HashMap<Integer, Table> profilePics;
	/**
	 * Static, so it outlives screen instances: the send-lives offer is tried only by the first
	 * MapScreen whose initContents runs while logged in, and later instances see false.
	 */
	private static boolean sendLivesRequest = true; 
	
	protected MapScrollPane mMapScrollPane;
	protected MapIconsData mMapIconsData;
	
	@Override
	public void goBack ()
	{
		// Back always leads to the menu, both from the back button and from any other goBack
		// caller.
		Navigator.setScreen (new MenuScreen());		
	}
	
	public void refreshFriendStats ()
	{
		// Does nothing while logged out; otherwise each reported friend adds a framed picture
		// beside the icon of that friend's level.
		if (Facebook.getService ().isLoggedIn())
		{
			// Sized by the total level count, so a reported level outside 0..count-1 throws
			// ArrayIndexOutOfBoundsException; the counts are local to this call, while profilePics
			// persists between calls.
			final int [] friendsOnThisLevel = new int[WadManager.wad.getTotalLevelNum()];
			Logger.debug (TAG, "refreshFriendStats");
			FriendStats.getFriendLevels (new FriendStats.FriendLevelListener()
			{
				@Override
				public void onReceiveMapData (String username, int level, NetImage profile)
				{
					Table tbl;
					if (profilePics.containsKey (level))
						tbl = profilePics.get (level);
					else
					{
						tbl = new Table ();
						profilePics.put (level, tbl);
						// The table goes into the scroll pane's icon group, so the pictures use
						// map coordinates and scroll with the icons.
						mMapScrollPane.getWidget ().addActor (tbl);
					}
					// At most three pictures per level are added by one call; further friends on
					// that level still reach this callback but are skipped.
					if (friendsOnThisLevel[level] < 3)
					{
						friendsOnThisLevel[level]++;
						Vector2 pos = mMapIconsData.getLevelIconPosition(level);
						Group framePic = GuiMapUtils.makeFramedPic (profile, Consts.MAP_FACEBOOK_PIC_SIZE, Consts.MAP_FACEBOOK_PIC_FRAME_SIZE);
						tbl.add (framePic).padRight (Consts.MAP_FACEBOOK_ICON_SPACING_RIGHT).width (Consts.MAP_FACEBOOK_PIC_SIZE).height (Consts.MAP_FACEBOOK_PIC_SIZE);
						// The position is recomputed after every add from the table's current
						// width, which keeps the row centred on the icon x plus the group offset.
						tbl.setPosition (pos.x - tbl.getWidth()/2 + Consts.MAP_FACEBOOK_FACEBOOK_GROUP_CENTER_X, pos.y + Consts.MAP_FACEBOOK_FACEBOOK_GROUP_Y);
					}
				}
			});
		}
	}

	/**
	 * Callers open a placeholder popup first; the callback replaces that top popup with the
	 * message list or with a connection error.
	 */
	private void tryToOpenMessagesPopup()
	{
		Facebook.getService ().getRequests (new ResultHandler<Array<Facebook.Request>>()
		{
			@Override
			public void onResult (Array<Facebook.Request> res, boolean success)
			{
				if (success)
				{
					popupNav.replaceTop (new YourMessagesPopup (res));
				}
				else
				{
					popupNav.replaceTop (SimplePopups.connectionError());
				}
			}
		});		
	}

	/**
	 * Same pattern as tryToOpenMessagesPopup, but with the friend list, which feeds the
	 * ask-for-lives popup.
	 */
	private void tryToOpenAskLivesPopup()
	{
		Facebook.getService ().getFriends (new ResultHandler<Array<Facebook.User>>()
		{
			@Override
			public void onResult (Array<Facebook.User> res, boolean success)
			{
				if (success)
				{
					popupNav.replaceTop (new AskForLivesPopup (res));
				}
				else
				{
					popupNav.replaceTop (SimplePopups.connectionError());
				}
			}
		});		
	}

	Image mButtonBack;
	
	@Override
	protected void initContents (Stage stage)
	{
		Logger.debug (TAG, "initContents");
		
		UpdateManager.performUpdateRoutine ();

		UpdateManager.applyUpdate ();
		
		// Height over width of the real window; a 640 by 960 window gives 1.5, which matches the
		// 3:2 check below.
		float realRatio = (float)Gdx.graphics.getHeight () / Gdx.graphics.getWidth ();
		
		Store.getService ().refresh (null);

		// The map gets its own stage, whose viewport scales the ideal size to fill the window
		// width and aligns it to the left and bottom edges.
		bgStage = new Stage (new AlignedScalingViewport (Scaling.fillX, Alignment.AlignX.Left, Alignment.AlignY.Bottom, Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT));
		highscoreTable = new Table();
		profilePics = new HashMap<Integer, Table> ();
		MusicManager.setTrack ("menu", false, true);

		final Skin skin = SkinManager.getSkin ();

		// back button
		mButtonBack = GuiUtil.createButton (skin, "buttons/back_btn");
		mButtonBack.addListener (new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				goBack ();
			}
		});
		mButtonBack.setScale (0.9f);
		GuiUtils.positionBackBtn (mButtonBack);
		stage.addActor (mButtonBack);

		// Fills the HUD stage and aligns its cells to the top left; nothing is added to it here.
		highscoreTable.setFillParent (true);
		highscoreTable.top ().left ();
		stage.addActor (highscoreTable);

		// Popups are shown on the HUD stage, and their actions come back to onPopupAction.
		PopupDisplayer displayer = new PopupDisplayer (stage);
		displayer.addActionListener (this);
		popupNav = new PopupNavigator (displayer);
		// The icon data must exist before the scroll pane, whose constructor reads it to set the
		// first scroll position.
		mMapIconsData = MapIconsDataHandler.buildMapIconsData(WadManager.wad.getTotalLevelNum());
		mMapScrollPane = new MapScrollPane (mMapIconsData, popupNav);

		bgStage.addActor (mMapScrollPane);
		
		// not on WebGL
		if (Gdx.app.getType () != Application.ApplicationType.WebGL)
		{
			// Runs after mMapScrollPane and profilePics exist, because its callback adds tables to
			// the pane's widget.
			refreshFriendStats ();
		}

		hud = new MapHudOverlay (popupNav);
		
		// move hud to stage top
		hud.setPosition (0, Consts.IDEAL_HEIGHT);
		
		stage.addActor (hud);

		float inviteX = Consts.MAP_INVITE_X;
		float invitePadY = Consts.MAP_INVITE_TOP_HUD_OFF; 
		
		// move invite button a bit left for 3:2 devices
		if (Math.abs (realRatio - 1.5f) < 0.0001)
		{
			inviteX = -27f;
		}

		// move invite button a bit left for 4:3 devices
		if (Math.abs (realRatio - (4f/3)) < 0.0001)
		{
			inviteX = -60f;
		}
		
		// Placed invitePadY below the HUD at x inviteX, then added to the HUD stage.
		Actor inviteBtn = ActorWrapper.make
				(GuiUtil.createButton (skin, "levels/invite-btn")).under (hud, invitePadY)
				.posX(inviteX)
				.addTo (stage).actor;
		inviteBtn.addListener (new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				if (!Facebook.getService ().isLoggedIn ())
				{
					// When logged out, the login popup is shown first. On success it is closed
					// with back before the invite; on failure the callback does nothing.
					popupNav.open(SimplePopups.fbLogin (new Facebook.LoginListener()
					{
						@Override
						public void onResponse (boolean loggedIn)
						{
							if (loggedIn)
							{
								Analytics.logEvent ("FB login");
								popupNav.back ();
								Facebook.getService ().invite ();
								Analytics.logEvent ("invite_friends");
							}
						}
					}));
				}
				else
				{
					Facebook.getService ().invite ();
					Analytics.logEvent ("invite_friends");
				}

			}
		});
		
		// Stacked below the invite button; messagesIcon is later centred on this button.
		receiveBtn = ActorWrapper.make
				(GuiUtil.createButton (skin, "levels/receive-btn")).under (inviteBtn, Consts.MAP_RECIEVE_INVITE_TOP_OFF)
				.posX(Consts.MAP_RECIEVE_X)
				.addTo (stage).actor;

		messagesIcon = (Image)ActorWrapper.makeImage (skin, "levels/msg-heart")
				.alignCenter (receiveBtn, Consts.MAP_RECIEVE_SMALL_ICON_CENTER_X, Consts.MAP_RECIEVE_SMALL_ICON_CENTER_Y)
				.addTo (stage).actor;
		
		// Disabled touch lets clicks on the icon fall through to the receive button beneath it.
		messagesIcon.setTouchable (Touchable.disabled);
		
		receiveBtn.addListener (new ClickListener()
		{
			@Override
			public void clicked (InputEvent event, float x, float y)
			{
				if (Facebook.getService ().isLoggedIn ())
				{
					// The placeholder keeps a popup on top while the request runs, so
					// tryToOpenMessagesPopup has something to replace.
					popupNav.open (new EmptyPopup());
					tryToOpenMessagesPopup();
				}
				else
				{
					popupNav.open(SimplePopups.fbLogin (new Facebook.LoginListener()
					{
						@Override
						public void onResponse (boolean loggedIn)
						{
							if (loggedIn)
							{
								Analytics.logEvent ("FB login");
								popupNav.replaceTop (SimplePopups.empty());
								tryToOpenMessagesPopup();
							}
						}
					}));
				}
			}
		});
		
		// Scales only the actors on the HUD stage at this point, so it must stay after the last
		// HUD actor is added.
		GuiUtil.resizeActors (stage.getActors(), Consts.SPRITE_SCALE);
		
		multiInput = new InputMultiplexer();

		// The HUD stage is added first, so it sees input before the map stage and can keep the map
		// from receiving the events it handles.
		multiInput.addProcessor (stage);
		multiInput.addProcessor (bgStage);

		// Paired with removeChangeListener in dispose.
		UserData.addChangeListener(this);
		
		// check for new requests
		Facebook.getService().getRequests (new ResultHandler<Array<Facebook.Request>>()
		{
			@Override
			public void onResult (Array<Facebook.Request> res, boolean success)
			{
				if (success)
				{
					Util.print ("RECEIVED REQS!");
					// A failed request is ignored, and the message count keeps its last value.
					UserData.getInstance().setMessageNum(res.size, false);
				}
			}
		});
		
		if (sendLivesRequest && Facebook.getService().isLoggedIn ())
		{
			// Cleared before the async call, so a failed or empty friend list is not retried on
			// later visits.
			sendLivesRequest = false;
			Facebook.getService ().getFriends (new ResultHandler<Array<Facebook.User>>()
			{
				@Override
				public void onResult (Array<Facebook.User> res, boolean success)
				{
					// The popup is only offered when the friend list came back with at least one
					// friend.
					if (success && res.size > 0)
					{

						popupNav.replaceTop (new SendLivesPopup (res), 1f, 0f);
					}
				}
			});
		}
	}
	
	Actor receiveBtn;
	Image messagesIcon;
	
	@Override
	public void onPopupAction (Popup popup, String action)
	{
		// The action checks are separate ifs, not else-ifs; "hide" pops the top popup.
		if (action ==  "hide")
		{
			popupNav.back();
		}
		if (action == "open-send-lives")
		{
			if (Facebook.getService ().isLoggedIn ())
			{
				// Same placeholder-then-request pattern as the receive button; on login success
				// the login popup itself becomes the placeholder.
				popupNav.open (SimplePopups.empty());
				tryToOpenAskLivesPopup();
			}
			else
			{
				popupNav.open(SimplePopups.fbLogin (new Facebook.LoginListener()
				{
					@Override
					public void onResponse (boolean loggedIn)
					{
						if (loggedIn)
						{
							Analytics.logEvent ("FB login");
							popupNav.replaceTop (SimplePopups.empty());
							tryToOpenAskLivesPopup();
						}
					}
				}));
			}			
		}
		if (action == "show-store")
		{
			SimplePopups.tryToOpenStore (popupNav);
		}
	}
	
	@Override
	public void render(float delta)
	{
		// Chosen every frame: while a popup is shown, only the HUD stage gets input, so the map
		// can neither scroll nor launch a level behind it.
		Gdx.input.setInputProcessor (popupNav.getDisplayer ().isDisplaying () ? stage : multiInput);
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The map stage acts and draws first, so the HUD is drawn over it. Each stage applies its
		// own viewport right before drawing, because the two viewports differ.
		bgStage.act (delta);
		stage.act (delta);
		bgStage.getViewport().apply ();				
		bgStage.draw();
		stage.getViewport().apply ();
		stage.draw();
	}
	
	@Override
	public void resize (int width, int height)
	{
		super.resize (width, height);
		// The background stage's viewport is updated here, with its camera re-centred.
		bgStage.getViewport ().update (width, height, true);
	}
	
	@Override
	public void show ()
	{
		// render resets the input processor each frame anyway; this covers the time before the
		// first frame.
		Gdx.input.setInputProcessor (multiInput);
	}
	
	@Override
	public void hide ()
	{
		Gdx.input.setInputProcessor (null);
	}

	@Override
	public void dispose ()
	{
		// The screen, its HUD and the HUD's lives icon stop following UserData.
		UserData.removeChangeListener (this);
		// The cast requires the HUD to implement UserData.ChangeListener, or a ClassCastException
		// is thrown here.
		UserData.removeChangeListener ((UserData.ChangeListener) hud);
		// Only the HUD's direct children are checked; listeners nested deeper are not removed.
		for (Actor a : hud.getChildren ())
			if (a instanceof UserData.ChangeListener)
				UserData.removeChangeListener ((UserData.ChangeListener) a);
		super.dispose ();
	}

	/**
	 * Only message-count changes affect this screen; the other UserData callbacks are left empty.
	 */
	@Override
	public void onCoinNumChange (int currCoinNum)
	{
	}

	@Override
	public void onLifeNumChange (int currLives)
	{
	}

	@Override
	public void onItemAdded (String id, int n)
	{
	}

	@Override
	public void onItemUsed (String id)
	{
	}

	@Override
	public void onBoostActivated (String id)
	{
	}

	@Override
	public void onProgressUpdated ()
	{
	}

	@Override
	public void onMessageNumUpdated (int messageNum, boolean hasNew)
	{
		if (hasNew)
		{
			// jump rises 20 units in 0.25 s and falls back, and tinyJump rises 2 units in 0.1 s
			// and falls back. One loop cycle of two jumps, a tiny jump and a 1 s delay lasts 2.2 s
			// and ends at the rest spot.
			Action jump = Actions.sequence (Actions.moveBy (0, 20, 0.25f, Interpolation.pow2Out), Actions.moveBy (0, -20, 0.25f, Interpolation.pow2));
			Action tinyJump = Actions.sequence (Actions.moveBy (0, 2, 0.1f, Interpolation.pow2Out), Actions.moveBy (0, -2, 0.1f, Interpolation.pow2));
			// A bounce already running is replaced, from the rest spot.
			messagesIcon.clearActions ();
			ActorWrapper.make (messagesIcon)
			.alignCenter (receiveBtn, Consts.MAP_RECIEVE_SMALL_ICON_CENTER_X, Consts.MAP_RECIEVE_SMALL_ICON_CENTER_Y);
			messagesIcon.addAction (Actions.forever (Actions.sequence (Actions.repeat (2, jump), tinyJump, Actions.delay (1f))));
		}
		else
		{
			// With no new messages, the bounce stops and the icon returns to its rest spot on the
			// receive button.
			messagesIcon.clearActions ();
			ActorWrapper.make (messagesIcon)
			.alignCenter (receiveBtn, Consts.MAP_RECIEVE_SMALL_ICON_CENTER_X, Consts.MAP_RECIEVE_SMALL_ICON_CENTER_Y);
		}
	}
}
