/*
 * Shows the books returned by Database_handler.getFavBooks in a grid through a BookAdapter, with
 * item clicks handed to FavoriteItemClickListener. It reads the static MainActivity.isPurchased
 * flag when creating its Ad_class. That flag is whatever MainActivity last stored, or false if
 * MainActivity.onCreate has not run in this process.
 */
package com.in.ebooks.programmers;

import android.os.Bundle;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.in.ebooks.programmers.imageloader.Ad_class;
import com.in.ebooks.programmers.imageloader.Utils;

public class Favorite extends SherlockActivity {
	String booksLabel = "Books";
	String publisherLabel = "Publisher";
	String authorsLabel = "Authors";
	GridView gridView;
	Utils utils;
	Ad_class adManager;
	
	/**
	 * The hardware back key calls startFullPageAd before the normal back handling. The action-bar
	 * home path in onOptionsItemSelected finishes without that call.
	 */
	@Override
	public void onBackPressed() {
		adManager.startFullPageAd();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        
        utils = new Utils(this);
        
        adManager = new Ad_class(this, MainActivity.isPurchased);
        adManager.adMobAddStart();
        
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("My Favorite Books");
        getSupportActionBar().setSubtitle(getResources().getString(R.string.Fav_subtitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        gridView = (GridView) findViewById(R.id.gridview);
        Database_handler db = new Database_handler(Favorite.this);
        
        // The favorites list is fetched once, here in onCreate, so favorites changed elsewhere
        // appear only when this activity is created again.
        BookAdapter favoritesAdapter = new BookAdapter(Favorite.this, 
        		R.layout.layout_gridview, db.getFavBooks(), false);
        
        gridView.setAdapter(favoritesAdapter);
        
        gridView.setOnItemClickListener(new FavoriteItemClickListener(Favorite.this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for home because it is handled here; every other item reports whatever the
		// superclass returns.
		boolean status = true;
		
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			status = super.onOptionsItemSelected(item);
		}
		return status;
	}
}
