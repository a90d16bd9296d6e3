/*
 * A vertical scroll pane over a tall map that keeps only a window of up to 101 level icons as
 * actors, rebuilding that window in act when the visible top edge leaves the cached range. The
 * background is a single texture region drawn each frame with shifted v coordinates, so it seems
 * to scroll with the map. The constructor starts the view at the first level not yet completed.
 * Icon clicks launch the game screen or open a get-lives popup through the shared popup navigator.
 */
package com.me.piggy.screens.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.bubengine.navigator.Navigator;
import com.me.piggy.Consts;
import com.me.piggy.PiggyLevelData;
import com.me.piggy.SoundManager;
import com.me.piggy.UserData;
import com.me.piggy.WadManager;
import com.me.piggy.popups.GetLivesPopup;
import com.me.piggy.popups.PopupNavigator;
import com.me.piggy.screens.game.GameScreen;
import com.galtara.services.Logger;
import com.galtara.util.ScreenUtils;
import com.galtara.util.Util;

public class MapScrollPane extends ScrollPane
{
	/**
	 * Levels midLevel-50 to midLevel+50 fit the array's 101 slots.
	 */
	private static final int ICONS_CACHE_RANGE = 100;
	private static final float SCROLL_SPEED = 0.5f;
	private static final float SPARE_SPACE = 50;
	protected PopupNavigator mPopupNavigator;
	protected MapIconsData mMapIconsData;
	/**
	 * The bounds, as 1-based levels, of the window built last; act rebuilds only when they change.
	 */
	private float minIdx, maxIdx;
	private float textureHeight;
	protected Group mIconsGroup;
	private Group[] mIconsCachedArr = new Group[ICONS_CACHE_RANGE+1]; 
	protected TextureRegion mRepeatTextureRegion;
	
	/**
	 * Starting at -1 forces a rebuild on the first act, since mapLength - scrollY is never
	 * negative and so always exceeds -1.
	 */
	private float maxPositionInRange = -1, minPositionInRange = -1;
	
	public MapScrollPane (MapIconsData mapIconsData, PopupNavigator popupNavigator)
	{
		super (null);
		mPopupNavigator = popupNavigator;
		mMapIconsData = mapIconsData;
		
		Texture texture = mapIconsData.getBackgroundTexture ();
		
		textureHeight = texture.getHeight ();

		mRepeatTextureRegion = new TextureRegion (texture);

		mIconsGroup = new Group ();
		mIconsGroup.setSize (Consts.IDEAL_WIDTH, mapIconsData.getMapLength ());
		setWidget (mIconsGroup);

		setWidth (texture.getWidth ());

		float offset = ScreenUtils.calculateHeightOff ();
		
		// limit the scroll pane bounds to the very visible screen, no need to be larger 
		setBounds (0, -offset, Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT + 2*offset);

		setOverscroll (false, false);
		setFlingTime (SCROLL_SPEED);
		
		// The index after the last completed one. When every level is done it equals the level
		// count, which is one past the last valid icon index, hence the decrement.
		int userLevel = UserData.getInstance ().getLastCompletedLevelIdx () + 1;
		
		// if the player completed all levels, scroll to last level
		if (userLevel == WadManager.wad.getTotalLevelNum ())
		{
			userLevel--;
		}
		
		// With a map 5000 tall, an icon at y 1000 and an ideal height of 960, this gives 5000 -
		// 1000 - 640 = 3360, which puts the icon about two thirds of an ideal height below the
		// visible top; the clamp keeps the value within the scrollable range.
		float targetScrollY = mapIconsData.getMapLength () - mapIconsData.getLevelIconPosition (userLevel).y - 2*Consts.IDEAL_HEIGHT/3;
		setScrollY (Util.clampf (targetScrollY, 0, mapIconsData.getMapLength () - getHeight ()));
		updateVisualScroll ();
	}
	
	@Override
	public Group getWidget ()
	{
		return mIconsGroup;
	}
	
	// jump to the position at once, without scroll animation
	@Override
	public void setScrollY (float y)
	{
		scrollY (y);
		visualScrollY (y);
	};
	
