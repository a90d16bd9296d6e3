/*
 * Contract for cannon renderers: a time-step update, then separate back and front draw passes.
 */
package com.me.piggy.cannons.views;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ICannonView {
	public void logic(float dt);
	public void drawBack(SpriteBatch spriteBatch);
	public void drawFront(SpriteBatch spriteBatch);
}
