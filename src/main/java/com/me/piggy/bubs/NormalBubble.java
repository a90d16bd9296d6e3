/*
 * A colored bubble that joins the group for its color and, once popped, slows down and swells
 * until it dies with a pop sound. onPop or shred picks a random growth rate, logic adds growth
 * each frame, and draw stretches the sprite by that growth plus a per-axis wobble. fadeOutRainbow
 * and disperseFoam restart timers that show a rainbow fade-out or a foam dispersal frame, drawn
 * after the bubble's own frame. The static converters map the six colors between types and groups
 * in both directions.
 */
package com.me.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.me.bubengine.BubGroup;
import com.me.bubengine.animation.AnimationManager;
import com.me.bubengine.effects.ParticleSpark;
import com.me.piggy.Consts;
import com.me.piggy.SoundManager;
import com.me.piggy.effects.gameplay.EffectManager;
import com.galtara.util.Util;

public class NormalBubble extends Bubble {

	protected float mGrowth;
	protected float mGrowthDelay;
	protected float mGrowthRate;
	protected boolean mPopped;
	/**
	 * Starting at 100 keeps both overlays hidden until fadeOutRainbow or disperseFoam resets its
	 * timer to 0, because draw shows them only while the timers are below 10 and 0.7.
	 */
	protected float mRainbowTimer = 100;
	protected float mFoamTimer = 100;

	public boolean isCannonBub;
	
	protected static ParticleSpark sSpark = new ParticleSpark();

	public NormalBubble(Type type, float x, float y) {
		super(type, x, y);
		mGrowthDelay = Util.randf(0, 1);

		// Any type other than the six colors adds no group here.
		switch(type){
		case RED: this.getGroupSet().add(BubGroup.RED); break;
		case GREEN: this.getGroupSet().add(BubGroup.GREEN); break;
		case BLUE: this.getGroupSet().add(BubGroup.BLUE); break;
		case CYAN: this.getGroupSet().add(BubGroup.CYAN); break;
		case MAGENTA: this.getGroupSet().add(BubGroup.MAGENTA); break;
		case YELLOW: this.getGroupSet().add(BubGroup.YELLOW); break;
		default: break;
		}
	}

	// Convert item type to bubble group
	public static BubGroup typeToGroup(Type type){
		BubGroup group;
		switch(type){
		case RED: group = BubGroup.RED; break;
		case GREEN: group = BubGroup.GREEN; break;
		case BLUE: group = BubGroup.BLUE; break;
		case CYAN: group = BubGroup.CYAN; break;
		case MAGENTA: group = BubGroup.MAGENTA; break;
		case YELLOW: group = BubGroup.YELLOW; break;
		default: group = BubGroup.NONE;
		}
		return group;
	}

	// Convert bubble group to item type
	public static Type groupToType(BubGroup set){
		Type type;
		switch(set){
		case RED: type = Type.RED; break;
		case GREEN: type = Type.GREEN; break;
		case BLUE: type = Type.BLUE; break;
		case CYAN: type = Type.CYAN; break;
		case MAGENTA: type = Type.MAGENTA; break;
		case YELLOW: type = Type.YELLOW; break;
		// NONE or any other group yields null, so NormalBubble(BubGroup) must be given one of the
		// six colors or the main constructor fails on the null type.
		default: type = null;
		}
		return type;
	}

	/**
	 * Builds a plain bubble of the given color at the origin, for places where only a color group
	 * is known.
	 */
	public NormalBubble(BubGroup set) {
		this(groupToType(set),0,0);
	}
	
	public void fadeOutRainbow(){
		SoundManager.play("foam");
		mRainbowTimer = 0;
	}

	public void disperseFoam(){
		mFoamTimer = 0;
	}

