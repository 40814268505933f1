/*
 * Offers a Low/High thumbnail-quality spinner whose position is read from the Prefs_thumbQuality
 * preferences. It also shows a cache size computed by CacheSizeTask, a button handled by
 * ClearCacheClickListener, and privacy policy and terms dialogs. Its Ad_class receives
 * MainActivity's static isPurchased flag.
 */
package com.in.ebooks.programmers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.in.ebooks.programmers.imageloader.Ad_class;
import com.in.ebooks.programmers.imageloader.FileCache;

import java.util.ArrayList;

public class Setting extends SherlockActivity {
	Spinner qualitySpinner;
	SharedPreferences prefs;
	ArrayList qualityOptions = new ArrayList();
	FileCache fileCache;
	Button actionButton;
	Ad_class adManager;
	
	/**
	 * Starts a new CacheSizeTask on each call. onCreate calls it once, after fileCache and
	 * actionButton are assigned, so both are set when the task starts.
	 */
	public void calculateSize() {
		new CacheSizeTask(Setting.this).execute();
	}
	
	/**
	 * The View parameter gives the public void (View) shape Android requires of an android:onClick
	 * handler. The dialog shows the privacy_policy string in an untitled window with 10-pixel
	 * padding.
	 */
	public void loadPP (View view) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		TextView pp = new TextView(this);
		pp.setPadding(10, 10, 10, 10);
		
		dialog.setContentView(pp);
		pp.setText(getResources().getString(R.string.privacy_policy));
		dialog.show();
	}
	
	/**
	 * Works like loadPP but shows the tos string.
	 */
	public void loadTOS(View view) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		TextView tos = new TextView(this);
		
		tos.setPadding(10, 10, 10, 10);
		
		dialog.setContentView(tos);
		tos.setText(getResources().getString(R.string.tos));
		dialog.show();
		
	}
	
	/**
	 * Back calls startFullPageAd before the normal handling, while the home-up path in
	 * onOptionsItemSelected finishes without it.
	 */
	@Override
	public void onBackPressed() {
		adManager.startFullPageAd();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_view);
		
		qualitySpinner = (Spinner) findViewById(R.id.spinner_qly);
		prefs = getSharedPreferences("Prefs_thumbQuality", Context.MODE_PRIVATE);
		
		adManager = new Ad_class(Setting.this, MainActivity.isPurchased);
		
		// Position 0 is Low and 1 is High, matching the stored Quality_pos value.
		qualityOptions.add("Low");
		qualityOptions.add("High");
		ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, qualityOptions);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qualitySpinner.setAdapter(dataAdapter);
		
		// Defaults to 1, which is High, when nothing has been stored yet.
		int qualityPos = prefs.getInt("Quality_pos", 1);
		qualitySpinner.setSelection(qualityPos);
		
		qualitySpinner.setOnItemSelectedListener(new QualitySpinnerListener(Setting.this));
		
		fileCache = new FileCache(Setting.this);

		actionButton = (Button) findViewById(R.id.action_button);

		calculateSize();

		actionButton.setOnClickListener(new ClearCacheClickListener(Setting.this));

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setSubtitle("Setting eBooks");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status = true;
		
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			status = super.onOptionsItemSelected(item);
			break;
		}
		return status;
	}
}
