/*
 * Animated numeric label. logic eases the displayed value toward a target by a tenth of the gap
 * per call, capped at mMaxDelta, and refreshes the text only when the rounded value changes.
 * Refreshing keeps the label horizontally centered. reset and instantSetVal skip the easing.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galtara.util.ActorWrapper;

public class Score {
    private Label mLabel;
    private ActorWrapper mWrapper;
    private float mCurrVal, mTargetVal;
    private float mMaxDelta;

    public Score(Label lab, int val) {
        mWrapper = ActorWrapper.make(lab);
        mLabel = lab;
        mMaxDelta = 500;
        reset(val);
    }

    public ActorWrapper getLabWrapper() {
        return mWrapper;
    }

    public void setMaxDelta(float maxDelta) {
        mMaxDelta = maxDelta;
    }

    private void updateLabelSize() {
        mWrapper.originIsCenter();
    }

    public void reset(int val) {
        mLabel.setText("" + val);
        mLabel.setSize(mLabel.getPrefWidth(), mLabel.getPrefHeight());
        updateLabelSize();
        mCurrVal = val;
        mTargetVal = val;
    }

    public void setVal(int val) {
        mTargetVal = val;
    }

    public void instantSetVal(int val) {
        mTargetVal = val;
        mCurrVal = val;
        refresh();
    }

    public void add(int points) {
        mTargetVal += points;
    }

    public int getVal() {
        return (int)mCurrVal;
    }

    public Label getLab() {
        return mLabel;
    }

    public void refresh() {
        // The display rounds half up, while getVal truncates.
        String str = "" + (int)(mCurrVal + 0.5f);

        // Keep the label centered on its previous center
        float mLabelCenterX = mLabel.getX() + mLabel.getWidth() / 2;
        mLabel.setText(str);
        mLabel.setSize(mLabel.getPrefWidth(), mLabel.getPrefHeight());
        mLabel.setX(mLabelCenterX);
        // Shifting left by half the new width keeps the center where it was before the text
        // changed.
        mLabel.moveBy(-mLabel.getWidth() / 2, 0);
        mLabel.setText(str);
        updateLabelSize();
    }

    private float currValDelta() {
        // The cap limits only upward steps, so a falling target moves by a full tenth of the gap.
        // Rising from 0 to 10000 with cap 500, the first step is 500 instead of 1000.
        return Math.min((mTargetVal - mCurrVal) * 0.1f, mMaxDelta);
    }

    public boolean stabilized(float err) {
        // Stability is judged by the size of the next step, not the remaining gap: err 1 means a
        // gap under 10.
        return Math.abs(currValDelta()) < err;
    }

    public void logic(float dt) {
        float oldVal = mCurrVal;
        mCurrVal += currValDelta();
        if ((int)(mCurrVal + 0.5f) != (int)(oldVal + 0.5f)) {
            refresh();
        }
    }
}
