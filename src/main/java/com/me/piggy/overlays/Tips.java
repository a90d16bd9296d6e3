/*
 * Builds hint groups that show a looping tap animation and a hand image over a caption. Each group
 * starts fully transparent, fades in over half a second after the given delay, and ignores
 * touches. tapToSkip centres its group on (x, y) using the caption's size. tapToSwap puts its
 * group's corner at (x, y) and adds a bobbing caption only when a constant flag is set.
 */
package com.me.piggy.overlays;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.me.bubengine.SkinManager;
import com.me.bubengine.animation.AnimationManager;
import com.me.piggy.Consts;
import com.me.piggy.screens.AnimatedActor;
import com.galtara.util.ActorWrapper;
import com.galtara.util.Util;

public class Tips {

	public static Group tapToSkip(String name, float x, float y, float delay) {
		final Image bg = new Image(SkinManager.getSkin(), "tips/skip");
		// A plain Group reports zero size, so this one reports the background's width and height
		// instead; the centring in setPosition below depends on it.
		Group group = new Group() {
			@Override
			public float getWidth() {
				return bg.getWidth();
			}
			@Override
			public float getHeight() {
				return bg.getHeight();
			}
		};
		group.addActor(bg);
		ActorWrapper.make(new AnimatedActor(AnimationManager.get("misc/tap", 10f, 2)))
			.position(Consts.SKIP_TAP_TIP_TAP_X, Consts.SKIP_TAP_TIP_TAP_Y)
			.addTo(group);
		ActorWrapper.make(new Image(SkinManager.getSkin(), "tips/hand"))
			.position(Consts.SKIP_TAP_TIP_HAND_X, Consts.SKIP_TAP_TIP_HAND_Y)
			.addTo(group);
		
		// Alpha 0 hides the group until the delayed fade runs; with delay 2, it appears at 2 s and
		// is fully opaque at 2.5 s.
		group.setColor(1, 1, 1, 0);
		group.addAction(Actions.sequence(Actions.delay(delay),
				Actions.fadeIn(0.5f)));
		group.setName(name);
		group.setPosition(x - group.getWidth()/2, y - group.getHeight()/2);
		// Disabled touch keeps the tip and its children from being hit, so taps reach the actors
		// beneath.
		group.setTouchable(Touchable.disabled);
		return group;
	}
	
	public static Group tapToSwap(String name, float x, float y, float delay) {
		Group group = new Group();
		if (Consts.SWAP_TAP_TIP_TEXT_SHOW) {
			Image bg = new Image(SkinManager.getSkin(), "tips/swap");
			bg.setX(Consts.SWAP_TAP_TIP_TEXT_X_OFF);
			// Bobs the text up and down forever
			bg.addAction(new Action() {
				float origY;
				float time = 0;
				@Override
				public boolean act(float delta) {
					time += delta;
					// Y is computed from elapsed time alone, as periodic(time) * 5 - 5, so it does
					// not drift from frame to frame.
					actor.setPosition(actor.getX(), Util.periodic(time)*5 - 5);
					// Returning false tells scene2d the action is not finished, so it stays
					// attached and runs every frame.
					return false;
				}
			});
			group.addActor(bg);
		}
		ActorWrapper.make(new AnimatedActor(AnimationManager.get("misc/tap", 10f, 2)))
			.position(Consts.SWAP_TAP_ANIM_X_OFF, Consts.SWAP_TAP_ANIM_Y_OFF)
			.addTo(group);
		ActorWrapper.make(new Image(SkinManager.getSkin(), "tips/hand"))
			.position(Consts.SWAP_TAP_HAND_X_OFF, Consts.SWAP_TAP_HAND_Y_OFF)
			.addTo(group);
		
		group.setColor(1, 1, 1, 0);
		group.addAction(Actions.sequence(Actions.delay(delay),
				Actions.fadeIn(0.5f)));
		group.setName(name);
		// Unlike tapToSkip, x and y set the bottom-left corner; this group keeps its default size
		// because no size is overridden.
		group.setPosition(x, y);
		group.setTouchable(Touchable.disabled);
		return group;
	}
}
