/*
 * Holds parameter objects that each build a fresh scene2d Action on every create call, so one
 * description can be started many times without runs sharing state. Composite kinds (repeat,
 * sequence, parallel, random select) call create on their children in turn, so a whole tree of
 * descriptions becomes a new tree of actions. Tweening kinds fall back to linear interpolation
 * when none is given, and their duration defaults to 0, which applies the change at once.
 * Hand-written anonymous actions follow the scene2d rule that act returns true once finished.
 */
package com.me.bubengine.animation.JsonAnimatedScenes;

import java.util.Iterator;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.SkinManager;
import com.me.bubengine.animation.Animation;
import com.me.bubengine.animation.AnimationManager;
import com.me.bubengine.animation.AnimationPlayer;
import com.me.piggy.screens.CustomActions;

public class PredefinedJsonActions {
    /**
     * Implementations must return a new Action on each call, since one Action instance can belong
     * to only one actor at a time.
     */
    public interface PredefinedJsonAction {
        public abstract Action create();
    }

    public static class AlphaAction implements PredefinedJsonAction {
        public Interpolation interpolation;
        public float targetAlpha;
        public float duration = 0;

        @Override
        public Action create() {
            // Assigning the default to the field means later create calls on this object also see
            // linear.
            if(interpolation == null) interpolation = Interpolation.linear;
            return Actions.alpha(targetAlpha, duration, interpolation);
        }
    }

    /**
     * Sets the visibility of each direct child of a Group; grandchildren are not touched.
     */
    public static class ChildrenVisibleAction implements PredefinedJsonAction {
        public boolean setVisible = true;
        @Override
        public Action create() {
            return new Action() {

                @Override
                public boolean act(float delta) {
                    // Without an actor the action reports unfinished and tries again on the next
                    // act.
                    if (actor != null) {
                        if (actor instanceof Group) {
                            Iterator<Actor> actors = ((Group) actor).getChildren().iterator();
                            while (actors.hasNext()) {
                                actors.next().setVisible(setVisible);
                            }
                        }
                        // A non-Group actor completes the action without any change.
                        return true;
                    }
                    return false;
                }

            };
        }
    }

    public static class DelayAction implements PredefinedJsonAction {
        public float duration = 0;
        @Override
        public Action create() {
            return Actions.delay(duration);
        }
    }

    public static class MoveByAction implements PredefinedJsonAction {
        public float x;
        public float y;
        public Interpolation interpolation;
        public float duration = 0;

        @Override
        public com.badlogic.gdx.scenes.scene2d.Action create() {
            if(interpolation == null) interpolation = Interpolation.linear;
            return Actions.moveBy(x, y, duration, interpolation);
        }
    }

    public static class MoveToAction implements PredefinedJsonAction {
        public float x;
        public float y;
        public Interpolation interpolation;
        public float duration = 0;

        @Override
        public Action create() {
            if(interpolation == null) interpolation = Interpolation.linear;
            return Actions.moveTo(x, y, duration, interpolation);
        }
    }

    public static class RemoveActorAction implements PredefinedJsonAction {
        @Override
        public Action create() {
            return Actions.removeActor();
        }
    }

    /**
     * The child is created once, and scene2d's repeat restarts that same instance between
     * repetitions; this is why the custom actions below override restart to clear their state.
     */
    public static class RepeatAction implements PredefinedJsonAction {
        public PredefinedJsonAction action;
        public int amount;

        @Override
        public Action create() {
            // Throws NullPointerException if no child action is set.
            return Actions.repeat(amount, action.create());
        }
    }

    public static class RotateByAction implements PredefinedJsonAction {
        public float rotationAmount;
        public Interpolation interpolation;
        public float duration = 0;

        @Override
        public Action create() {
            if(interpolation == null) interpolation = Interpolation.linear;
            return Actions.rotateBy(rotationAmount, duration, interpolation);
        }
    }

    public static class RotateToAction implements PredefinedJsonAction {
        public float rotationTarget;
        public Interpolation interpolation;
        public float duration = 0;

