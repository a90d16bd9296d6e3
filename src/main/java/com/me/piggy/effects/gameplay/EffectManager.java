/*
 * Lazily created singleton that owns pooled lists for every gameplay effect, the bath-bubble
 * emitter that feeds one of them, and the textures for bolts and the dark overlay. Static spawn
 * methods take an object from a list with add() and initialise it. The static logic method
 * advances every list, the emitter and the overlay each frame. Draw methods walk a list with
 * iter() and next() until next() returns null. dispose frees the textures and drops the instance,
 * so the next getInstance builds a fresh one and reloads them; because textures are created in the
 * constructor, the first getInstance needs a live libGDX graphics context.
 */
package com.me.piggy.effects.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.me.bubengine.SpriteSheetManager;
import com.me.bubengine.effects.EffectList;
import com.me.bubengine.effects.FlatParticleEmitter;
import com.me.piggy.Consts;
import com.me.piggy.Renderer;
import com.galtara.util.Util;

public class EffectManager {

	/**
	 * Null until the first getInstance call, and set back to null by dispose.
	 */
	private static EffectManager sInstance;

	/**
	 * Only darken assigns this, replacing any earlier overlay; logic and drawBackground skip it
	 * while it is null.
	 */
	public Overlay overlay;
	
	public EffectList<Bolt> boltList;	
	public EffectList<AnimatedParticle> animatedList;
	
	public EffectList<BathBubble> bathBubList;
	public EffectList<SmokeParticle> smokeParticleList;
	public EffectList<EffectActor> actorParticleList;
	public EffectList<SpriteParticle> spriteParticleList;
	public EffectList<SpriteParticle> layerParticleList;
	public EffectList<ScoreParticle> scoreParticleList;
	public EffectList<ComboParticle> comboParticleList;

	public FlatParticleEmitter<BathBubble> bathBubEmitter;

	/**
	 * Scale follows linear(0.6, 0.8, 0.3), so at lifetime 0.15 it is 0.2*0.15/0.3+0.6 = 0.7; the
	 * clamp holds it at 0.8 from lifetime 0.3 onward.
	 */
	public SpriteParticle.LogicHandler duckParticleLogic = new SpriteParticle.LogicHandler() {
		public void run(SpriteParticle particle, float dt) {
			// linear scaling
			float scale = Util.clampf(particle.linear(0.6f, 0.8f, 0.3f), 0f, 0.8f);
			particle.scaleX = scale;
			particle.scaleY = scale;
		}
	};
	
	/**
	 * Regions are looked up once, when the instance is built, and reused by the draw methods.
	 */
	public final TextureRegion scoreParticleReg = SpriteSheetManager.findRegion("effects/score");
	public final TextureRegion bathBubbleReg = SpriteSheetManager.findRegion("effects/air_bub");
	
	/**
	 * This field initializer runs before the constructor body, which is why the constructor can
	 * set its filter and wrap before loading the other three textures.
	 */
	public final Texture thickBoltTex = new Texture(Gdx.files.internal("data/effects/bolt_thick.png"));	
	public final Texture thinBoltTex;
	public final Texture boltGlowTex;
	public final Texture darkOverlayTex;

