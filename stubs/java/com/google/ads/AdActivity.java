/*
 * Stand-in for the legacy AdMob SDK's AdActivity (the ad service isn't here): a plain full-page
 * "Ad" screen that Back closes.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView ad = new TextView(this);
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(Color.rgb(255, 213, 79));
		ad.setTextColor(Color.BLACK);
		setContentView(ad);
	}
}