        @Override
        public Action create() {
            if(interpolation == null) interpolation = Interpolation.linear;
            return Actions.rotateTo(rotationTarget, duration, interpolation);
        }
    }

    public static class ScaleByAction implements PredefinedJsonAction {
        public float x;
        public float y;
        public Interpolation interpolation;
        public float duration = 0;

        @Override
        public Action create() {
            if(interpolation == null) interpolation = Interpolation.linear;
            return Actions.scaleBy(x, y, duration, interpolation);
        }
    }

    public static class ScaleToAction implements PredefinedJsonAction {
        public float x;
        public float y;
        public Interpolation interpolation;
        public float duration = 0;

        @Override
        public Action create() {
            if(interpolation == null) interpolation = Interpolation.linear;
            return Actions.scaleTo(x, y, duration, interpolation);
        }
    }

    /**
     * Children run one after another in list order, each starting when the previous one finishes.
     */
    public static class SequenceAction implements PredefinedJsonAction {
        public com.badlogic.gdx.utils.Array<PredefinedJsonAction> actions;
        @Override
        public Action create() {

            Action[] a = new Action[actions.size];
            for(int i = 0; i < actions.size; i++) {
                a[i] = actions.get(i).create();
            }

            return Actions.sequence(a);
        }
    }

    public static class SizeByAction implements PredefinedJsonAction {
        public float x;
        public float y;
        public Interpolation interpolation;
        public float duration = 0;

        @Override
        public Action create() {
            if(interpolation == null) interpolation = Interpolation.linear;
            return Actions.sizeBy(x, y, duration, interpolation);
        }
    }

    public static class SizeToAction implements PredefinedJsonAction {
        public float x;
        public float y;
        public Interpolation interpolation;
        public float duration = 0;

        @Override
        public Action create() {
            if(interpolation == null) interpolation = Interpolation.linear;
            return Actions.sizeTo(x, y, duration, interpolation);
        }
    }

    /**
     * Sets a fixed origin on the first act that has an actor, and reports completion on that same
     * call.
     */
    public static class SetOriginAction implements PredefinedJsonAction {
        public float x;
        public float y;

        @Override
        public Action create() {
            return new Action() {
                // Keeps the origin from being reapplied within one run; restart clears the flag so
                // the next repetition sets it again.
                boolean isOriginSet = false;
                @Override
                public boolean act(float delta) {
                    if(actor != null && !isOriginSet) {
                        actor.setOrigin(x, y);
                    } else {
                        return false;
                    }
                    isOriginSet = true;

                    return true;
                }

                @Override
                public void restart() {
                    isOriginSet = false;
                }

            };
        }
    }

    /**
     * Places the origin at a fraction of the actor's current size. For a 200 by 100 actor with
     * ratios 0.5 and 0.5, the origin becomes (100, 50), the centre.
     */
    public static class SetOriginProportionAction implements PredefinedJsonAction {
        public float xRatio;
        public float yRatio;

        @Override
        public Action create() {
            return new Action() {
                boolean isOriginSet = false;
                @Override
                public boolean act(float delta) {
                    if(actor != null && !isOriginSet) {
                        // The size is read when the action runs, not when it is created, so a
                        // resize made earlier in a sequence is taken into account.
                        actor.setOrigin(actor.getWidth() * xRatio, actor.getHeight() * yRatio);
                    } else {
                        return false;
                    }
                    isOriginSet = true;
                    return true;
                }

                @Override
                public void restart() {
                    isOriginSet = false;
                }

            };
        }
    }

    /**
     * Picks one child at random, weighted by the matching entry in chances, and runs it as if it
     * were the action itself.
     */
    public static class RandomSelectAction implements PredefinedJsonAction {
        public Array<PredefinedJsonAction> actions;
        public Array<Float> chances;

