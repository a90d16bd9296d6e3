package com.me.bubengine.animation;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Plays one animation at a time from its start; time may also be set directly.
 */
public class AnimationPlayer {
	private Animation mAnim;
	private float mTime;

	public AnimationPlayer() {
	}

	public AnimationPlayer(Animation anim) {
		play(anim);
	}

	public void play(Animation anim) {
		mAnim = anim;
		mTime = 0;
	}

	public void logic(float dt) {
		mTime += dt;
	}

	public void setTime(float time) {
		mTime = time;
	}

	/**
	 * Null while nothing plays.
	 */
	public TextureAtlas.AtlasRegion getKeyframe() {
		return mAnim == null ? null : (TextureAtlas.AtlasRegion) mAnim.getKeyFrame(mTime);
	}

	public boolean finishedPlaying() {
		return mAnim != null && mAnim.isAnimationFinished(mTime);
	}
}
