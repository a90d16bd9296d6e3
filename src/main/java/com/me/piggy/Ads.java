/*
 * Sends ad requests to one static Service: interstitials, rewarded ads, a more-games view and a
 * rewarded-ready callback. Without setService, a Mockup created on first use only logs. It also
 * calls the given listener at once, so game code sees an interstitial closed, a reward granted and
 * a reward loaded right away.
 */
package com.me.piggy;

import com.badlogic.gdx.Gdx;

public class Ads {
    public enum AdProvider {
        ADMOB, CHARTBOOST
    }
    
    public interface RewardedListener {
        public void onRewarded();
    }
    
    public interface AdListener {
        public void onClosed();
    }

    public static interface RewardedLoadedListener {
        public void onLoaded();
    }

    public interface Service {
        void showInterstitial(AdListener listener);
        void showRewarded(RewardedListener listener);
        /**
         * Registers a listener to hear when a rewarded ad is ready to show.
         */
        void onRewardedLoaded(RewardedLoadedListener rewardedLoadedListener);
        void showMoreGames();
    }
    
    /**
     * Default service when none is set. Each method except showMoreGames calls its listener
     * synchronously, so a null listener throws NullPointerException.
     */
    public static class Mockup implements Service {
        final private static String TAG = "com.me.piggy.Ads.Mockup";
        @Override public void showMoreGames() { System.out.println("Show MoreGames"); }
        /**
         * The mock ad closes at once, so the interval between ads counts from now.
         */
        @Override public void showInterstitial(AdListener listener) { System.out.println("Show interstial"); listener.onClosed(); }
        
        @Override
        public void showRewarded(RewardedListener listener) {
            Gdx.app.log(TAG, "reward show request. Rewarding user");
            // The reward is granted with no ad shown, so reward flows can be exercised on desktop.
            listener.onRewarded();
        }

        @Override
        public void onRewardedLoaded(RewardedLoadedListener listener) {
            Gdx.app.log(TAG, "onRewardedLoaded(). returning true");
            listener.onLoaded();
        }
    }
    
    private static Service sService;
    
    private static Service getService() {
        if (sService == null) {
            sService = new Mockup();
        }
        return sService;
    }

    /**
     * Passing null makes the next call create a new Mockup.
     */
    public static void setService(Service service) {
        Ads.sService = service;
    }

    // Show an interstitial ad
    public static void showInterstitial(AdListener listener) {
        getService().showInterstitial(listener);
    }

    public static void showRewarded(RewardedListener listener) {
        getService().showRewarded(listener);
    }

    public static void onRewardedLoaded(RewardedLoadedListener rewardedLoadedListener) {
        getService().onRewardedLoaded(rewardedLoadedListener);
    }

    public static void showMoreGames() {
        getService().showMoreGames();
    }
}