	/**
	 * The three bolt textures get Linear filtering and Repeat wrapping; the dark overlay texture
	 * keeps the defaults.
	 */
	private EffectManager() {
		thickBoltTex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		thickBoltTex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		thinBoltTex = new Texture(Gdx.files.internal("data/effects/bolt_thin.png"));
		thinBoltTex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		thinBoltTex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		boltGlowTex = new Texture(Gdx.files.internal("data/effects/bolt_glow.png"));
		boltGlowTex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		boltGlowTex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		darkOverlayTex = new Texture(Gdx.files.internal("data/effects/dark_overlay.png"));

		// Each list is built with an integer size argument and a newObject factory for its element
		// type; the spawn methods below obtain elements through add().
		boltList = new EffectList<Bolt>(400) {
			@Override
			protected Bolt newObject() {
				return new Bolt();
			}
		};
		animatedList = new EffectList<AnimatedParticle>(10) {
			@Override
			protected AnimatedParticle newObject() {
				return new AnimatedParticle();
			}			
		};
		
		bathBubList = new EffectList<BathBubble>(300) {
			@Override
			protected BathBubble newObject() {
				return new BathBubble();
			}
		};
		smokeParticleList = new EffectList<SmokeParticle>(400) {
			@Override
			protected SmokeParticle newObject() {
				SmokeParticle p = new SmokeParticle();				
				return p;
			}
		};
		actorParticleList = new EffectList<EffectActor>(10) {
			@Override
			protected EffectActor newObject() {
				return new EffectActor();
			}
		};
		spriteParticleList = new EffectList<SpriteParticle>(30) {
			@Override
			protected SpriteParticle newObject() {
				return new SpriteParticle();
			}
		};
		layerParticleList = new EffectList<SpriteParticle>(100) {
			@Override
			protected SpriteParticle newObject() {
				return new SpriteParticle();
			}
		};
		scoreParticleList = new EffectList<ScoreParticle>(30) {
			@Override
			protected ScoreParticle newObject() {
				return new ScoreParticle();
			}
		};
		comboParticleList = new EffectList<ComboParticle>(2) {
			@Override
			protected ComboParticle newObject() {
				return new ComboParticle();
			}
		};
		
		// Every bubble the emitter produces goes into bathBubList and is initialised through
		// onEmission.
		bathBubEmitter = new FlatParticleEmitter<BathBubble>(bathBubList, 
				300, 300) {
			@Override
			public void onEmission(BathBubble particle) {
				particle.init();
			}
		};
		// Starting settings are a spread of 60, one emission per unit of rate and speeds 6 to 15,
		// with the emitter centred horizontally and 100 units below IDEAL_HEIGHT.
		bathBubEmitter.spread = 60;
		bathBubEmitter.emissionRate = 1;
		bathBubEmitter.setSpeed(6, 15);
		bathBubEmitter.setPos(Consts.IDEAL_WIDTH/2, Consts.IDEAL_HEIGHT-100);
		
	}
	
	/**
	 * Raises the emission rate from 1 to 30 and uses speeds 26 to 45; normalBathBubs keeps those
	 * speeds but widens the spread to 80 and drops the rate back to 1, so neither returns to the
	 * constructor's 6 to 15.
	 */
	public void winBathBubs() {
		bathBubEmitter.spread = 60;
		bathBubEmitter.emissionRate = 30;
		bathBubEmitter.setSpeed(26, 45);
		bathBubEmitter.setPos(Consts.IDEAL_WIDTH/2, Consts.IDEAL_HEIGHT-100);
	}
	
	public void normalBathBubs() {
		bathBubEmitter.spread = 80;
		bathBubEmitter.emissionRate = 1;
		bathBubEmitter.setSpeed(26, 45);
		bathBubEmitter.setPos(Consts.IDEAL_WIDTH/2, Consts.IDEAL_HEIGHT-100);
	}

	/**
	 * Frees only the four textures this class loaded; the regions come from SpriteSheetManager and
	 * are left alone.
	 */
	private void _dispose() {
		thickBoltTex.dispose();
		thinBoltTex.dispose();
		boltGlowTex.dispose();
		darkOverlayTex.dispose();
	}
	
	/**
	 * Does nothing when no instance exists; afterwards getInstance creates a new manager and loads
	 * the textures again.
	 */
	public static void dispose() {
		if (sInstance != null) {
			sInstance._dispose();
			sInstance = null;
		}
	}

	public static EffectManager getInstance() {
		if (sInstance == null) {
			sInstance = new EffectManager();
		}
		return sInstance;
	}
	
