/*
 * Full-screen darkening effect created by EffectManager.darken. logic only accumulates elapsed
 * time, and draw turns that time into the alpha of a 2000x2000 quad centred on the origin, then
 * restores the batch colour to white.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.me.bubengine.effects.Effect;
import com.galtara.util.Util;

public class Overlay implements Effect {

	private Texture mTex;
	private float mTime;
	private float mMaxAlpha;
	private float mFadeInEnd, mFadeOutStart, mFadeOutEnd;
	
	/**
	 * Fade boundaries are stored as cumulative times; darken's 0.1, 0.4 and 0.2 become 0.1, 0.5
	 * and 0.7.
	 */
	public Overlay(Texture tex, float maxAlpha, float fadeInTime, float duration, float fadeOutTime) {
		mTex = tex;
		mMaxAlpha = maxAlpha;
		mFadeInEnd = fadeInTime;
		mFadeOutStart = mFadeInEnd + duration;
		mFadeOutEnd = mFadeOutStart + fadeOutTime;
	}

	/**
	 * Always reports alive, so an overlay lasts until darken replaces it.
	 */
	@Override
	public boolean isDead() {
		return false;
	}

	@Override
	public boolean isOutside(Rectangle rect, float padding) {
		return false;
	}

	@Override
	public void logic(float dt) {
		mTime += dt;
	}

	public void draw(SpriteBatch batch) {
		// Short flicker during the first 0.4 seconds
		float alpha;
		// Alpha comes from periodic with a small random jitter, times 0.8; from 0.4 seconds on it
		// is 0 and the quad is skipped.
		if (mTime < 0.4f) {
			alpha = Util.periodic(mTime * 3 + Util.randf() * 0.1f) * 0.8f;
		}
		else alpha = 0;

		batch.setColor(1, 1, 1, alpha);
		if (alpha > 0.01f) 
			batch.draw(mTex, -1000, -1000, 2000, 2000);
		batch.setColor(1, 1, 1, 1);
	}
}
