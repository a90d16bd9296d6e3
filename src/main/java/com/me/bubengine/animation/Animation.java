package com.me.bubengine.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * A libGDX animation built from an int play mode: 0 once, 1 reversed, 2 loop, 3 loop reversed,
 * 4 loop ping-pong, 5 loop random, 6 forward and back once. Times before 0 show the first frame.
 */
public class Animation extends com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> {
	private static final int PINGPONG_ONCE = 6;

	private final boolean mPingPongOnce;
	private boolean mSpeedModifiers;

	public Animation(float frameDuration, Array<? extends TextureRegion> keyFrames, int playMode) {
		super(frameDuration, keyFrames,
				playMode == PINGPONG_ONCE ? PlayMode.NORMAL : PlayMode.values()[playMode]);
		mPingPongOnce = playMode == PINGPONG_ONCE;
	}

	public void enableSpeedModifiers() {
		mSpeedModifiers = true;
	}

	@Override
	public int getKeyFrameIndex(float stateTime) {
		if (mPingPongOnce) {
			int last = getKeyFrames().length - 1;
			int frame = Math.min((int) (Math.max(0, stateTime) / getFrameDuration()), 2 * last);
			return frame <= last ? frame : 2 * last - frame;
		}
		return Math.max(0, super.getKeyFrameIndex(stateTime));
	}

	/**
	 * Looping modes never finish.
	 */
	@Override
	public boolean isAnimationFinished(float stateTime) {
		switch (getPlayMode()) {
		case LOOP:
		case LOOP_REVERSED:
		case LOOP_PINGPONG:
		case LOOP_RANDOM:
			return false;
		default:
			return stateTime >= getAnimationDuration();
		}
	}

	/**
	 * One pass: a forward-and-back animation shows its middle frames twice.
	 */
	@Override
	public float getAnimationDuration() {
		int n = getKeyFrames().length;
		return (mPingPongOnce ? 2 * n - 1 : n) * getFrameDuration();
	}
}