	// Simulate overall logic for effects
	public static void logic(float dt, Rectangle visibleArea) {
		// Do not calculate logic on out of visible areas
		// particles waste resources...
		getInstance().bathBubEmitter.logic(dt);
		// These lists receive visibleArea, which EffectList.logic uses for its bounds handling.
		getInstance().boltList.logic(dt, visibleArea);
		getInstance().animatedList.logic(dt, visibleArea);
		getInstance().spriteParticleList.logic(dt, visibleArea);
		getInstance().scoreParticleList.logic(dt, visibleArea);
		getInstance().comboParticleList.logic(dt, visibleArea);
		getInstance().smokeParticleList.logic(dt, visibleArea);
		getInstance().actorParticleList.logic(dt, visibleArea);
		
		// Have no bounds, can die outside of visible area
		getInstance().bathBubList.logic(dt, null);
		getInstance().layerParticleList.logic(dt, null);
				
		// The overlay advances only after darken has created one.
		if (getInstance().overlay != null)
			getInstance().overlay.logic(dt);
	}
	
	/**
	 * Spawns between min and max puffs, each given a 45x45 area centred on (x, y); for example x =
	 * 100 yields an area starting at 77.5.
	 */
	public static void spawnSmoke(float x, float y, int min, int max) {
		EffectManager instance = getInstance();
		float w = 45, h = 45;
		for (int i = 0, n = Util.randi(min, max); i < n; i++) {
			instance.smokeParticleList.add().init(x - w/2, y - w/2, w, h);
		}
	}
	
	public static void shootBolt(final float x0, final float y0, final float x1, final float y1) {
		Bolt bolt = getInstance().boltList.add();
		bolt.init(x0, y0, x1, y1);
	}

	/**
	 * The mine explosion offsets and speed come from Consts, and the final argument is passed as
	 * 0.
	 */
	public static void spawnMineExplosion(final float x, final float y) {
		AnimatedParticle p = getInstance().animatedList.add();
		p.init(x, y, 
				Consts.MINEBUBBLE_EXPLODE_X_OFF, 
				Consts.MINEBUBBLE_EXPLODE_Y_OFF, 
				"effects/mine_explode", 
				Consts.MINEBUBBLE_EXPLODE_SPEED,
				0);
	}

	/**
	 * The angle lies between pi+0.5 and 2*pi-0.5, where sine is negative, so velY starts between
	 * about -144 and -300. accelY of 1200 then reverses it. The 0.1 factor keeps velX within about
	 * ±26.
	 */
	public static void spawnDuck(float x, float y) {
		SpriteParticle p = getInstance().spriteParticleList.add();
		p.init(x, y, SpriteSheetManager.findRegion("effects/duck"), getInstance().duckParticleLogic);
		float ang = Util.randf((float)Math.PI + 0.5f, (float)Math.PI * 2 - 0.5f);
		final float ANG_SPEED = 300;
		p.velX = ANG_SPEED * 0.1f * Util.cosf(ang);
		p.velY = ANG_SPEED * Util.sinf(ang);
		p.accelY = 1200;
	}
	
	/**
	 * Same launch as spawnDuck, but the caller names the region to draw.
	 */
	public static void spawnDuckEffect(float x, float y, String regionName) {
		SpriteParticle p = getInstance().spriteParticleList.add();
		p.init(x, y, SpriteSheetManager.findRegion(regionName), getInstance().duckParticleLogic);
		float ang = Util.randf((float)Math.PI + 0.5f, (float)Math.PI * 2 - 0.5f);
		final float ANG_SPEED = 300;
		p.velX = ANG_SPEED * 0.1f * Util.cosf(ang);
		p.velY = ANG_SPEED * Util.sinf(ang);
		p.accelY = 1200;
	}
	
	/**
	 * Builds an overlay with maximum alpha 0.8 and timings of 0.1 fade-in, 0.4 duration and 0.2
	 * fade-out.
	 */
	public static void darken(float dur) {
		EffectManager instance = getInstance();
		instance.overlay = new Overlay(instance.darkOverlayTex, 0.8f, 
				0.1f, 0.4f, 0.2f);
	}

