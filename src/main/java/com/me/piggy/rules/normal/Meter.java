/*
 * Maps a count onto a progress value from 0 to 1 over ascending stops, each gap between
 * neighbouring stops being an equal share of the bar.
 */
package com.me.piggy.rules.normal;

import com.galtara.util.Util;

public class Meter {
	final int[] mStops ;
	Meter(int ... stops) {
		this.mStops = stops;
	}
	/**
	 * With stops 0,10,30 and n=20, i becomes 1, giving 0.5 truncated or 0.5+10/20*0.5=0.75;
	 * findNearestStop then returns ceil(1.5)=2.
	 */
	float progress(int n,boolean trunc) {
		float f = 0;
		if(n>mStops[0]) {
			if(n>=mStops[mStops.length-1]) 
				f = 1;
			else {
				int i = mStops.length-1;
				while(i>=0&&mStops[i]>n) {
					i--;
				}
				if(trunc) 
					f = Util.clampf((float)i/(mStops.length-1),0,1);
				else
					f = Util.clampf((float)i/(mStops.length-1)+
							(float)(n-mStops[i])/(mStops[i+1]-mStops[i])*(1f/(mStops.length-1))
							,0,1);
			}
		}
		return f;
	}
	int findNearestStop(int n) {
		return (int) Math.ceil(progress(n,false)*(mStops.length-1));
	}
}
