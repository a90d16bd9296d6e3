/*
 * Adds the menu's moving decorations and its settings wheel to a Stage. A boat image and a group
 * holding the wheel and three buttons each get an anonymous Action wrapped in Actions.forever.
 * Each action adds up elapsed time and sets position (and, for the wheel, rotation) from sines and
 * cosines of that time. The music and sound buttons flip their Prefs flags and log an Analytics
 * event. The music button also pushes the new volume to MusicManager, and the info button switches
 * to a new HelpScreen through Navigator.
 */
package com.me.piggy.screens.menu;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.me.bubengine.SkinManager;
import com.me.bubengine.navigator.Navigator;
import com.me.piggy.Consts;
import com.me.piggy.MusicManager;
import com.me.piggy.Prefs;
import com.me.piggy.screens.HelpScreen;
import com.galtara.services.Analytics;
import com.galtara.util.Util;

public class MenuGuiUtils {

	public static void addMenuDecorations(Stage stage) {
		final Image boat = new Image(SkinManager.getSkin(), "boat");
		boat.addAction(Actions.forever(new Action() {
			float mTimer = 0;

			public boolean act(float delta) {
				// The horizontal term uses half the rate of the vertical one, so the boat traces a
				// looping sway. If cosf and sinf return values in -1..1, x spans 394..400 and y
				// spans 106..114.
				boat.setPosition(400 + Util.cosf(mTimer * .8f) * 3 - 3, 100 + Util.sinf(mTimer * 1.6f) * 4 + 10);
				mTimer += delta;
				// Returning false tells scene2d the action is unfinished, so it stays attached and
				// keeps driving the motion.
				return false;
			}
		}));
		stage.addActor(boat);
	}

	public static void addSettingsButtons(Stage stage) {
		final Group wheelGroup = new Group();
		wheelGroup.addActor(new Image(SkinManager.getSkin(), "mainMenu/wheel"));
		wheelGroup.addActor(makeSettingsButtons(SkinManager.getSkin()));
		// Pivot for setRotation, so the wheel rocks about the point (40, 40) within the group.
		wheelGroup.setOrigin(40, 40);
		wheelGroup.addAction(Actions.forever(new Action() {
			float mTimer = 0;
			// A random start phase of up to 5 radians, so the sway does not begin at the same
			// point every time the menu is built.
			float mPhase = Util.randf() * 5;

			public boolean act(float delta) {
				wheelGroup.setPosition(Util.cosf(mPhase + mTimer * .8f) * 3, Util.sinf(mPhase + mTimer * 1.6f) * 4 + 60);
				// Math.sin keeps the rocking within ±5 degrees, at a slower rate (0.5) than the
				// bobbing.
				wheelGroup.setRotation((float) Math.sin(mTimer * .5f + mPhase) * 5);
				mTimer += delta;
				return false;
			}
		}));
		stage.addActor(wheelGroup);
	}

	private static Group makeSettingsButtons(Skin skin) {
		Group group = new Group();
		group.addActor(new Image(skin, "mainMenu/wheel"));
		ImageButton btnMusic = new ImageButton(skin, "music-main-menu");
		btnMusic.setPosition(Consts.MENU_MUSIC_BTN_X, Consts.MENU_MUSIC_BTN_Y);
		// The initial checked state copies the stored preference. This call runs before the
		// listener is attached, so it cannot trigger the toggle below.
		btnMusic.setChecked(Prefs.getMusicOn());
		btnMusic.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				// The listener inverts the stored flag instead of reading the button, then reads
				// the flag back to choose a volume of 1 or 0 and the event name.
				Prefs.setMusicOn(!Prefs.getMusicOn());
				MusicManager.setGlobalVolume(Prefs.getMusicOn() ? 1 : 0);
				MusicManager.resetTrack();
				Analytics.logEvent("music_" + (Prefs.getMusicOn() ? "on" : "off"));
			}
		});
		ImageButton btnSound = new ImageButton(skin, "sound-main-menu");
		btnSound.setPosition(Consts.MENU_SOUND_BTN_X, Consts.MENU_SOUND_BTN_Y);
		btnSound.setChecked(Prefs.getSoundOn());
		btnSound.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Prefs.setSoundOn(!Prefs.getSoundOn());
				Analytics.logEvent("sound_" + (Prefs.getSoundOn() ? "on" : "off"));
			}
		});
		ImageButton btnInfo = new ImageButton(skin, "info-main-menu");
		btnInfo.setPosition(Consts.MENU_HELP_BTN_X, Consts.MENU_HELP_BTN_Y);
		btnInfo.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Navigator.setScreen(new HelpScreen());
			}
		});

		// Buttons added later draw above earlier ones, and all draw above the wheel image added
		// first.
		group.addActor(btnSound);
		group.addActor(btnMusic);
		group.addActor(btnInfo);
		return group;
	}

}
