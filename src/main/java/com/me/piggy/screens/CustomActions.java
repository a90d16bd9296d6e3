/*
 * Builds reusable scene2d actions: a delayed rise-and-fade for floating bonus text, a fade
 * followed by removal, and Wobble, an endless action that oscillates an actor's scale. The factory
 * methods build new actions on each call, so each result is meant for a single actor.
 */
package com.me.piggy.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galtara.util.Util;

public class CustomActions {
    public static Action createBonusAction(float initialDelay, float fadeoutDy, float totalDy, float dur) {
        // Time is split in proportion to distance, so the speed is the same in both phases: with
        // dur 1, fadeoutDy 20 and totalDy 80, the first phase lasts 0.25 and the remaining 60
        // units take 0.75.
        float phase1Dur = dur * fadeoutDy / totalDy;
        float phase2Dur = dur - phase1Dur;
        // The actor first rises fadeoutDy while fully visible, then fades out while covering the
        // rest of the distance.
        return Actions.delay(
                initialDelay,
                Actions.sequence(
                        Actions.moveBy(0, fadeoutDy, phase1Dur),
                        Actions.parallel(
                                Actions.fadeOut(phase2Dur),
                                Actions.moveBy(0, totalDy - fadeoutDy, phase2Dur)
                        )
                )
        );
    }

    public static Action fadeoutAndDie(float dur) {
        // Animates from the current alpha down to zero, then removes the actor from its parent.
        return Actions.sequence(Actions.alpha(0, dur), Actions.removeActor());
    }

    /**
     * Scale oscillation that never completes, because act always returns false; it runs until it
     * is removed. Each frame sets the scale to 1 plus the periodic term, so any scale set
     * elsewhere on the actor is overwritten.
     */
    public static class Wobble extends Action {
        private float mTimer;
        /**
         * Multiplier applied to both amplitudes on every act call: 1 keeps them constant, and 0.95
         * roughly halves them after 14 calls.
         */
        private float mDamping = 1.0f;

        private float mFreqX, mFreqY;
        private float mMaxScaleX, mMaxScaleY;
        private float mPhaseX, mPhaseY;
        private float origScaleX;
        private float origScaleY;

        public Wobble() {
            mFreqX = 0.56f;
            mFreqY = -0.7f;
            mMaxScaleX = 0.05f;
            mMaxScaleY = 0.05f;
            mPhaseX = Util.randf();
        }

        public Wobble(float freqX, float freqY, float maxScaleX, float maxScaleY) {
            mFreqX = freqX;
            mFreqY = freqY;
            mMaxScaleX = maxScaleX;
            mMaxScaleY = maxScaleY;
            mPhaseX = Util.randf();
        }

        /**
         * One phase value is used for both axes.
         */
        public Wobble(float freqX, float freqY, float maxScaleX, float maxScaleY, float phase) {
            mFreqX = freqX;
            mFreqY = freqY;
            mMaxScaleX = maxScaleX;
            mMaxScaleY = maxScaleY;
            mPhaseX = phase;
            mPhaseY = phase;
        }

        public Wobble setDamping(float damping) {
            mDamping = damping;
            return this;
        }

        public Wobble setFreq(float freqX, float freqY) {
            mFreqX = freqX;
            mFreqY = freqY;
            return this;
        }

        public Wobble setMaxScale(float maxScaleX, float maxScaleY) {
            mMaxScaleX = maxScaleX;
            mMaxScaleY = maxScaleY;
            return this;
        }

        public Wobble setPhase(float phaseX, float phaseY) {
            mPhaseX = phaseX;
            mPhaseY = phaseY;
            return this;
        }

        @Override
        public boolean act(float delta) {
            // Damping is applied per call, not per second, so how fast the amplitude decays
            // depends on the frame rate.
            mMaxScaleX *= mDamping;
            mMaxScaleY *= mDamping;

            float sx = 1.0f + Util.periodic(mTimer * mFreqX + mPhaseX) * mMaxScaleX;
            float sy = 1.0f + Util.periodic(mTimer * mFreqY + mPhaseY) * mMaxScaleY;
            getActor().setScale(sx, sy);

            // The timer advances after the scale is computed, so the first call evaluates at time
            // zero.
            mTimer += delta;

            return false;
        }
    }
}
