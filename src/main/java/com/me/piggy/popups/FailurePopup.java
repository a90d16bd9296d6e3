/*
 * Shows the level-failed screen on the LevelEndPopup background. The screen has a button, a
 * bubbles-used label and a score label. The button depends on remaining lives: with fewer than 1
 * it shows a return image and dispatches EXIT_SCREEN, otherwise replay and RESTART_GAME. Each
 * frame, act advances the score and re-centres its label. At the end of the constructor the button
 * is added again; scene2d then moves it to the end of the child list, so it draws above the
 * labels.
 */
package com.me.piggy.popups;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.UserData;
import com.me.piggy.screens.GuiUtil;
import com.me.piggy.screens.Score;
import com.galtara.util.ActorWrapper;

public class FailurePopup extends LevelEndPopup
{		
	private Score mScore;
	private ActorWrapper mScoreLab;	
	
	private boolean mLastScoreStabilized = false;

	public FailurePopup(final int levelIdx, final int bubsUsed, int bubsTotal, int score, int highscore)
	{
		super("endLevel/lose-bg", levelIdx, highscore);

		Skin skin = SkinManager.getSkin();			
		
		// The image is chosen from the lives count at construction time.
		final Image btnNext = (Image)ActorWrapper.make(GuiUtil.createButton(skin, 
				UserData.getInstance().getLives() < 1 ? "endLevel/return-btn" : "endLevel/replay-btn"))
				.centerRelTL(bg, 
						Consts.PP_LEVEL_END_LOSE_REPLY_BTN_LEFT_OFF, 
						Consts.PP_LEVEL_END_LOSE_REPLY_BTN_TOP_OFF)
				.addTo(this)
				.actor;		
		btnNext.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{										
				// Lives are read again at click time to choose the action.
				if (UserData.getInstance().getLives() < 1)
					dispatchAction(CommonActions.EXIT_SCREEN);
				else
					dispatchAction(CommonActions.RESTART_GAME);		
			}
		});			
		
		// Shows bubbles used over the total, for example "12/30".
		ActorWrapper.makeLabel(skin, "game_end_bubbles_used", bubsUsed + "/" + bubsTotal)
		.centerRelTL(bg, 
				Consts.PP_LEVEL_END_LOSE_BUB_USED_LEFT_OFF,
				Consts.PP_LEVEL_END_LOSE_BUB_USED_TOP_OFF)
		.addTo(this);
		
		mScoreLab = ActorWrapper.makeLabel(skin, "game_end_score", "0").addTo(this);				
		
		// The score starts at 0 and is then given the level score; logic(dt) in act moves it on
		// each frame.
		mScore = new Score((Label)mScoreLab.actor, 0);		
		mScore.setVal(score);		
        
        // Add to container
        addActor(btnNext);
	}
	
	@Override
	public void act(float dt)
	{
		super.act(dt);
		
		// The stabilized result (threshold 0.25) is kept per frame, so a change from unsettled to
		// settled can be seen against the previous frame.
		boolean scoreStabilized = mScore.stabilized(0.25f);
		
		
		if (scoreStabilized && !mLastScoreStabilized)
		{
		}				
		
		mLastScoreStabilized = scoreStabilized;
			
		mScore.logic(dt);
		// Re-centred every frame so the label keeps its place against bg as its text changes.
		mScoreLab.centerRelTL(bg, 
				Consts.PP_LEVEL_END_LOSE_SCORE_LEFT_OFF, 
				Consts.PP_LEVEL_END_LOSE_SCORE_TOP_OFF);
	}
}
