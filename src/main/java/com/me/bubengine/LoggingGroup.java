/*
 * Extends a scene2d Group so that exceptions thrown inside hit, findActor, act or draw are logged
 * under the subclass name and passed to Logger.report instead of propagating. hit and findActor
 * then return null, and act and draw simply stop for that frame. The class is abstract, so
 * concrete groups extend it to gain this guarding.
 */
package com.me.bubengine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galtara.services.Logger;

public abstract class LoggingGroup extends Group
{
	@Override
	public Actor hit(float x, float y, boolean touchable)
	{
		Actor hit = null;
		try
		{
			hit = super.hit(x, y, touchable);
		}
		catch(Exception e)
		{
			Logger.log(this.getClass().getSimpleName(), "hit function");
			Logger.report(e);
		}
		return hit;
	}
	@Override
	public <T extends Actor> T findActor(final String name)
	{		
		try
		{
			return super.<T>findActor(name);
		}
		catch(Exception e)
		{
			Logger.log(this.getClass().getSimpleName(), "findActor function");
			Logger.report(e);
		}
		return null;
		
	}
	@Override
	public void act(float delta)
	{
		try
		{
			super.act(delta);
		}
		catch(Exception e)
		{
			Logger.log(this.getClass().getSimpleName(), "act function");
			Logger.report(e);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		try
		{
			super.draw(batch, parentAlpha);
		}
		catch(Exception e)
		{
			Logger.log(this.getClass().getSimpleName(), "draw function");
			Logger.report(e);
		}
	}

}