	/**
	 * The batch's blend functions are saved first and restored after the loop. With ONE/ONE
	 * blending, bolt colours add onto what is already drawn, and restoring keeps later draws on
	 * the caller's blending.
	 */
	public void drawBolts(SpriteBatch batch) {
		// Additive blending
		int blendSrcFunc = batch.getBlendSrcFunc();
		int blendDestFunc = batch.getBlendDstFunc();
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);		
		boltList.iter();
		Bolt bolt;
		while ((bolt = boltList.next()) != null) {
			bolt.draw(batch);			
		}
		// Return to normal blending
		batch.setBlendFunction(blendSrcFunc, blendDestFunc);
	}
	
	/**
	 * The current keyframe is drawn at the particle position shifted by its offsets.
	 */
	private void drawAnimatedParticle(SpriteBatch batch, AnimatedParticle p) {
		TextureRegion keyframe = p.getKeyframe();			
		Renderer.draw(batch, keyframe,
				p.posX + p.offsX,
				p.posY + p.offsY); 		
	}
			
	private void drawAnimatedList(SpriteBatch batch) {
		animatedList.iter();
		AnimatedParticle p;
		while ((p = animatedList.next()) != null) {
			drawAnimatedParticle(batch, p);
		}
	}
	
	/**
	 * Size is the diameter times the wobble scale, centred on the bubble; rad 5 with scaleX 1.1
	 * gives w = 11 drawn from posX - 5.5.
	 */
	public void drawBathBubbles(SpriteBatch batch) {
		bathBubList.iter();
		BathBubble bub;
		while ((bub = bathBubList.next()) != null) {
			final float w = bub.rad * 2 * bub.scaleX();
			final float h = bub.rad * 2 * bub.scaleY();
			Renderer.draw(batch, bathBubbleReg, bub.posX - w * 0.5f, bub.posY - h * 0.5f, w, h);
		}
	}
	
	public static void drawBackground(SpriteBatch batch) {
		EffectManager instance = getInstance();
		if (instance.overlay != null)
			instance.overlay.draw(batch);
	}
	
	/**
	 * Width and height are the region's pixel size times the particle's scale, and the sprite is
	 * centred on its position.
	 */
	public void drawSpriteParticles(SpriteBatch batch) {
		spriteParticleList.iter();
		SpriteParticle p;
		while ((p = spriteParticleList.next()) != null) {
			float w = p.texReg.getRegionWidth() * p.scaleX;
			float h = p.texReg.getRegionHeight() * p.scaleY;
			Renderer.draw(batch,  p.texReg, 
					p.posX - w * 0.5f, 
					p.posY - h * 0.5f, w, h);
		}		
	}
	
	/**
	 * Layer particles are updated with no bounds, and this method is what marks them dead once
	 * lifetime passes 1.5. Alpha comes from (1-lifetime)*3, for example 0.6 at lifetime 0.8 and 0
	 * at 1.0. Rotation is lifetime*1100 plus rand1*180 degrees about the centre.
	 */
	public void drawLayerParticles(SpriteBatch batch) {
		layerParticleList.iter();
		SpriteParticle p;
		while ((p = layerParticleList.next()) != null) {
			if (p.lifetime > 1.5f) p.deathFlag = true;
			float w = p.texReg.getRegionWidth() * p.scaleX;
			float h = p.texReg.getRegionHeight() * p.scaleY;
			batch.setColor(1, 1, 1, Util.clampf((1-p.lifetime)*3));
			batch.draw(p.texReg, p.posX - w * 0.5f, 
					p.posY - h * 0.5f, 
				w/2, 
				h/2, w, h, 
				1, 1, p.lifetime * 1100 + p.rand1*180);
		}
	}
	
	/**
	 * Emits 30 stars from layerParticleList with angles drawn from -2*pi to 2*pi, speeds of 50 to
	 * 100 and radii of 5 to 10. SpriteParticle.init is not called here, so region, scale, lifetime
	 * and deathFlag are assigned directly.
	 */
	public static void starSpark(float x, float y) {
		float ang = 0;
		float range = (float)Math.PI * 2;
		float minSpeed = 50,
			maxSpeed = 100;
		float minScale = 5, maxScale=10;
		for (int i = 0; i < 30; i++) {
			float speed = Util.randf(minSpeed, maxSpeed);
			float a = ang + Util.randf(-range, range);
			SpriteParticle t = getInstance().layerParticleList.add();
			float scl = 0.1f;
			t.texReg = SpriteSheetManager.findRegion("effects/star");
			t.scaleX = scl;
			t.scaleY = scl;
			t.lifetime = 0f;
			t.deathFlag = false;
			t.setPos(x, y).setVel(Util.cosf(a) * speed, Util.sinf(a) * speed)
				.setRad(Util.randf(minScale, maxScale));
		}
	}
	
	/**
	 * The actor is returned so the caller can configure it further.
	 */
	public static EffectActor spawnActor(TextureRegion texReg, float x, float y) {
		EffectActor actor = getInstance().actorParticleList.add();
		actor.init(texReg, x, y);
		return actor;
	}
	
	public void spawnScoreParticle(int score, float x, float y) {
		ScoreParticle p = scoreParticleList.add();
		p.init(score, x, y);
	}
	
	public void spawnComboParticle(String text, float x, float y) {
	}
	
	/**
	 * Scale and alpha come from the particle's remaining life, and the score region is drawn
	 * centred at that scaled size.
	 */
	public void drawScoreParticles(SpriteBatch batch) {
		scoreParticleList.iter();
		ScoreParticle p;
		while ((p = scoreParticleList.next()) != null) {
			final float w = scoreParticleReg.getRegionWidth() * p.getScale();
			final float h = scoreParticleReg.getRegionHeight() * p.getScale();
			batch.setColor(1, 1, 1, p.alpha());			
			Renderer.draw(batch, scoreParticleReg, 
					p.posX - w * 0.5f, 
					p.posY - h * 0.5f, w, h);
		}
	}
	
	/**
	 * Each combo text is drawn with its own font, tinted by the particle's alpha.
	 */
	public void drawComboParticles(SpriteBatch batch) {
		comboParticleList.iter();
		ComboParticle p;
		while ((p = comboParticleList.next()) != null) {
			p.font.setColor(1, 1, 1, p.alpha());
			p.font.draw(batch, p.text, p.posX, p.posY);
		}
	}
	
	/**
	 * Empties seven lists; the smoke and actor lists and the overlay are left as they are.
	 */
	public static void clear() {
		EffectManager instance = getInstance();
		instance.boltList.clear();
		instance.animatedList.clear();
		instance.bathBubList.clear();
		instance.spriteParticleList.clear();
		instance.scoreParticleList.clear();
		instance.comboParticleList.clear();
		instance.layerParticleList.clear();
	}	
	
	/**
	 * Each puff is tinted grey by its brightness and drawn as a square of side 2*rad centred on
	 * it; the batch colour is reset to white afterwards.
	 */
	private void drawExplosions(SpriteBatch batch) {
		TextureRegion reg = SpriteSheetManager.findRegion("effects/smoke");
		SmokeParticle p;
		smokeParticleList.iter();
		while ((p = smokeParticleList.next()) != null) {
			batch.setColor(p.brightness, p.brightness, p.brightness, 1);
			Renderer.draw(batch, reg, p.posX - p.rad, 
					p.posY - p.rad, 
					p.rad * 2, p.rad * 2);
		}
		batch.setColor(1, 1, 1, 1);
	}
	
	/**
	 * Only visible actors are drawn; origin and size are multiplied by SPRITE_SCALE, but position
	 * is not.
	 */
	public void drawActors(SpriteBatch batch) {
		EffectActor p;
		actorParticleList.iter();
		float s = Consts.SPRITE_SCALE;
		while ((p = actorParticleList.next()) != null) {
			if (p.isVisible()) {
				batch.setColor(p.getColor());
				batch.draw(p.getTexReg(), p.getX(), p.getY(), 
						p.getOriginX()*s, 
						p.getOriginY()*s, 
						p.getWidth()*s,
						p.getHeight()*s,
						p.getScaleX(), p.getScaleY(), p.getRotation());
			}
		}
	}
	
	/**
	 * Draws sprite particles, score particles, smoke and animated particles, in that order. Bolts,
	 * bath bubbles, layer, combo and actor particles and the overlay have their own draw methods
	 * and are not part of this pass.
	 */
	public static void draw(SpriteBatch batch) {
		EffectManager instance = getInstance();
		instance.drawSpriteParticles(batch);
		instance.drawScoreParticles(batch);
		instance.drawExplosions(batch);
		instance.drawAnimatedList(batch);
	}	
	
}
