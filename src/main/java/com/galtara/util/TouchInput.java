package com.galtara.util;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * The touch state of one frame in game coordinates, with press and release edges. A touch that
 * begins where it is not allowed (over the UI) is ignored until it ends.
 */
public class TouchInput {
    private final Vector3 mTmp = new Vector3();
    private float mLastX, mLastY;
    private boolean mTouching, mJustTouched, mJustReleased, mBlocked;
    private float mTouchStart, mLastDuration;

    /**
     * Called once a frame with the raw screen point, the screen-to-game matrix and the time in
     * seconds.
     */
    public void update(float screenX, float screenY, Matrix4 screenToGame, boolean touched, boolean allowed,
            float time) {
        mJustTouched = false;
        mJustReleased = false;
        if (touched && !mTouching && !mBlocked) {
            mTouching = allowed;
            mJustTouched = allowed;
            mBlocked = !allowed;
            mTouchStart = time;
        } else if (!touched) {
            mJustReleased = mTouching;
            mTouching = false;
            mBlocked = false;
        }
        if (mTouching) {
            mTmp.set(screenX, screenY, 0).mul(screenToGame);
            mLastX = mTmp.x;
            mLastY = mTmp.y;
            mLastDuration = time - mTouchStart;
        }
    }

    public float lastX() {
        return mLastX;
    }

    public float lastY() {
        return mLastY;
    }

    public boolean touching() {
        return mTouching;
    }

    public boolean justTouched() {
        return mJustTouched;
    }

    public boolean justReleased() {
        return mJustReleased;
    }

    /**
     * Seconds the current or last touch has lasted.
     */
    public float lastTouchDuration() {
        return mLastDuration;
    }
}
