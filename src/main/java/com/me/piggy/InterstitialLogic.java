/*
 * Shows an interstitial ad only once INTERSTITIAL_INTERVAL, two minutes in milliseconds, has
 * passed since the last one was closed.
 */
package com.me.piggy;

import java.util.Date;

public class InterstitialLogic 
{
	public static final long INTERSTITIAL_INTERVAL = 1000 * 60 * 2;
	private static InterstitialLogic instance = new InterstitialLogic();
	
	private InterstitialLogic()
	{}
	
	/**
	 * Starting one interval in the past lets the first check pass; reset restores this.
	 */
	private long lastClosedInterstitial = -INTERSTITIAL_INTERVAL; 
	
	public static void reset()
	{
		instance.lastClosedInterstitial = -INTERSTITIAL_INTERVAL;
	}
	
	public static void handleInterstitialLogic()
	{
		if ( new Date().getTime()-instance.lastClosedInterstitial >= INTERSTITIAL_INTERVAL)
		{	
			Ads.showInterstitial(new Ads.AdListener(){
				@Override public void onClosed()
				{
					instance.lastClosedInterstitial = new Date().getTime();					
				}
			});
		}
	}
	
}