	@Override
	public void logic(float dt){
		super.logic(dt);
		mAnimPlayer.logic(dt);
		mRainbowTimer += dt;
		mFoamTimer += dt;
		// Growth only builds after a pop; for example, a rate of 200 at dt 0.016 adds 3.2 per
		// frame.
		if(mPopped){
			mGrowth += mGrowthRate*dt;
		}
		
		if(mGrowth > Consts.NORMALBUBBLE_GROWTH_SIZE_ON_POP){
			requestDeath();
			SoundManager.playPop();
		}
		
		// A cannon bubble pops itself once velY exceeds 600. onPop then cuts velocity to a tenth,
		// so 700 becomes 70, and the check stays quiet until velY climbs past 600 again.
		if(isCannonBub && velY > 600){
			onPop();
		}
	}

	@Override
	public void onPop(){
		if(Consts.NORMALBUBBLE_DRAW_BUBBLE_POP_ANIMATION){
			play("pop", Consts.NORMALBUBBLE_POP_EFFECT_FPS, 0);
		}
		if(Consts.NORMALBUBBLE_DRAW_TEXTURE_ON_EACH_POP){
			EffectManager.getInstance().spawnScoreParticle(100, posX, posY);
		}
		mPopped = true;
		mGrowthRate = Util.randf(Consts.NORMALBUBBLE_DRAW_BUBBLE_POP_GROWTH_MIN_RATE, Consts.NORMALBUBBLE_DRAW_BUBBLE_POP_GROWTH_MAX_RATE);
		velX *= 0.1f;
		velY *= 0.1f;
	}

	/**
	 * Same steps as onPop, but no score particle is spawned.
	 */
	public void shred(){
		if(Consts.NORMALBUBBLE_DRAW_BUBBLE_POP_ANIMATION){
			play("pop", Consts.NORMALBUBBLE_POP_EFFECT_FPS, 0);
		}
		mPopped = true;
		mGrowthRate = Util.randf(Consts.NORMALBUBBLE_DRAW_BUBBLE_POP_GROWTH_MIN_RATE, Consts.NORMALBUBBLE_DRAW_BUBBLE_POP_GROWTH_MAX_RATE);
		velX *= 0.1f;
		velY *= 0.1f;
	}
	
	@Override
	public void draw(SpriteBatch batch, float size){
		TextureAtlas.AtlasRegion keyFrame = (mAnimPlayer.getKeyframe());
		
		// The two axes wobble at different rates and opposite phases. Each axis size is size times
		// its multiplier plus the raw growth; for example, size 64, a multiplier of 1.1 and growth
		// 10 give 80.4.
		float xMul=1 + Util.periodic(mGrowth*0.08f)*0.2f;
		float yMul=1 + Util.periodic(-mGrowth*0.10f)*0.2f;
		float sizeX=size*xMul + mGrowth;
		float sizeY=size*yMul + mGrowth;
		batch.draw(keyFrame,
				posX + keyFrame.offsetX-sizeX*0.5f, posY + keyFrame.offsetY-sizeY*0.5f,
				sizeX, sizeY);
		
		// rainbow bubble underneath
		if(mRainbowTimer < 10){
			// The fade-out frame is picked by the time elapsed since fadeOutRainbow and centered
			// on the bubble at 95% size.
			float s = size*0.95f;
			TextureAtlas.AtlasRegion beneath = (TextureAtlas.AtlasRegion)Bubble.getAnim(Type.RAINBOW, "fade_out", Consts.RAINBUBBLE_FADE_OUT_FPS, 0).getKeyFrame(mRainbowTimer);
			batch.draw(beneath,
					posX + beneath.offsetX-s*0.5f, posY + beneath.offsetY-s*0.5f,
					s, s);
		}

		// foam bubble underneath
		if(mFoamTimer < 0.7f){
			// The foam frame follows mFoamTimer and is drawn at 110% size, slightly larger than
			// the bubble.
			float s = size*1.1f;
			TextureAtlas.AtlasRegion beneath = (TextureAtlas.AtlasRegion)AnimationManager.get("bubbles/foam_disperse", Consts.FOAMBUBBLE_DISPERESE_FPS, 0).getKeyFrame(mFoamTimer);
			batch.draw(beneath,
					posX + beneath.offsetX-s*0.5f, posY + beneath.offsetY-s*0.5f,
					s, s);
		}
	}

}
