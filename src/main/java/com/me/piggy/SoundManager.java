/*
 * Plays the game's sound effects by base name through one lazily created GenericSoundManager built
 * over the fixed file list under data/sounds/, while loadAssets queues the same files on the
 * shared AssetManager. Every play method first checks Prefs.getSoundOn; stop does not. playPop and
 * playZap each pick one of three variants and set a pitch for that single play, and playPop keeps
 * its pitch and last-play time in static fields across calls.
 */
package com.me.piggy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.TimeUtils;
import com.me.bubengine.GenericSoundManager;
import com.me.bubengine.GlobalAssetManager;
import com.galtara.util.Util;

public class SoundManager {
	private static final String SOUND_DIR = "data/sounds/";
	/**
	 * loadAssets queues each file listed here, and POPS and ZAPS refer to some of them by name
	 * without the .mp3 ending.
	 */
	private static final String[] SOUNDS = { 
		"bub_pop1.mp3", "bub_pop2.mp3", "bub_pop3.mp3", "bub_park.mp3", 
		"cannon_pop.mp3", 
		"enter_world.mp3", "enter_level.mp3", "btn_click.mp3", 
		"swap.mp3", "star.mp3", "bomb_boom.mp3", "combo.mp3", "electric.mp3",
		"mold_laugh.mp3", "mold_stick.mp3", "money.mp3", "score_count.mp3", "vent_shred.mp3",
		"star0.mp3", "star1.mp3", "star2.mp3", "foam.mp3", "bzzt1.mp3", "bzzt2.mp3", "bzzt3.mp3",
		"win.mp3", "lose.mp3", "suspense.mp3", "ticktock.mp3",
	};
	private static final String[] POPS = { 
		"bub_pop1", "bub_pop2", "bub_pop3",
	};
	private static final String[] ZAPS = { "bzzt1", "bzzt2", "bzzt3" };

	private static float sPopPitch =  1;
	private static long sLastPop = 0;
	private static GenericSoundManager sInstance;
	
	public static GenericSoundManager getInstance() {
		if (sInstance == null) {
			sInstance = new GenericSoundManager(SOUND_DIR, SOUNDS);
		}
		return sInstance;
	}
	/**
	 * Drops the reference only, so the next getInstance builds a fresh manager.
	 */
	public static void dispose() {
		if (sInstance != null) {
			sInstance = null;
		}
	}
	public static void loadAssets() {
		AssetManager assetMan = GlobalAssetManager.getInstance();
		for (int i = 0; i < SOUNDS.length; i++)
			assetMan.load(SoundManager.SOUND_DIR + SOUNDS[i], Sound.class);
	}	
	public static void play(String name) {
		if (Prefs.getSoundOn())
			play(name, false);
	}
	public static void play(String name, boolean looping) {
		if (Prefs.getSoundOn()) {
			Sound sound = getInstance().get(name);
			if (looping) {
				sound.loop();
			}
			else {
				sound.play();
			}
		}
	}
	public static void play(String name, boolean looping, int priority) {
		if (Prefs.getSoundOn()) {
			Sound sound = getInstance().get(name);
			if (looping) {
				sound.loop();
			}
			else {
				sound.play();
			}
		}
	}
	public static void stop(String name) {
		getInstance().get(name).stop();
	}
	public static void playPop() {
		if (Prefs.getSoundOn()) {
			// pops in quick succession rise in pitch, reset after a pause
			if (TimeUtils.millis() - sLastPop > 500)
				sPopPitch = 1;
			// The clamp runs before play, so no pop plays above pitch 2. Pops 100 ms apart play at
			// 1.00, 1.02, 1.04 and so on until they reach that cap.
			if (sPopPitch > 2)
				sPopPitch = 2;
			sLastPop = TimeUtils.millis();
			String name = POPS[Util.randi(POPS.length-1)];
			Sound sound;
			// With the debug flag set, a new Sound is read straight from the internal files root
			// instead of from the shared manager.
			if (Consts.DEBUG_OUTSIDE_SOUNDS_PLAY) {
				sound = Gdx.audio.newSound(Gdx.files.internal(name + ".mp3") );
			}
			else {
				sound = getInstance().get(name); 				
			}
			long id = sound.play();
			sound.setPitch(id, sPopPitch);
			sPopPitch += 0.02f;
		}
	}
	public static void playZap() {
		if (Prefs.getSoundOn()) {
			String name = ZAPS[Util.randi(ZAPS.length-1)];
			Sound sound;
			if (Consts.DEBUG_OUTSIDE_SOUNDS_PLAY) {
				sound = Gdx.audio.newSound(Gdx.files.internal(name + ".mp3") );
			}
			else {
				sound = getInstance().get(name); 				
			}
			long id = sound.play();
			sound.setPitch(id, Util.randf(0.8f, 1.2f));
		}
	}
}
