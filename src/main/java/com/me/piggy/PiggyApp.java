/*
 * Runs the game's lifecycle on top of libGDX Game. create sets log levels, schedules life
 * regeneration, queues assets and hands screen control to Navigator, which calls back onSetScreen.
 * Each render tracks idle time, advances GlobalTimer and then renders the current screen. pause
 * saves user data and stamps the session end, which updateLives on the next create or resume turns
 * into lives earned while away. Registered ApplicationListeners get pause, resume and dispose
 * after the app's own handling.
 */
package com.me.piggy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Array;
import com.me.bubengine.GlobalAssetManager;
import com.me.bubengine.SkinManager;
import com.me.bubengine.SpriteSheetManager;
import com.me.bubengine.Timer;
import com.me.bubengine.animation.AnimationManager;
import com.me.bubengine.navigator.Navigator;
import com.me.bubengine.navigator.NavigatorListener;
import com.me.bubengine.services.PlatformSpecificInfo;
import com.me.piggy.effects.gameplay.EffectManager;
import com.me.piggy.screens.BackgroundManager;
import com.me.piggy.screens.SplashScreen;
import com.me.piggy.screens.map.MapIconsDataHandler;
import com.me.piggy.screens.menu.MenuScreen;
import com.galtara.CrossPromotion;
import com.galtara.services.Analytics;
import com.galtara.services.Logger;

import java.util.Date;

/**
 * Main class of the game.
 */
public class PiggyApp extends Game implements NavigatorListener {

    public static final String TAG = "com.me.piggy.PiggyApp";

    /**
     * Set by the constructor so the static listener methods can reach the running app; they do
     * nothing while it is null.
     */
    private static PiggyApp instance;

    public PiggyApp() {
        instance = this;
    }

    protected float mTimeSinceLastTouch = 0;
    protected boolean mIdling = false;

    protected SaveSystem saveSystem = new SaveSystem();
    private Array<ApplicationListener> applicationListeners = new Array<ApplicationListener>();

    /**
     * Converts time away into fractional lives: milliseconds since the stored session end become
     * seconds, which are divided by the regeneration interval, so 600 s away with a 300 s interval
     * adds 2 lives.
     */
    private void updateLives() {
        long now = new Date().getTime();
        long timeAway = now - Prefs.getLastSessionEnd();
        float timeSecs = timeAway / 1000f;
        float liveDelta = timeSecs / Consts.LIFE_REGEN_INTERVAL_SECS;
        UserData.getInstance().addLives(liveDelta);
    }

    @Override
    public void create() {
        if (PlatformSpecificInfo.isDebug()) {
            Gdx.app.setLogLevel(Application.LOG_DEBUG);
            Logger.setLogLevel(23);
        } else {
            Gdx.app.setLogLevel(Application.LOG_NONE);
            Logger.setLogLevel(22);
        }

        Logger.debug(TAG, "create");

        UpdateManager.performUpdateRoutine();
        ExpGroups.test();

        /**
         * Live regeneration
         */
        GlobalTimer.getInstance().schedule(new Timer.Task() {
            @Override
            public void run(int repsRem) {
                // Adds one interval's share each second, so one full life accrues per
                // LIFE_REGEN_INTERVAL_SECS of running time; it only ticks while render advances
                // GlobalTimer.
                UserData.getInstance().addLives(1f / Consts.LIFE_REGEN_INTERVAL_SECS);
            }
        }, 0, 1f);

        if (Facebook.getService().isLoggedIn()) {
            Facebook.getService().cacheFriends();
        }

        loadGameAssets();
        // Registered before updateLives runs and before any screen is shown.
        UserData.addChangeListener(saveSystem);

        // Update number of lives
        updateLives();

        Logger.debug(TAG, "app create before navigator listener");
        // Runs after assets are queued, because the splash screen it shows is given the same
        // GlobalAssetManager those loads went to.
        setNavigator();
    }

    public static void removeApplicationListener(ApplicationListener l) {
        if (instance != null) {
            instance.applicationListeners.removeValue(l, true);
        }
    }

    /**
     * Ignores the call before an app instance exists and skips a listener that is already present,
     * comparing by identity.
     */
    public static void addApplicationListener(ApplicationListener l) {
        if (instance != null && !instance.applicationListeners.contains(l, true)) {
            instance.applicationListeners.add(l);
        }
    }

