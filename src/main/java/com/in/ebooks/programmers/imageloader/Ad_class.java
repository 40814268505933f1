package com.in.ebooks.programmers.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

/**
 * The ads of one screen: a banner at the bottom and a full-page ad that shows once until the
 * Prefs_ad flag "showed" is cleared. Nothing shows once the remove-ads purchase is made.
 */
public class Ad_class {

	static final String AD_UNIT_ID = "ebooks-ad-unit";

	private final Activity activity;
	private boolean isPurchased;
	private AdView adView;

	public Ad_class(Activity activity, boolean isPurchased) {
		this.activity = activity;
		this.isPurchased = isPurchased;
	}

	public void adMobAddStart() {
		if (isPurchased) {
			return;
		}
		adView = new AdView(activity, AdSize.BANNER, AD_UNIT_ID);
		activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		adView.loadAd(new AdRequest());
	}

	public void startFullPageAd() {
		if (isPurchased) {
			return;
		}
		SharedPreferences prefs = activity.getSharedPreferences("Prefs_ad", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("showed", false)) {
			InterstitialAd interstitialAd = new InterstitialAd(activity, AD_UNIT_ID);
			interstitialAd.loadAd(new AdRequest());
			interstitialAd.show();
			prefs.edit().putBoolean("showed", true).commit();
		}
	}

	public void setPurchasedApp() {
		isPurchased = true;
		if (adView != null) {
			adView.setVisibility(View.GONE);
		}
	}
}
