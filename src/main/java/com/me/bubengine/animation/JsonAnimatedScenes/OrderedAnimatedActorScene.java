/*
 * Holds a list of actions, each paired with the time at which OrderedAnimatedActor starts it.
 */
package com.me.bubengine.animation.JsonAnimatedScenes;

import com.badlogic.gdx.utils.Array;

public class OrderedAnimatedActorScene {
    public static class TimeOrederedAction {
        float time;
        PredefinedJsonActions.PredefinedJsonAction action;
    }

    public Array<TimeOrederedAction> timeOrderedActions;
}