    protected void loadGameAssets() {
        Logger.debug(TAG, "SkinManager.loadAssets()");
        SkinManager.loadAssets();
        Logger.debug(TAG, "SpriteSheetManager.loadAssets()");
        SpriteSheetManager.loadAssets();
        Logger.debug(TAG, "SoundManager.loadAssets()");
        SoundManager.loadAssets();
        Logger.debug(TAG, "MusicManager.loadAssets()");
        MusicManager.loadAssets();
        Logger.debug(TAG, "BackgroundManager.loadAssets()");
        BackgroundManager.loadAssets();
        Logger.debug(TAG, "MapIconsDataHandler.loadMaps()");
        MapIconsDataHandler.loadMaps();
        Logger.debug(TAG, "WadManager.init()");
        WadManager.init();
        Logger.debug(TAG, "CrossPromotion.init()");
        CrossPromotion.init();
    }

    public void setNavigator() {
        Navigator.setListener(this);
        // The listener is set first so Navigator's screen changes, including this splash screen,
        // reach Game through onSetScreen; the menu replaces the splash once loading reports done.
        Navigator.setScreen(new SplashScreen(GlobalAssetManager.getInstance(), new SplashScreen.Listener() {
            @Override
            public void onDoneLoading() {
                Logger.debug(TAG, "splash screen done loading");
                Navigator.setScreen(new MenuScreen());
                SpriteSheetManager.getInstance();
            }
        }));
    }

    @Override
    public void onSetScreen(Screen screen) {
        super.setScreen(screen);
    }

    /**
     * Counts seconds since the last touch, leaving out time on the splash screen. On a touch after
     * idling, only the time beyond the idle threshold is reported, so 45 s untouched with a 30 s
     * threshold adds 15 s. mIdling is updated before dt is added, so it lags one frame.
     */
    public void handleIdlingLogic(float dt) {
        // Idling logic
        if (Gdx.input.isTouched()) {
            if (mIdling) {
                Analytics.addIdleTime(mTimeSinceLastTouch - Analytics.MIN_INACTIVITY_SECS_TO_IDLE);
            }
            mTimeSinceLastTouch = 0;
        }

        mIdling = mTimeSinceLastTouch >= Analytics.MIN_INACTIVITY_SECS_TO_IDLE;
        if (!(Navigator.getScreen() instanceof SplashScreen)) {
            mTimeSinceLastTouch += dt;
        }
    }

    @Override
    public void render () {
        float dt = Gdx.graphics.getDeltaTime();
        handleIdlingLogic(dt);

        // Timer tasks run before the screen renders, so changes they make, such as lives or music
        // fades, show in the same frame.
        GlobalTimer.getInstance().logic(dt);
        super.render();
    }

    @Override
    public void pause() {
        Logger.debug(TAG, "pause");
        long now = new Date().getTime();

        /**
         * Saves the game.
         */
        SaveSystem.saveUserData(true, true);
        // The timestamp taken before saving becomes the point updateLives measures time away from.
        Prefs.setLastSessionEnd(now);

        for (ApplicationListener l : applicationListeners) {
            l.pause();
        }
    }


    @Override
    public void resume() {
        Logger.debug(TAG, "resume");

        // Update number of lives
        UpdateManager.performUpdateRoutine();
        updateLives();

        final Screen oldScreen = Navigator.getScreen();
        // Compares by simple class name; a splash screen that is already current is set again
        // rather than wrapped in a second one.
        if (oldScreen != null && oldScreen.getClass().getSimpleName().equals("SplashScreen")) {
            Navigator.setScreen(oldScreen);
        } else {
            // Show the splash screen while reloading, then return to the previous screen
            Navigator.tempSwitchScreen(new SplashScreen(GlobalAssetManager.getInstance(), new SplashScreen.Listener() {
                @Override
                public void onDoneLoading() {
                    // oldScreen is captured before the switch so this callback can restore it once
                    // reloading finishes.
                    Navigator.setScreen(oldScreen);
                }
            }, false));
        }

        for (ApplicationListener l : applicationListeners) {
            l.resume();
        }
    }

    @Override
    public void dispose() {
        Logger.debug(TAG, "dispose");

        // Listeners are disposed first, then the managers, and the shared asset manager after
        // them, with Game's own dispose last.
        for (ApplicationListener l : applicationListeners) {
            l.dispose();
        }

        Navigator.dispose();
        SkinManager.dispose();
        SpriteSheetManager.dispose();
        AnimationManager.dispose();
        SoundManager.dispose();
        MusicManager.dispose();
        UserData.dispose();
        EffectManager.dispose();
        GlobalAssetManager.disposeInstance();
        super.dispose();
    }
}