        @Override
        public Action create() {
            return new Action() {
                private Action currentAction;
                @Override
                public boolean act(float delta) {
                    // The size check runs on every act, so a mismatch is only reported once the
                    // action starts running.
                    if (actions.size != chances.size) {
                        throw new RuntimeException("randomSelectAction sizes must be equal");
                    }
                    if (actor != null) {
                        if (currentAction == null) {
                            float total = 0;
                            for (float c : chances) {
                                total += c;
                            }
                            // Weighted pick made once per run of the action. With chances [1, 3], the
                            // total is 4. Values in [0, 1) pick the first action (25%), and [1, 4)
                            // pick the second (75%).
                            double val = Math.random() * total;
                            // weighted pick: the first action whose cumulative chance exceeds val
                            float cumulative = 0;
                            for (int i = 0; i < chances.size; i++) {
                                cumulative += chances.get(i);
                                if (val < cumulative) {
                                    currentAction = actions.get(i).create();
                                    // The picked child is bound to this action's actor so that it
                                    // changes the same actor.
                                    currentAction.setActor(actor);
                                    break;
                                }
                            }
                        }
                        // Completion is reported by the picked child, so this action finishes
                        // exactly when that child finishes.
                        return currentAction.act(delta);
                    } else {
                        return false;
                    }
                }

                @Override
                public void restart() {
                    // Clearing the pick makes each repetition choose again, for example inside
                    // RepeatAction.
                    currentAction = null;
                }
            };
        }
    }

    /**
     * Starts every child together; scene2d's parallel action finishes only once all of them have
     * finished.
     */
    public static class ParallelAction implements PredefinedJsonAction {
        public com.badlogic.gdx.utils.Array<PredefinedJsonAction> actions;
        @Override
        public Action create() {
            Action[] a = new Action[actions.size];
            for(int i = 0; i < actions.size; i++) {
                a[i] = actions.get(i).create();
            }

            return Actions.parallel(a);
        }
    }

    /**
     * Switches an OrderedAnimatedActor to the named atlas animation and finishes after one act;
     * any other actor completes with no change.
     */
    public static class UpdateAnimationAction implements PredefinedJsonAction {
        public AnimationManager.AnimationProperties animationProperties;
        @Override
        public Action create() {
            return new Action() {
                @Override
                public boolean act(float delta) {
                    if(actor != null) {
                        if (actor instanceof OrderedAnimatedActor) {
                            AnimationPlayer ap = ((OrderedAnimatedActor) actor).getPlayer();

                            float fps = animationProperties.fps;
                            int playMode = animationProperties.playMode;
                            String animationName = animationProperties.animationName;
                            // Every atlas region that shares the animation name becomes a frame,
                            // in the order findRegions returns them.
                            com.badlogic.gdx.utils.Array<TextureAtlas.AtlasRegion> regs = SkinManager.getSkin().getAtlas().findRegions(animationName);

                            if (regs.size < 1) {
                                throw new RuntimeException("Animation " + animationName + " doesn't exist!");
                            }

                            // The actor takes the first frame's size, which draw then uses to
                            // scale every keyframe.
                            actor.setSize(regs.get(0).getRegionWidth(), regs.get(0).getRegionHeight());
                            // Frame duration is the reciprocal of fps: at 12 fps each frame lasts
                            // about 0.083 time units of delta.
                            ap.play(new Animation(1f / fps, regs, playMode));
                        }
                        return true;
                    } else {
                        return false;
                    }
                }

            };
        }
    }

    /**
     * Sets the actor's own visibility, unlike ChildrenVisibleAction, which acts on the children.
     */
    public static class VisibleAction implements PredefinedJsonAction {
        public boolean setVisible = true;

        @Override
        public Action create() {
            return Actions.visible(setVisible);
        }
    }

    /**
     * Passes the frequency and maximum scale values to CustomActions.Wobble; the field
     * initialisers give the values used when none are supplied.
     */
    public static class WobbleAction implements PredefinedJsonAction {
        public float freqX = 0.56f;
        public float freqY = -0.7f;
        public float maxScaleX = 0.05f;
        public float maxScaleY = 0.05f;

        @Override
        public Action create() {
            return new CustomActions.Wobble(freqX, freqY, maxScaleX, maxScaleY);
        }
    }
}
