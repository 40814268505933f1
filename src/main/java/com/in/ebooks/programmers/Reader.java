/*
 * Opens a document in a WebView with JavaScript enabled and the action bar hidden. The document is
 * either the adURL passed in the intent extras, or the current book's download link shown through
 * the Google Docs viewer.
 */
package com.in.ebooks.programmers;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.in.ebooks.programmers.imageloader.Ad_class;
import com.in.ebooks.programmers.imageloader.Utils;

public class Reader extends SherlockActivity {
	
	String url = null;
	Utils utils;
	Ad_class adManager;
	
	@Override
	public void onBackPressed() {
		adManager.startFullPageAd();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.googleview_reader);
		getSupportActionBar().hide();
		
		utils =new Utils(Reader.this);
		
		adManager = new Ad_class(this, MainActivity.isPurchased);
		adManager.adMobAddStart();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			url = bundle.getString("adURL");
		}
		
		WebView docsView= (WebView) findViewById(R.id.docs_web_view);
		
		WebSettings webSettings = docsView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setPluginsEnabled(true);
		if(url != null) {
			docsView.loadUrl(url);
		} else {
			// Uri.encode escapes the link so it forms a single query value; for example, "a b/c"
			// becomes "a%20b%2Fc". This branch needs MainActivity.bookInfo to be set.
			docsView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode((String) MainActivity.bookInfo.get(MapKeys.DOWNLOAD_LINK)));
		}
	}
}
