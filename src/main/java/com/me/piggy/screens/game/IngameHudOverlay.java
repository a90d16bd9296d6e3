/*
 * Builds the in-game HUD: background, score, highscore and level labels, a star bar with a level
 * icon, a pause button and a sliding shots panel. Game stats arrive through the StatsListener
 * callbacks and are pushed into Score wrappers, which act(dt) advances every frame. The pause
 * button reports "pause" through dispatchAction. The shots panel starts off screen and slides with
 * moveTo actions. reset() restores the counters for a new attempt without rebuilding any actors.
 */
package com.me.piggy.screens.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.me.bubengine.SkinManager;
import com.me.piggy.Consts;
import com.me.piggy.ProgressBarActor;
import com.me.piggy.overlays.Overlay;
import com.me.piggy.rules.normal.NormalGameRules;
import com.me.piggy.screens.CustomActions;
import com.me.piggy.screens.Score;
import com.galtara.services.Logger;

public class IngameHudOverlay extends Overlay implements NormalGameRules.StatsListener {

    private Image mLevelIcon;

	private Score mScore, mHighscore, mShotsLabel;

    /**
     * Last shots value set; onShotsUpdate uses it to work out how many shots were added.
     */
    private int mShots;
    private int mLevel;
    private Group mProgressBar; 
    private ProgressBarActor mStars;
    private Label mLevelLabel;
    private Table mTable;
    private Group mShotBarGroup;

    public void showShotBar() {
        // Clearing actions stops an opposite slide that is still running; moveTo starts from the
        // current position, so an interrupted slide continues smoothly.
        mShotBarGroup.clearActions();
        mShotBarGroup.addAction(Actions.moveTo(
                    Consts.INGAME_HUD_SHOTS_BAR_VISIBLE_X, 
                    Consts.INGAME_HUD_SHOTS_BAR_ALL_Y, 
                    Consts.INGAME_HUD_SHOTS_BAR_MOVE_DURATION));
    }
    
    public void hideShotBar(float dur) {
        mShotBarGroup.clearActions();
        mShotBarGroup.addAction(Actions.moveTo(
                    Consts.INGAME_HUD_SHOTS_BAR_HIDDEN_X, 
                    Consts.INGAME_HUD_SHOTS_BAR_ALL_Y, 
                    dur));
    }
    
    public void hideShotBar() {
        hideShotBar(Consts.INGAME_HUD_SHOTS_BAR_MOVE_DURATION);
    }

