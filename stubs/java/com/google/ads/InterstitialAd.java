/*
 * Stand-in for the legacy AdMob SDK's InterstitialAd (the ad service isn't here): once loaded,
 * show opens AdActivity, a plain full-page "Ad" screen.
 */
package com.google.ads;

import android.app.Activity;
import android.content.Intent;

public class InterstitialAd {

	final Activity activity;
	final String adUnitId;
	boolean loaded;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public void show() {
		if (loaded) {
			activity.startActivity(new Intent(activity, AdActivity.class));
		}
	}
}
