package com.me.piggy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.me.bubengine.AssetMap;
import com.me.bubengine.GlobalAssetManager;
import com.me.bubengine.Timer;

public class MusicManager {

    private final static String MUSIC_DIR = "data/music/";

    private static AssetMap<Music> sInstance;
    private static AssetMap<Music> getInstance() {
        if (sInstance == null) {
            // The map is built on first access and dropped by dispose, so a later call rebuilds it
            // from MUSIC_DIR and MUSIC.
            sInstance = new AssetMap<Music>(Music.class, MUSIC_DIR, MUSIC);
        }

        return sInstance;
    }

    /**
     * Drops the map and stops the playing track; the next getInstance call creates a fresh map.
     */
    public static void dispose() {
        sInstance = null;
        if (currTrack != null) {
            currTrack.stop();
        }
        currTrack = null;
    }

    private static final String[] MUSIC = {
            "game.mp3",
            "menu.mp3",
    };

    public static void loadAssets() {
        AssetManager assetMan = GlobalAssetManager.getInstance();
        // Only queues each file on the shared asset manager; a track can be fetched once that
        // manager has finished loading.
        for (int i = 0; i < MUSIC.length; i ++) {
            assetMan.load(MUSIC_DIR + MUSIC[i], Music.class);
        }
    }

    /**
     * The volume of the active music track regardless of its current relative volume.
     */
    private static float globalVolume = Prefs.getMusicOn() ? 1 : 0;

    /**
     * The volume of the active music track relative to the global music volume
     */
    private static float currTrackVolume = 1;

    private static Music currTrack = null;
    private static boolean looping = false;

    /**
     * The absolute volume is the product of both factors, e.g. global 0.5 and track 0.4 give 0.2.
     */
    private static void updateCurrTrackAbsVolume() {
        if (currTrack != null) {
            currTrack.setVolume(currTrackVolume * globalVolume);
        }
    }

    public static void setGlobalVolume(float vol) {
        globalVolume = vol;
        updateCurrTrackAbsVolume();
    }

    /**
     * Cancels any running ramp first, otherwise its next tick would overwrite the value set here.
     */
    public static void setCurrTrackVolume(float vol) {
        if (volFadeTask != null) {
            volFadeTask.cancel();
        }
        currTrackVolume = vol;
        updateCurrTrackAbsVolume();
    }

    public static boolean getMusicOn() {
        // Compared against a small threshold rather than zero; any volume at or below 0.0001
        // counts as off.
        return globalVolume > 0.0001f;
    }

    public static float getGlobalVolume() {
        return globalVolume;
    }

    public static float getCurrTrackVolume() {
        return currTrackVolume;
    }

    private static Timer.Task volFadeTask;

    /**
     * Make the volume of the current track smoothly ramp to targetVol over time dur
     * @param dur Duration of ramp (secs)
     */
    public static void volumeRamp(final float targetVol, float dur) {
        // Steps every 0.1 s; going from 1 to 0 over 2 s gives dv = -0.05 per tick over ceil(2 /
        // 0.1) = 20 ticks.
        final float dt = 0.1f;
        final float dv = (targetVol - currTrackVolume) / dur * dt;

        // Only one ramp runs at a time; a new ramp replaces the previous one.
        if (volFadeTask != null) {
            volFadeTask.cancel();
        }

        volFadeTask = new Timer.Task() {
            @Override
            public void run(int repsRem) {
                float v = currTrackVolume + dv;
                // Clamps so the last tick lands exactly on targetVol instead of overshooting it.
                if (dv < 0 && v < targetVol || dv > 0 && v > targetVol) v = targetVol;

                currTrackVolume = v;
                updateCurrTrackAbsVolume();
            }
        };

        // Starts at once and repeats every dt; the count is rounded up so the ramp covers the
        // whole duration.
        GlobalTimer.getInstance().schedule(volFadeTask, 0, dt, (int) Math.ceil(dur/dt));
    }

    /**
     * Restart the current track from the beginning
     */
    public static void resetTrack() {
        // Restarts at full relative volume and reapplies the looping flag stored by the last
        // setTrack.
        if (currTrack != null) {
            currTrack.stop();
            // Also cancels a running ramp.
            setCurrTrackVolume(1);
            currTrack.setLooping(looping);
            currTrack.play();
        }
    }

    /**
     * Set a new track and resume music
     * @param name The name of a music track present in MusicManager.MUSIC
     * @param reset True to (re)start the track from the beginning
     */
    public static void setTrack(String name, boolean reset, boolean loop) {
        Music track;
        // The debug flag loads the file by name plus ".mp3" from internal storage instead of using
        // the preloaded map.
        if (Consts.DEBUG_OUTSIDE_SOUNDS_PLAY) {
            track = Gdx.audio.newMusic(Gdx.files.internal(name + ".mp3"));
        } else {
            track = getInstance().get(name);
        }

        // Playback restarts only when the track, the reset request or the looping mode changes;
        // otherwise the same track keeps playing.
        if (currTrack != track || reset || looping != loop) {
            if (currTrack != null) {
                currTrack.stop();
            }
            currTrackVolume = 1;
            looping = loop;
            track.setLooping(loop);
            track.play();
        }

        // Also cancels any ramp and restores full relative volume even when playback was not
        // restarted.
        setCurrTrackVolume(1);

        // Assigned only after the comparison above, so currTrack still names the previous track
        // there.
        currTrack = track;
        updateCurrTrackAbsVolume();
    }

    /**
     * Play victory music, muting all other music. Configured to play only once.
     */
    public static void playVictoryMusic() {
        // The current track is silenced but keeps playing; the jingle plays once as a sound at the
        // global volume.
        setCurrTrackVolume(0);
        Sound sound = SoundManager.getInstance().get("win");
        sound.play(globalVolume);
    }

    public static void playFailureMusic() {
        setCurrTrackVolume(0);
        Sound sound = SoundManager.getInstance().get("lose");
        sound.play(globalVolume);
    }

    /**
     * Stop playing current track
     */
    public static void stop() {
        // Leaves the map and volumes as they are; a later setTrack always restarts playback
        // because currTrack is null.
        if (currTrack != null) {
            currTrack.stop();
            currTrack = null;
        }
    }
}