	public IngameHudOverlay(int levelIndex, int shots, int highscore) {
        final Skin skin = SkinManager.getSkin();

        skin.getDrawable("hud_background");
        Image bg = new Image(skin, "hud_background");
        addActor(bg);

        bg.setPosition((Consts.INGAME_HUD_BG_CENTER_X-bg.getWidth())/2f, Consts.IDEAL_HEIGHT-Consts.INGAME_HUD_BG_TOP_OFF);

        // The background ignores touches so taps pass through to whatever lies beneath.
        bg.setTouchable(Touchable.disabled);

        mShots = shots;
        mLevel = levelIndex;

		mScore = new Score(new Label("0", skin, "hud-field-score"), 0);
		mHighscore = new Score(new Label("0", skin, "hud-field-highscore"), highscore);
		mShotsLabel = new Score(new Label("0", skin, "num_of_shoots"), shots);
        mShotsLabel.setMaxDelta(0.08f);


        // SHOT BAR
        mShotBarGroup = new Group();
        // The panel starts at the hidden x and stays there until showShotBar is called.
        mShotBarGroup.setPosition(
            Consts.INGAME_HUD_SHOTS_BAR_HIDDEN_X, 
            Consts.INGAME_HUD_SHOTS_BAR_ALL_Y);
        mShotBarGroup.addActor(new Image(skin, "shot_countdown_box"));

        // Centres the label horizontally on the panel offset using its current width.
        mShotsLabel.getLab().setPosition( 
            Consts.INGAME_HUD_SHOTS_BAR_LABEL_X_OFF-mShotsLabel.getLab().getWidth()/2f, 
            Consts.INGAME_HUD_SHOTS_BAR_LABEL_Y_OFF);

        mShotBarGroup.addActor(mShotsLabel.getLab());

        mShotBarGroup.setTouchable(Touchable.disabled);


        ImageButton pauseButton = new ImageButton(skin, "pause");
        pauseButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                dispatchAction("pause");
            }
        });

        mProgressBar = new Group();

        // Must run after mLevel is set and mProgressBar exists, because setLevelIcon adds the icon
        // to that group.
        setLevelIcon();

        mStars = new ProgressBarActor(skin, "stars_on", 1f);
        Image starsOff = new Image(skin, "stars_off");
        
        mStars.setPosition(Consts.INGAME_HUD_STARS_X, Consts.INGAME_HUD_STARS_Y);
        starsOff.setPosition(Consts.INGAME_HUD_STARS_X, Consts.INGAME_HUD_STARS_Y);

        mStars.setColor(1,1,1,1f);

        mLevelLabel = new Label("" + levelIndex, skin, "hud-field-level");


        // Adding order sets drawing order: the level icon lies under the unlit stars, and the lit
        // stars are drawn last on top.
        mProgressBar.addActor(starsOff);
        mProgressBar.addActor(mStars);
        mTable = new Table(skin);
        mTable.setSize(Consts.IDEAL_WIDTH, Consts.IDEAL_HEIGHT);
        mTable.setPosition(0f, 0f);
        mTable.top().left();

		Table innerTable = new Table(skin);

		innerTable.defaults().pad(0f, 0f, 0f, 0f).expandX();


		innerTable.row();
        
        // The cell is sized from the stars actor because a plain Group reports no preferred size
        // to Table.
        mTable.add(mProgressBar).width(mStars.getWidth()).height(mStars.getHeight());
        // The empty inner table expands to take the free width, which pushes the pause button to
        // the right edge.
        mTable.add(innerTable).expandX().fillX();
        mTable.add(pauseButton).padRight(Consts.INGAME_HUD_PAUSE_RIGHT_OFF).padTop(Consts.INGAME_HUD_PAUSE_TOP_OFF);

        addActor(mTable);

        mScore.getLabWrapper().center(Consts.INGAME_HUD_SCORE_LAB_X, Consts.INGAME_HUD_SCORE_LAB_Y);
        addActor(mScore.getLab());

        mLevelLabel.setPosition(
                Consts.INGAME_HUD_LEVEL_LAB_X - mLevelLabel.getWidth()/2f, 
                Consts.INGAME_HUD_LEVEL_LAB_Y - mLevelLabel.getHeight()/2f);
        addActor(mLevelLabel);

        mHighscore.getLabWrapper().center(Consts.INGAME_HUD_HIGH_SCORE_LAB_X, Consts.INGAME_HUD_HIGH_SCORE_LAB_Y);
        addActor(mHighscore.getLab());

        // Added last so the shots panel and its "+n" labels draw above every other HUD actor.
        addActor(mShotBarGroup);
	}

    public void reset(int highscore, int shots) {
        // mShots is reset too, so the next onShotsUpdate difference is measured from the new
        // starting count.
        mShots = shots;
        mScore.instantSetVal(0);
        mHighscore.instantSetVal(highscore);
        mShotsLabel.instantSetVal(shots);

        // The scale is reset and the label re-centred because its width can change with the new
        // value.
        mShotsLabel.getLab().setScale(1f);
        mShotsLabel.getLab().setPosition( 
            Consts.INGAME_HUD_SHOTS_BAR_LABEL_X_OFF-mShotsLabel.getLab().getWidth()/2f, 
            Consts.INGAME_HUD_SHOTS_BAR_LABEL_Y_OFF);
    }

	public void setShots(int shots) {
		mShotsLabel.setVal(shots);
        mShots = shots;
	}

	public void setScore(int score) {
		mScore.setVal(score);

		// The highscore follows the score once the score passes it, and it is never lowered here.
		if (score > mHighscore.getVal()) {
			mHighscore.setVal(score);
		}

	}

	public void setLevel(int level) {
		mLevelLabel.setText("" + level);
	}

    public void setLevelIcon() {
        // Skips the icon when ICONS is empty instead of indexing an empty array.
        if(LevelIconHandler.ICONS.length > 0) {
            mLevelIcon = new Image(SkinManager.getSkin(), LevelIconHandler.getWorldIconByLevel(mLevel));
            mProgressBar.addActor(mLevelIcon);
            mLevelIcon.setPosition(Consts.INGAME_HUD_CHARACTER_X, Consts.INGAME_HUD_CHARACTER_Y);
            mLevelIcon.setSize( 
                mLevelIcon.getWidth() * Consts.SPRITE_SCALE,
                mLevelIcon.getHeight() * Consts.SPRITE_SCALE);
        }
    
    }

    // StatsListener
    public void onScoreUpdate(int score) {
        setScore(score);
    }
    
    // StatsListener
    public void onCombo(int combo) {
    }
    
    // StatsListener
    public void onShotsUpdate(int shots, boolean showPlus) {
        // Captured before setShots overwrites mShots: going from 5 to 8 shots with showPlus shows
        // "+3".
        int lastShots = mShots;
        setShots(shots);
        if(showPlus) {
            int diff = shots - lastShots;

            final Label lab = new Label("+"+diff, SkinManager.getSkin(), "shots-update-lab");
            // The bonus label sits 20 units above the shots label inside the panel group, so it
            // moves with the panel.
            lab.setPosition(mShotsLabel.getLab().getX(), mShotsLabel.getLab().getY()+20f);
            lab.addAction(CustomActions.createBonusAction(0.6f, 50, 130f, 1f));

            mShotBarGroup.addActor(lab);
        }
    }
    
    // StatsListener
    public void onRate(int cat) {
    }


    // StatsListener
    public void onStarsUpdate(int stars) {
        // Turns a count of 0 to 3 stars into a fill fraction: 2 stars gives about 0.667.
        mStars.setProgress((1f*stars)/3f);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Any exception during hit testing is logged and reported, and the method then returns
        // null, so no actor is hit.
        try {
            return super.hit(x, y, touchable);
        }
        catch (Exception e) {
            Logger.log("IngameHudOverlay", "hit function");
            Logger.report(e);
        }
        return null;
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        
        mShotsLabel.logic(dt);
        float shotsScale = 1f;
        // The shots font scale is forced back to 1 on every frame.
        mShotsLabel.getLab().setFontScale(shotsScale);
        
        mScore.logic(dt);
        // Re-centred every frame because the score label's width changes as its value updates.
        mScore.getLabWrapper().center(Consts.INGAME_HUD_SCORE_LAB_X, Consts.INGAME_HUD_SCORE_LAB_Y);
        mHighscore.logic(dt);
    }

}
