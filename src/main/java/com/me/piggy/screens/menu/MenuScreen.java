/*
 * Main menu screen: the constructor builds a KakaStage with the backdrop, decorations, settings
 * wheel, play button and Facebook button, scales the actors and sets up popup navigation. Tapping
 * login opens an empty popup, and a successful login fetches the user's data from the server. That
 * data is merged with local data before the popup becomes a success or error popup. render redraws
 * the stage each frame and swaps the Facebook button image to match the login state. The stage
 * takes input only between show and hide.
 */
package com.me.piggy.screens.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.me.bubengine.SkinManager;
import com.me.bubengine.animation.JsonAnimatedScenes.JsonAnimatedSkin;
import com.me.bubengine.animation.JsonAnimatedScenes.OrderedAnimatedActor;
import com.me.bubengine.navigator.Navigator;
import com.me.piggy.Consts;
import com.me.piggy.Facebook;
import com.me.piggy.Fiksu;
import com.me.piggy.MusicManager;
import com.me.piggy.Prefs;
import com.me.piggy.UserData;
import com.me.piggy.WadManager;
import com.me.piggy.net.GetUserDataReq;
import com.me.piggy.net.GetUserDataRes;
import com.me.piggy.net.NetUtils;
import com.me.piggy.popups.Popup;
import com.me.piggy.popups.PopupDisplayer;
import com.me.piggy.popups.PopupNavigator;
import com.me.piggy.popups.SimplePopups;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.GuiUtil;
import com.me.piggy.screens.map.MapScreen;
import com.galtara.services.Analytics;
import com.galtara.services.Logger;
import com.galtara.util.Alignment;
import com.galtara.util.KakaStage;
import com.galtara.util.ResultHandler;

public class MenuScreen implements Screen, PopupDisplayer.ActionListener {

	public final static String TAG = MenuScreen.class.getName();

	/**
	 * Its drawable is reset in every render call, so the login/logout image follows the service's
	 * current state.
	 */
	Image btnFbLogin;
	protected KakaStage mStage;

	Skin skin;

	private Group mQuitDialog = null;
	/**
	 * The click listeners built in the constructor use this field before it is assigned at the end
	 * of the constructor. They only run on clicks, after construction has finished.
	 */
	protected PopupNavigator popupNav;

