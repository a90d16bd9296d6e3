package com.me.bubengine.animation;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Plays items one after another. An item waits its delay, plays its animation once and then goes
 * on for its time: a loop keeps looping, other modes hold their end frame.
 */
public class SequencePlayer {
	public static class Item {
		final Animation anim;
		final float time, delay;

		public Item(Animation anim, float time) {
			this(anim, time, 0);
		}

		Item(Animation anim, float time, float delay) {
			this.anim = anim;
			this.time = time;
			this.delay = delay;
		}

		float length() {
			return delay + anim.getAnimationDuration() + time;
		}
	}

	private final Array<Item> mItems = new Array<Item>();
	private int mIndex;
	private float mTime;

	public void add(Item item) {
		mItems.add(item);
	}

	public void add(Animation anim, float time) {
		add(new Item(anim, time));
	}

	public void add(Animation anim, float time, float delay) {
		add(new Item(anim, time, delay));
	}

	public void logic(float dt) {
		mTime += dt;
		while (mIndex < mItems.size && mTime >= mItems.get(mIndex).length()) {
			mTime -= mItems.get(mIndex).length();
			++mIndex;
		}
	}

	public boolean finishedPlaying() {
		return mIndex >= mItems.size;
	}

	/**
	 * After the last item, its end frame.
	 */
	public TextureAtlas.AtlasRegion getKeyframe() {
		if (mItems.size == 0) {
			return null;
		}
		Item item = mItems.get(Math.min(mIndex, mItems.size - 1));
		float t = finishedPlaying() ? item.length() : mTime;
		return (TextureAtlas.AtlasRegion) item.anim.getKeyFrame(Math.max(0, t - item.delay));
	}
}
