/*
 * Builds the main menu backdrop on a scene2d Stage from three images fetched through
 * BackgroundManager, and lists the same three paths through getBackgrounds. buildBackground uses
 * the layered variant: a centred background, a ray image that spins without end, and a foreground
 * on top. createStaticBg places the background alone.
 */
package com.me.piggy.screens.menu;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.me.piggy.Consts;
import com.me.piggy.screens.BackgroundManager;

public class MenuBackgroundHandler {

	final static String DIR = "data/backgrounds/";

	static String MAIN_MENU_BG = DIR + "main_menu_background.png";
	static String MAIN_MENU_FG = DIR + "main_menu_foreground.png";
	static String MAIN_MENU_RAYS = DIR + "main_menu_rays.png";

	/**
	 * Degrees added on each pass of the repeated rotateBy. The action has no duration, so the turn
	 * is applied per act call and its speed follows the frame rate: at 60 frames per second this
	 * is 12 degrees a second.
	 */
	static float RAY_ROT_SPEED = 0.2f;

	public static String[] getBackgrounds() {
		return new String[] { MAIN_MENU_BG, MAIN_MENU_FG, MAIN_MENU_RAYS };
	}

	public static void buildBackground(Stage stage) {
		createBgWithRays(stage);
	}

	static void createBgWithRays(Stage stage) {
		Image bg = BackgroundManager.getImage(MAIN_MENU_BG);
		Image fg = BackgroundManager.getImage(MAIN_MENU_FG);
		Image rays = BackgroundManager.getImage(MAIN_MENU_RAYS);
		// The origin is set to the image centre so rotation pivots there, while the image's corner
		// stays at the stage origin.
		rays.setOrigin(rays.getWidth() / 2, rays.getHeight() / 2);
		rays.setPosition(0, 0);
		// This centres the image in the ideal view, so a larger image gets a negative offset: a
		// 1000-wide image in an 800-wide view sits at x = -100.
		bg.setPosition((Consts.IDEAL_WIDTH - bg.getWidth()) / 2, (Consts.IDEAL_HEIGHT - bg.getHeight()) / 2);
		// The foreground is placed using the background's size, so it lines up with the
		// background's corner rather than being centred by its own size.
		fg.setPosition((Consts.IDEAL_WIDTH - bg.getWidth()) / 2, (Consts.IDEAL_HEIGHT - bg.getHeight()) / 2);

		// A count of -1 makes the repeat run forever.
		RepeatAction foreverRotateAction = Actions.repeat(-1, Actions.rotateBy(RAY_ROT_SPEED));
		rays.addAction(foreverRotateAction);

		// The order of addActor calls sets the draw order: background, then rays, then foreground
		// on top.
		stage.addActor(bg);
		stage.addActor(rays);
		stage.addActor(fg);
	}

	static void createStaticBg(Stage stage) {
		Image bg = BackgroundManager.getImage(MAIN_MENU_BG);
		bg.setPosition((Consts.IDEAL_WIDTH - bg.getWidth()) / 2, (Consts.IDEAL_HEIGHT - bg.getHeight()) / 2);
		stage.addActor(bg);
	}

}
