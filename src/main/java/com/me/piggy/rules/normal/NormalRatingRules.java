/*
 * Rates a shot from kills and bounces: each bounce adds half the kills, capped at one extra kill
 * count, and the rating picks a tier from 0 to 4.
 */
package com.me.piggy.rules.normal;

class NormalRatingRules {
static float rateShot(int killCount,int bounceCount) {
		return killCount+killCount*Math.min(bounceCount*0.5f,1);
}
static int catShot(int killCount,int bounceCount) {
	// For example, 4 kills with 1 bounce rates 6, which is tier 2, worth 200 points.
	int rating = (int) rateShot(killCount,bounceCount);
	if(rating>=20) return 4;
	else
		if(rating>=12) return 3;
	else if(rating>=6)	return 2;
	else if(rating>=1) return 1;
	else return 0;
}
static int calcShotScore(int killCount,int bounceCount) {
	return catShot(killCount,bounceCount)*100;
}
}
