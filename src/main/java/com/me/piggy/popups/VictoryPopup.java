/*
 * Shows the level-won popup with a next button, the bubbles-used count and a score that counts up
 * from 0. act drives the Score counter each frame and watches for the frame on which it reports
 * settled. On that frame it switches from the counting sound to the "money" sound and creates the
 * earned stars, which scale down and fade in one after another. Leaving through next or back stops
 * the counting sound, which maximized started.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.SoundManager;
import com.me.piggy.effects.gameplay.EffectManager;
import com.me.piggy.screens.GuiUtil;
import com.me.piggy.screens.Score;
import com.galtara.util.ActorWrapper;

public class VictoryPopup extends LevelEndPopup{
	
	/**
	 * Action name dispatched when the next button is tapped.
	 */
	public final static String NEXT_ACTION = "next"; 
	

	/**
	 * Settled state from the previous frame, used to react only when the score turns from
	 * unsettled to settled.
	 */
	private boolean mLastScoreStabilized = false;
	
	private ActorWrapper mScoreLab;
	private Score mScore;
	
	private int mStarCount;
	

	
	/**
	 * The bubbles label shows the two counts joined by a slash, for example 12 used of 30 gives
	 * "12/30". The score label starts at "0", and setVal gives the Score counter its target.
	 */
	public VictoryPopup(final int levelIdx, final int bubblesUsed, final int bubblesTotal, 
			int score , int highscore , int starCount) {
		super("endLevel/win-bg" , levelIdx , highscore);

		final Skin skin = SkinManager.getSkin();
		
		Image btnNext = (Image) ActorWrapper.make(GuiUtil.createButton(skin, "endLevel/next-btn")).
			centerRelTL(bg, Consts.PP_LEVEL_END_VICTORY_NEXT_BTN_LEFT_OFF, Consts.PP_LEVEL_END_VICTORY_NEXT_BTN_TOP_OFF).
			addTo(this).actor;
		btnNext.addListener(new ClickListener(){
			@Override public void clicked(InputEvent event, float x, float y) {
				dispatchAction(NEXT_ACTION);
				SoundManager.stop("score_count");
			}
		});
		
		ActorWrapper.makeLabel(skin, "game_end_bubbles_used", bubblesUsed+"/"+bubblesTotal).
			centerRelTL(bg, Consts.PP_LEVEL_END_VICTORY_BUB_USED_LEFT_OFF, Consts.PP_LEVEL_END_VICTORY_BUB_USED_TOP_OFF).
			addTo(this);
		
		
		mScoreLab = ActorWrapper.makeLabel(skin, "game_end_score", "0").addTo(this);
		mScoreLab.centerRelTL(bg , Consts.PP_LEVEL_END_VICTORY_SCORE_LEFT_OFF, Consts.PP_LEVEL_END_VICTORY_SCORE_TOP_OFF);
						
		mScore = new Score((Label) mScoreLab.actor, 0);
			
		mStarCount = starCount;
		
		this.mScore.setVal(score);
		
		
		addActor(btnNext);
		
	}
	
	private Image[] mStars;

	/**
	 * Creates starNum stars. Each starts invisible at scale 5 with its configured rotation and
	 * then, after a per-star delay, shrinks to 95% of its configured scale over 0.3s while fading
	 * in over 0.1s. Star i waits the base delay plus i times the added delay, so a configured
	 * scale of 1.0 ends at 0.95.
	 */
	private void initStars(Skin skin , int starNum){
		
		float starXs[] = { Consts.PP_LEVEL_END_VICTORY_STAR_ONE_X , Consts.PP_LEVEL_END_VICTORY_STAR_TWO_X
				, Consts.PP_LEVEL_END_VICTORY_STAR_THREE_X };
		
		float starYs[] = { Consts.PP_LEVEL_END_VICTORY_STAR_ONE_Y , Consts.PP_LEVEL_END_VICTORY_STAR_TWO_Y
				, Consts.PP_LEVEL_END_VICTORY_STAR_THREE_Y };
		
		float rots[] = { Consts.PP_LEVEL_END_VICTORY_STAR_ONE_ROT , Consts.PP_LEVEL_END_VICTORY_STAR_TWO_ROT
				, Consts.PP_LEVEL_END_VICTORY_STAR_THREE_ROT };
		
		float scales[] = { Consts.PP_LEVEL_END_VICTORY_STAR_ONE_SCALE , Consts.PP_LEVEL_END_VICTORY_STAR_TWO_SCALE
				, Consts.PP_LEVEL_END_VICTORY_STAR_THREE_SCALE };

		float baseDelay = Consts.PP_LEVEL_END_VICTORY_STAR_START_SHOW_DELAY;
		 
		mStars = new Image[starNum];
		
		
		for( int i = 0; i < 3; i++ ){
			scales[i] *= 0.95f;
		}
		
		for( int i = 0; i < starNum; i++ ){			
			final int idx = i;
			mStars[i] = new Image(skin , "endLevel/one-star");
			// Stars ignore touches, so they cannot block the buttons beneath them.
			mStars[i].setTouchable(Touchable.disabled);
			
			mStars[i].setOrigin(mStars[0].getWidth() / 2 , mStars[0].getHeight() / 2);
			mStars[i].setPosition( starXs[i] , starYs[i]);
			mStars[i].setScale(5);
			
			mStars[i].setRotation(rots[i]);
			mStars[i].setColor(1, 1, 1, 0);
	
			
			// each star drops in from a large scale while fading in, one after another
			mStars[i].addAction( Actions.delay(i * Consts.PP_LEVEL_END_VICTORY_STAR_ADDITED_SHOW_DELAY+ baseDelay 
					, Actions.parallel( Actions.scaleTo( scales[i] , 
							scales[i] , .3f) , Actions.alpha(1, .1f) ) ) );
			
			if(Consts.PP_LEVEL_END_VICTORY_STAR_STARS_SPARK_EFFECT){
				// idx is a final copy of the loop index so the runnable can read it. The spark
				// appears at the star's center and plays "star0", "star1", and so on.
				mStars[i].addAction(Actions.delay( i * .5f + baseDelay + .25f , Actions.run( new Runnable(){
					@Override
					public void run() {
						EffectManager.starSpark( mStars[idx].getX() + mStars[idx].getWidth()/2 , 
								mStars[idx].getY()+mStars[idx].getHeight()/2);
						SoundManager.play("star"+idx);
					}			
				} ) ) );
			}
			addActor( mStars[i]);
			
		}
		
	}
	
	/**
	 * Overridden with an empty body, so the parent's version does not run for this popup.
	 */
	@Override public void startedMaximizing(){}
	
	@Override public void maximized(){
		// The counting sound starts before the parent's handling and is stopped when the score
		// settles, on next, or on back.
		SoundManager.play("score_count" , true);
		super.maximized();
	}
	
	/**
	 * Clears pending star animations. It checks for null because mStars stays null until the score
	 * first settles.
	 */
	public void removeStarActions(){
		if( mStars != null ){
			for(int i = 0; i < mStars.length; i++){
				if( mStars[i] != null ){
					mStars[i].getActions().clear();
				}
			}
		}
	}
	
	@Override
	public void act(float dt){
		super.act(dt);		
		
		
		// stars are shown once the score counter has settled
		boolean scoreStabilized = mScore.stabilized(.25f);
		// Stars are created on the frame the score changes from unsettled to settled, not on every
		// settled frame.
		if(scoreStabilized && !mLastScoreStabilized){
			SoundManager.stop("score_count");
			SoundManager.play("money");
			initStars(SkinManager.getSkin() ,  mStarCount );
		}
		mLastScoreStabilized = scoreStabilized;
		
		// Score logic runs after the check, so the settle test sees the value from the previous
		// frame's update.
		mScore.logic(dt);
	}
	
	@Override
	public void onBack() {
		SoundManager.stop("score_count");
		// The sound is stopped before the parent handles back, so it does not keep playing after
		// leaving.
		super.onBack();
	}
	

}
