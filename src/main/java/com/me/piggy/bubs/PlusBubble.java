/*
 * A plus variant of the colored bubbles. Each plus type maps to one of the six color groups, and
 * the constructor caches the first idle frame of the matching plain color. Once popped or
 * shredded, the bubble waits out a short random delay that logic counts down, then requests death
 * with a pop sound. draw paints the current frame at the plain given size, with no growth.
 */
package com.me.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.me.bubengine.BubGroup;
import com.me.piggy.SoundManager;
import com.galtara.util.Util;

public class PlusBubble extends Bubble {

	public static int MOVES_ADDED_PER_BUBBLE = 5;

	protected boolean mPopped;
	/**
	 * A delay between 0 and 0.2, counted down only while mPopped is set.
	 */
	protected float deathDelay = Util.randf(0, 0.2f);
	public boolean isCannonBub;

	protected TextureRegion idleTexReg;

	// Convert item type to bubble group
	public static BubGroup typeToGroup(Type type){
		BubGroup group;
		switch(type){
		case RED_PLUS: group = BubGroup.RED; break;
		case GREEN_PLUS: group = BubGroup.GREEN; break;
		case BLUE_PLUS: group = BubGroup.BLUE; break;
		case CYAN_PLUS: group = BubGroup.CYAN; break;
		case MAGENTA_PLUS: group = BubGroup.MAGENTA; break;
		case YELLOW_PLUS: group = BubGroup.YELLOW; break;
		default: group = BubGroup.NONE;
		}
		return group;
	}

	public PlusBubble(Type type, float x, float y) {
		super(type, x, y);
		this.getGroupSet().add(typeToGroup(type));
		
		// Takes the first group as this bubble's color and looks up the plain bubble's idle
		// animation for it.
		this.idleTexReg = Bubble.getAnim(NormalBubble.groupToType(getGroupSet().getFirst()), "idle", 20, 0).getKeyFrame(0);
	}

	@Override
	public void logic(float dt){
		super.logic(dt);
		mAnimPlayer.logic(dt);
		if(mPopped){
			deathDelay -= dt;
		}
		
		// Reached only after a pop, since the delay starts above zero and only falls while popped.
		if(deathDelay <= 0){
			requestDeath();
			SoundManager.playPop();
		}
		
		// A cannon bubble pops itself once velY exceeds 600, the same rule as NormalBubble.
		if(isCannonBub && velY > 600){
			onPop();
		}
	}

	@Override
	public void onPop(){
		mPopped = true;
		velX *= 0.1f;
		velY *= 0.1f;
	}

	public void shred(){
		mPopped = true;
		velX *= 0.1f;
		velY *= 0.1f;
	}
	
	@Override
	public void draw(SpriteBatch batch, float size){
		TextureAtlas.AtlasRegion keyFrame = (mAnimPlayer.getKeyframe());
		
		float xMul=1;
		float yMul=1;
		float sizeX=size*xMul;
		float sizeY=size*yMul;
		batch.draw(keyFrame,
				posX + keyFrame.offsetX-sizeX*0.5f, posY + keyFrame.offsetY-sizeY*0.5f,
				sizeX, sizeY);
	}
}