	@Override
	public void act (float delta)
	{
		// mapLength - scrollY is the map y of the view's top edge; icons are rebuilt only when
		// that edge leaves the cached range.
		if (mMapIconsData.getMapLength () - getScrollY () < minPositionInRange
		 || mMapIconsData.getMapLength () - getScrollY () > maxPositionInRange)
		{
			int index = 0;
			int midLevel = findLevelByScrollerPosition () - 1;

			// The window is kept in 1-based levels and clamped to 1..level count.
			int minLevel = Util.clampi (midLevel - ICONS_CACHE_RANGE/2, 1, WadManager.wad.getTotalLevelNum ());
			int maxLevel = Util.clampi (midLevel + ICONS_CACHE_RANGE/2, 1, WadManager.wad.getTotalLevelNum ());
			
			if (minLevel != minIdx || maxLevel != maxIdx)
			{

				minIdx = minLevel;
				maxIdx = maxLevel;

				
				// remove all cached icons
				Skin skin = SkinManager.getSkin ();
				
				// Every cached icon is detached and its slot cleared before the new window is
				// filled from slot 0.
				for (int i=0; i<mIconsCachedArr.length; i++)
				{
					if (mIconsCachedArr[i] != null)
					{
						mIconsCachedArr[i].remove ();
						mIconsCachedArr[i] = null;
					}
				}
				
				// add new icons
				for (int i = minLevel; i<=maxLevel; i++)
				{
					final int levelIndex = i;
					// The 1-based window level i maps to index i-1 for the icon position, the icon
					// itself and the game screen.
					Vector2 iconPos = mMapIconsData.getLevelIconPosition (i-1);
					Group levelIcon = GuiMapUtils.createLevelIcon (skin, i-1);
					levelIcon.setPosition (iconPos.x, iconPos.y);
					levelIcon.addListener (new ClickListener()
					{
						@Override
						public void clicked (InputEvent event, float x, float y)
						{
							// Entering a level takes at least one life unless UNLOCK_ALL is set;
							// otherwise the get-lives popup opens.
							if (UserData.getInstance ().getLives() >= 1 || Consts.UNLOCK_ALL)
							{
								SoundManager.play ("enter_level");
								Logger.debug ("Map Icon", "Level:" + levelIndex + " icon click");
								Navigator.setScreen (new GameScreen (levelIndex - 1, new PiggyLevelData (WadManager.wad.getLevelByIndex (levelIndex - 1))));
							}
							else
							{
								mPopupNavigator.open(new GetLivesPopup());
							}
						}
					});
					mIconsCachedArr[index++] = levelIcon;
					mIconsGroup.addActor (levelIcon);
				}
				
				
				// The lower bound is 0 at level 1, or else the first cached icon's y plus one pane
				// height. The upper bound is the map length at the last level, or else the last
				// cached icon's y.
				minPositionInRange = minLevel == 1 ? 0 : mIconsCachedArr[0].getY () + getHeight ();
				maxPositionInRange = maxLevel == WadManager.wad.getTotalLevelNum () ? mMapIconsData.getMapLength () : mIconsCachedArr[index - 1].getY ();
			}
		}
		
		super.act (delta);
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha)
	{
		// draw stacked BG textures
		float vStart = (getScrollY ()-mMapIconsData.getMapLength())/textureHeight % 1;
		float vEnd = vStart+1;
		mRepeatTextureRegion.setV (vStart);
		mRepeatTextureRegion.setV2 (vEnd);
		batch.setColor (new Color (1, 1, 1, 1));
		// Centred on the ideal width with its top at the pane's top, and drawn before super.draw
		// so the icons appear over it.
		batch.draw (mRepeatTextureRegion, Consts.IDEAL_WIDTH/2 - mRepeatTextureRegion.getRegionWidth ()/2, getY () + getHeight () - mRepeatTextureRegion.getRegionHeight ());
		super.draw (batch, parentAlpha);
	}
	
	/**
	 * find the level which is at the center of the scroller
	 * @return the index of the level
	 */
	private int findLevelByScrollerPosition()
	{
		/*
		 * you can try to find the best possible way to perform quick search 
		 * on the map, we use Binary search 
		 * 
		 */
		
		float yPos = mMapIconsData.getMapLength () - getScrollY ();
		// The step starts at half the level count and halves each pass, ending once an icon lies
		// within one pane height of yPos. With 40 levels it tries 20, then ±10, ±5, ±2, ±1, after
		// which factor 64 ≥ 40 forces 1 or 40.
		int factor = 2;
		int maxLevels = WadManager.wad.getTotalLevelNum ();
		int currentLevel = maxLevels / factor;
		while(Math.abs (mMapIconsData.getLevelIconPosition (currentLevel).y - yPos) >= getHeight ())
		{
			factor *= 2;
			if (mMapIconsData.getLevelIconPosition (currentLevel).y > yPos)
			{
				if (factor < maxLevels)
				{
					currentLevel -= maxLevels / factor;
				}
				else
				{
					currentLevel = 1;
					break;
				}
			}
			else
			{
				if (factor < maxLevels)
				{
					currentLevel += maxLevels / factor;
				}
				else
				{
					currentLevel = maxLevels;
					break;
				}
			}
		}
		return currentLevel;
	}
	
}
