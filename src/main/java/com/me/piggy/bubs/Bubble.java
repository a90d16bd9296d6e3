/*
 * Base game bubble. It holds a Type, a fresh GroupSet and an AnimationPlayer, advances the
 * animation in logic and draws the current frame centred on its position. The Type enum lists
 * every bubble kind, and its ordinal is the integer type given to the engine. Animations are
 * looked up by a key built from the type name. The BubbleBase callbacks are cast to Bubble and
 * sent to overloads that subclasses can override.
 */
package com.me.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.me.bubengine.BubbleBase;
import com.me.bubengine.GroupSet;
import com.me.bubengine.animation.Animation;
import com.me.bubengine.animation.AnimationManager;
import com.me.bubengine.animation.AnimationPlayer;
import com.me.piggy.SoundManager;
import com.galtara.util.Util;

import java.util.Locale;

public class Bubble extends BubbleBase {
    
    public enum Type {
        RED,
        GREEN,
        BLUE,
        MAGENTA,
        CYAN,
        YELLOW,
        
        RED_DUCK,
        GREEN_DUCK,
        BLUE_DUCK,
        MAGENTA_DUCK,
        CYAN_DUCK,
        YELLOW_DUCK,
        
        AIR,
        
        SPONGE,
        VENT,
        SOAP,
        FOAM,
        MAGIC,
        MOLD,
        RAINBOW,
        RAINBOW_BOOST,
        MINE,
        ROW_CLEARING,
        GRAVITY,
        
        RED_PLUS,
        GREEN_PLUS,
        BLUE_PLUS,
        CYAN_PLUS,
        MAGENTA_PLUS,
        YELLOW_PLUS;
        
        /**
         * Only the six plain colours count as shootable; duck, plus and special types do not.
         */
        public boolean isShootable() {
            
            return this == RED ||
                   this == BLUE ||
                   this == GREEN ||
                   this == MAGENTA ||
                   this == CYAN ||
                   this == YELLOW;
        }
        
        /**
         * values() returns a new array on each call, so it is cached once here.
         */
        private static final Type VALUE_ARR[] = Type.values();
        /**
         * Indexes by ordinal; an index outside 0 to count()-1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Type value(int i)	{ return VALUE_ARR[i];			}
        public static int count()		{ return VALUE_ARR.length;	    }
        public static Type random()	    { return value(Util.randi(count()-1));	}
    }
    
    /**
     * Used both for the engine's integer type and for building animation keys.
     */
    protected Type mType;
    protected AnimationPlayer mAnimPlayer;

    public Bubble(Type type, float x, float y) {
        super(x,y);
        mType 		 = type;
        mGroupSet	 = new GroupSet();
        mAnimPlayer  = new AnimationPlayer();
        // Default idle animation at 30 fps with flags 2; subclasses may call play again to replace
        // it.
        play("idle", 30, 2);
    }
    
    @Override public int getType() {
        // The engine sees the ordinal, so reordering or inserting enum constants changes these
        // numbers.
        return mType.ordinal();
    }
    
    @Override
    public void logic(float dt) {
        super.logic(dt);
        mAnimPlayer.logic(dt);
    }

    @Override
    public void draw(SpriteBatch batch, float size) {
        // The frame is centred on posX, posY, shifted by the atlas region offset, and drawn as a
        // size-by-size square.
        TextureAtlas.AtlasRegion frame = mAnimPlayer.getKeyframe();
        batch.draw(frame, posX + frame.offsetX - size*0.5f, 
                          posY + frame.offsetY - size*0.5f, 
                          size, size);
    }

    @Override
    public void onPark() {
        SoundManager.play("bub_park");
    }
    
    @Override
    public void onFall() {
        // Starts the fall with a random velY of 60 to 120 and a constant accelY of 800.
        accelY = 800.0f;
        velY = Util.randf(60, 120.0f);
    }

    @Override
    public void onPop() {
        // Default pop removes the bubble with no effect; subclasses override it for animations or
        // spawns.
        requestDeath();
    }
    
    public void onCollision(Bubble trigger) {}
    /**
     * Each engine callback casts to Bubble, so any BubbleBase that is not a Bubble throws
     * ClassCastException here.
     */
    @Override public void onCollision(BubbleBase trigger)  {
        onCollision((Bubble)trigger);
    }
    
    public void onNeighborPop(Bubble popper) {}
    @Override public void onNeighborPop(BubbleBase popper) {
        onNeighborPop((Bubble)popper);
    }
    
    public void onNeighborPark(Bubble parked) {}
    @Override public void onNeighborPark(BubbleBase parked) {
        onNeighborPark((Bubble)parked);
    }
    
    public static String getAnimKey(Type type, String animName) {
        // Locale.ROOT keeps lowercasing independent of the device locale; for example RED_DUCK
        // with "idle" gives "bubbles/red_duck_bub_idle".
        return "bubbles/" + type.toString().toLowerCase(Locale.ROOT) + "_bub_" + animName;
    }
    public static Animation getAnim(Type type, String animName, float fps, int flags) {
        return AnimationManager.get(getAnimKey(type, animName), fps, flags);
    }
    public static Animation getAnim(Type type, String animName) {
        // Passes fps 0 and flags 0 on to AnimationManager.
        return getAnim(type, animName, 0, 0);
    }
    
    public void play(String animName, float fps, int flags) {
        mAnimPlayer.play(getAnim(mType, animName, fps, flags));
    }
    public void play(String animName) {
        mAnimPlayer.play(getAnim(mType, animName));
    }
}
