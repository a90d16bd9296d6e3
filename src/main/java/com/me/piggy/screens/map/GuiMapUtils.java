/*
 * Builds map widgets: a level icon group whose button, number and stars reflect the player's
 * progress, and a picture with a frame drawn over it. The icon's children are laid out around the
 * group origin, so the icon is centred on wherever the group is placed.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.UserData;
import com.me.piggy.net.NetImage;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.GuiUtil;

public class GuiMapUtils {
	public static Group createLevelIcon(Skin skin, int levelIndex) {
		Group levelIcon = new Group();
		
		Image button;
		UserData ud = UserData.getInstance();
		// Completed takes precedence over showcased. A level that is neither gets the closed look
		// and ignores touches unless Consts.UNLOCK_ALL is set.
		if (ud.isLevelCompleted(levelIndex)) {
			button = GuiUtil.createButton(skin, "levels/level-btn-open");
		} else {
			if (ud.isLevelShowcased(levelIndex)) {
				button = GuiUtil.createButton(skin, "levels/level-btn-current");				
			} else {
				button = GuiUtil.createButton(skin, "levels/level-btn-closed");
				if (!Consts.UNLOCK_ALL) {
					button.setTouchable(Touchable.disabled);
				}
			}
		}
		
		// The name lets the button be found within the group with findActor.
		button.setName("button");
		button.setPosition(-button.getWidth()/2, -button.getHeight()/2);

		// Shows a one-based number, so index 4 reads 5.
		Label label = new Label(Integer.toString(levelIndex + 1), skin, "level-number");
		label.setTouchable(Touchable.disabled);		
		label.setPosition(
				-label.getWidth()/2, 
				button.getY() - label.getHeight() 
			+ Consts.MAP_ICON_NUMBER_POSITION_OFF_Y
		);
		
		levelIcon.addActor(button);
		levelIcon.addActor(label);

		if (ud.isLevelCompleted(levelIndex)) {
			Image stars;
			// Counts of zero or below fall back to the 0_stars image.
			if (ud.getLevelCollectedStarNum(levelIndex) > 0) {
				 stars = new Image(skin, "levels/" + ud.getLevelCollectedStarNum(levelIndex) + "_stars");
			} else {
				stars = new Image(skin, "levels/0_stars");
			}
			stars.setTouchable(Touchable.disabled);
			stars.setPosition(
				-stars.getWidth()/2 + Consts.MAP_ICON_STARS_POSITION_X_FIX, 
				Consts.MAP_ICON_STARS_POSITION_OFF_Y 
			);
			levelIcon.addActor(stars);
		} 
		
		if (ud.isLevelShowcased(levelIndex) && Consts.MAP_ICON_CURRENT_LEVEL_WOBBLE) {
			levelIcon.addAction(Actions.forever(new CustomActions.Wobble(
					0.5f, 0.5f, 0.5f, 0.5f, 
					0.0f
			)));
		}
		
		return levelIcon;
	}
	
	public static Group makeFramedPic(NetImage img, float picSize, float frameSize) {
		Image frame = new Image(SkinManager.getSkin(), "levels/frame");
		Group framedPic = new Group();
		
		frame.setSize(frameSize, frameSize);
		// Centres the frame over the picture. A 100 picture in a 120 frame puts the frame at -10,
		// overhanging 10 on each side, and it is added after the image so it draws on top.
		frame.setPosition(
			(picSize - frameSize) / 2, 
			(picSize - frameSize) / 2
		);
		
		framedPic.addActor(img);
		framedPic.addActor(frame);
		
		img.setSize(picSize, picSize);
		
		return framedPic;
	}
}