	public MenuScreen() {
		Logger.debug(TAG, "menuScreen init");
		final Skin skin = SkinManager.getSkin();
		this.skin = skin;
		mStage = new KakaStage();
		mStage.setAlign(Alignment.AlignX.Center, Alignment.AlignY.Center);

		mStage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// BACK always exits the app. BACKSPACE exits only while mQuitDialog is null.
				if (keycode == Keys.BACK || (keycode == Keys.BACKSPACE && MenuScreen.this.mQuitDialog == null)) {
					Gdx.app.exit();
				}

				// Returning false leaves the key event unhandled, so other listeners still see it.
				return false;
			}
		});
		MusicManager.setTrack("menu", false, true);

		// Actors draw in the order they are added: backdrop, decorations and settings wheel, then
		// play and Facebook buttons on top.
		MenuBackgroundHandler.buildBackground(mStage);

		MenuGuiUtils.addMenuDecorations(mStage);

		MenuGuiUtils.addSettingsButtons(mStage);

		OrderedAnimatedActor btnPlay = new OrderedAnimatedActor(JsonAnimatedSkin.getActorScene("playBtnOrder"));
		btnPlay.setPosition(Consts.MENU_PLAY_BTN_X, Consts.MENU_PLAY_BTN_Y);
		btnPlay.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (Consts.OVERRIDE_LEVELS) {
					WadManager.init();
				}

				Navigator.setScreen(new MapScreen());
			}
		});
		if (Consts.MENU_PLAY_WOBBLE) {
			btnPlay.addAction(Actions.forever(new CustomActions.Wobble()));
		}
		mStage.addActor(btnPlay);

		// see if we're logged in
		btnFbLogin = GuiUtil.createButton(skin, (Facebook.getService().isLoggedIn()) ? "mainMenu/fb-logout-btn"
				: "mainMenu/fb-login-btn");
		btnFbLogin.setPosition(Consts.MENU_FACEBOOK_BTN_X, Consts.MENU_FACEBOOK_BTN_Y);
		btnFbLogin.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Facebook.Service fb = Facebook.getService();
				if (fb.isLoggedIn()) {
					fb.logout();
				} else {
					// An empty popup covers the menu while login is pending. The login callback
					// replaces it with an error, or loadUserDataFromServer replaces it with a
					// success or error popup.
					popupNav.open(SimplePopups.empty());
					// This registration event is uploaded before the login result is known.
					Fiksu.getService().uploadRegistrationEvent(Fiksu.RegistrationEvent.CONNECTED_TO_FACEBOOK);
					fb.login(new Facebook.LoginListener() {
						@Override
						public void onResponse(boolean loggedIn) {
							if (loggedIn) {
								loadUserDataFromServer();
								Analytics.logEvent("FB login");
							} else {
								popupNav.replaceTop(SimplePopups.connectionError());
							}
						}
					});
				}
			}
		});
		if (Consts.MENU_FACEBOOK_WOBBLE) {
			btnFbLogin.addAction(Actions.forever(new CustomActions.Wobble()));
		}
		mStage.addActor(btnFbLogin);

		// Scaling applies only to actors already on the stage, so anything added after this point
		// keeps its own size.
		GuiUtil.resizeActors(mStage.getActors(), Consts.SPRITE_SCALE);

		PopupDisplayer pd = new PopupDisplayer(mStage);
		pd.addActionListener(this);

		popupNav = new PopupNavigator(pd);
		// if we were previously logged into FB, try to log back in
		if (Prefs.getLoggedIntoFB()) {
			// This re-login runs silently: no popup is opened and the response is ignored.
			Facebook.getService().login(new Facebook.LoginListener() {
				@Override
				public void onResponse(boolean loggedIn) {
					// we do not react to responses when re-logging in.
				}
			});
		}
	}

	private void loadUserDataFromServer() {
		Facebook.Service fb = Facebook.getService();
		final String username = fb.getUsername();
		// With an empty username nothing is posted, so any popup opened for the login stays on
		// screen.
		if (!username.isEmpty()) {
			// fetch the user's data from the server
			NetUtils.post(new GetUserDataReq(username, fb.getToken()), new ResultHandler<String>() {
				@Override
				public void onResult(String result, boolean success) {
					if (success) {
						Json json = new Json();
						GetUserDataRes res = json.fromJson(GetUserDataRes.class, result);

						// merge local and remote data
						UserData localData;
						// If the last user was the default one, the in-memory data is treated as
						// this user's local progress. Otherwise the data stored under this
						// username is used.
						if (Prefs.isLastUserDefault()) {
							localData = UserData.getInstance();
						} else {
							localData = Prefs.getUserData(username);
						}
						// The four branches cover each pairing of local and remote data being
						// present or null. Whichever result is chosen becomes the live instance
						// and is saved under the username, except when both are null.
						if (localData == null && res.userData != null) {
							// use remote data
							Prefs.setUserData(username, res.userData);
							UserData.setInstance(res.userData);
						} else if (localData != null && res.userData == null) {
							// use local data
							Prefs.setUserData(username, localData);
							UserData.setInstance(localData);
						} else if (localData != null && res.userData != null) {
							// merge
							UserData mergedData = UserData.merge(res.userData, localData);
							Prefs.setUserData(username, mergedData);
							UserData.setInstance(mergedData);
						} else {
							// no data on either one. don't use anything yet.
							UserData.setInstance(null);
						}

						// Recording the user only after saving means the next login reads this
						// user's stored data rather than the default instance.
						Prefs.setLastUser(username);

						popupNav.replaceTop(SimplePopups.fbSuccess());
					}

					else {
						popupNav.replaceTop(SimplePopups.connectionError());
					}
				}
			});
		}
	}

	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		mStage.act(delta);
		mStage.draw();
		// Login state is queried every frame, so a logout or a background re-login shows up
		// without any listener.
		boolean loggedIn = Facebook.getService().isLoggedIn();

		btnFbLogin.setDrawable(skin, loggedIn ? "mainMenu/fb-logout-btn" : "mainMenu/fb-login-btn");
	}

	@Override
	public void resize(int width, int height) {
		mStage.updateViewport(width, height);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(mStage);

	}

	@Override
	public void hide() {
		// Clearing the input processor stops a hidden menu from reacting to touches or keys.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		mStage.dispose();
	}

	@Override
	public void onPopupAction(Popup popup, String action) {
		// Only the "hide" action is handled; it pops the top popup, and other actions are ignored.
		if ("hide".equals(action)) {
			popupNav.back();
		}
	}

}
