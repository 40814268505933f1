/*
 * Runs the main catalogue screen: a grid that switches between book, author and publisher adapters
 * built from Splash's static lists, an action-bar drop-down for choosing among them, and an
 * options menu leading to search, favorites, downloads, refresh, settings and exit. A
 * BillingProcessor, created in onCreate and released in onDestroy, reports whether the ads_removed
 * product is owned. That answer is copied into the static isPurchased, which other screens read
 * when creating their Ad_class, and it also decides which navigation and menu entries exist. A
 * completed purchase finishes this screen and starts Splash.
 */
package com.in.ebooks.programmers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.IBillingHandler;
import com.in.ebooks.programmers.downloader.activities.DownloadListActivity;
import com.in.ebooks.programmers.imageloader.Ad_class;
import com.in.ebooks.programmers.imageloader.FileCache;
import com.in.ebooks.programmers.imageloader.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MainActivity extends SherlockActivity implements IBillingHandler {

	GridView gridView;

	Menu menu;

	BillingProcessor billingProcessor;

	/**
	 * Product id used in every billing check; the same string decides the navigation entries, the
	 * menu entries and the isPurchased flag.
	 */
	public static final String SKU_ADS_REMOVED = "ads_removed";

	/**
	 * Static so other activities can read it. It is assigned only in onCreate, so after a purchase
	 * it changes only when onCreate runs again.
	 */
	public static boolean isPurchased = false;

	BookAdapter booksAdapter;

	Author_adapter authorAdapter;

	Publisher_adapter publisherAdapter;

	static String booksLabel = "Books";

	static String publishersLabel = "Publisher";

	static String authorsLabel = "Authors";

	/**
	 * Starts as the books label; authorCacheKey and publisherCacheKey below likewise start as the
	 * author and publisher labels.
	 */
	static String currentCategory = MainActivity.booksLabel;

	static String authorCacheKey = MainActivity.authorsLabel;

	static String publisherCacheKey = MainActivity.publishersLabel;

	/**
	 * Raw map. Reader casts its DOWNLOAD_LINK value to String when opened without an adURL extra,
	 * so it must hold a map by then.
	 */
	static HashMap bookInfo;

	Utils utils;

	Soap_functions soapFunctions;

	Ad_class adManager;

	FileCache fileCache;

	SearchView searchView;

	/**
	 * When false, back finishes at once without the rating dialog, and the Remove ads menu entry
	 * is never added.
	 */
	public static boolean isForGooglePlay = true;

	/**
	 * Posts MainPurchaseRunnable to the UI thread only if the billing processor reports the
	 * product as owned; otherwise it does nothing.
	 */
	public void handleRemoveAds() {
		if (billingProcessor.isPurchased(SKU_ADS_REMOVED)) {
			runOnUiThread(new MainPurchaseRunnable(this));
		}
	}

	@Override
	public void onBackPressed() {
		if (MainActivity.isForGooglePlay) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setIcon(getResources().getDrawable(R.drawable.icon_alertdialog));
			alertDialog.setTitle("Exit App ! Notice").setMessage("Thanks for choosing our App!\n" +
					"We will be vey appreciated if you can spend your valuable time to give this app a good rate in Google Play Store!");
			// The RateApp and Exit actions live in MarketLaunchListener and ExitDialogListener; on
			// this branch the method itself never finishes the activity.
			alertDialog.setPositiveButton("RateApp", new MarketLaunchListener(MainActivity.this));
			alertDialog.setNegativeButton("Exit", new ExitDialogListener(MainActivity.this));
			alertDialog.create();
			alertDialog.show();
		} else {
			finish();
		}
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {

	}

	@Override
	public void onBillingInitialized() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		soapFunctions = new Soap_functions();
		utils = new Utils(this);

		billingProcessor = new BillingProcessor(MainActivity.this);
		billingProcessor.setBillingHandler(MainActivity.this);

		// Queried right after the processor is created; the result is stored in the static flag
		// and passed to the Ad_class constructor below.
		isPurchased = billingProcessor.isPurchased(SKU_ADS_REMOVED);

		adManager = new Ad_class(this, isPurchased);
		adManager.adMobAddStart();



		//set navigation Mode
		getSupportActionBar().setNavigationMode(com.actionbarsherlock.app.ActionBar.NAVIGATION_MODE_LIST);


		/*
		 * For the action bar
		 */
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setIcon(R.drawable.navigation_icon);
		getSupportActionBar().setDisplayUseLogoEnabled(true);	


		Context context = getSupportActionBar().getThemedContext();
		String[] navigationOptions = getResources().getStringArray(R.array.navigation_options);

		ArrayList<String> navigationOptionsList = new ArrayList<String>();
		Collections.addAll(navigationOptionsList, navigationOptions);


		// Removes the entry at index 3, the fourth item of navigation_options, so that array needs
		// at least four entries. Every later entry shifts down one position in what the navigation
		// listener receives.
		if (billingProcessor.isPurchased(SKU_ADS_REMOVED)) {
			navigationOptionsList.remove(3);
		}

		ArrayAdapter<String> list = new ArrayAdapter<String>(context, R.layout.sherlock_spinner_item, navigationOptionsList);
		list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);


		gridView = (GridView) findViewById(R.id.gridview);


		/*
		 * for navigation listener
		 */
		getSupportActionBar().setListNavigationCallbacks(list, new TabNavigationListener(MainActivity.this));

		/*
		 * For grid View item click listener
		 */
		gridView.setOnItemClickListener(new MainItemClickListener(MainActivity.this));


		fileCache = new FileCache(MainActivity.this);

		// All three adapters are built from Splash's static lists, but none is attached. The grid
		// shows nothing until selectBooksTab, selectAuthorTab or selectPublisherTab sets one.
		booksAdapter = new BookAdapter(MainActivity.this, R.layout.layout_gridview, Splash.bookList, true);
		authorAdapter = new Author_adapter(MainActivity.this, R.layout.layout_gridview, Splash.authorList);
		publisherAdapter = new Publisher_adapter(MainActivity.this, R.layout.layout_gridview, Splash.publisherList);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu entries are plain titles without ids, and onOptionsItemSelected matches them by
		// title text, so any title change here must be mirrored there.
		searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setOnQueryTextListener(new SearchQueryListener(MainActivity.this));
		searchView.setQueryHint("Search for Books...");
		menu.add("Search").setIcon(R.drawable.search)
		.setActionView(searchView)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add("Favorites").setIcon(R.drawable.ic_action_fav).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		if (!billingProcessor.isPurchased(SKU_ADS_REMOVED) && MainActivity.isForGooglePlay) {
			// The title ends in U+00AE, so the handler matches it with contains("Remove ads")
			// rather than equals.
			menu.add("Remove ads\u00AE").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}

		menu.add("Downloads").setIcon(R.drawable.download).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("Refresh").setIcon(R.drawable.ic_action_refresh)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add("Settings").setIcon(R.drawable.setting).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		// Shown only when the ads_removed product is not owned, regardless of isForGooglePlay.
		if (!billingProcessor.isPurchased(SKU_ADS_REMOVED)) {
			menu.add("Top Apps").setIcon(R.drawable.apps).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}

		menu.add("Exit").setIcon(R.drawable.exit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		this.menu = menu;
		return true;
	}

	@Override
	public void onDestroy() {
		// The processor was created in onCreate and is released here; the null check covers a
		// destroy before it was assigned.
		if (billingProcessor != null)
			billingProcessor.release();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each branch compares the title with the strings used in onCreateOptionsMenu. The
		// superclass result is returned in every case, handled items included.
		if (item.getTitle().equals("Downloads")) {
			Intent intent = new Intent(MainActivity.this, DownloadListActivity.class);
			startActivity(intent);
		} else if (item.getTitle().toString().contains("Remove ads")) {
			showUpgradeToPro();
		} else if (item.getTitle().equals("Refresh")) {
			new RestartTask(MainActivity.this).execute();

		} else if (item.getTitle().equals("Favorites")) {
			Intent intent = new Intent(MainActivity.this, Favorite.class);
			startActivity(intent);

		} else if (item.getTitle().equals("Settings")) {
			Intent intent = new Intent(MainActivity.this, Setting.class);
			startActivity(intent);

		} else if (item.getTitle().equals("Top Apps")) {
			Toast.makeText(MainActivity.this, "Please Wait...",
					Toast.LENGTH_SHORT).show();
			adManager.startFullPageAd();

		} else if(item.getTitle().equals("Exit")) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onProductPurchased(String productId) {
		Toast.makeText(MainActivity.this,
				"Congratulations, you've been upgraded.", Toast.LENGTH_LONG)
				.show();
		// handleRemoveAds runs first, so its UI update is posted before the one-second pause. An
		// interrupted sleep is only logged, and the restart continues.
		handleRemoveAds();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Toast.makeText(MainActivity.this, "Restarting....Please Wait",
				Toast.LENGTH_LONG).show();
		// isPurchased is reassigned only when this class's onCreate runs again, so the screens
		// must be built anew to see the purchase.
		finish();
		Intent intent = new Intent(MainActivity.this, Splash.class);
		startActivity(intent);
	}

	@Override
	public void onPurchaseHistoryRestored() {

	}

	/**
	 * Swapping the adapter replaces the whole grid contents; the item click listener set in
	 * onCreate stays attached across swaps.
	 */
	public void selectAuthorTab() {
		gridView.setAdapter(authorAdapter);
	}

	public void selectBooksTab() {
		gridView.setAdapter(booksAdapter);
	}

	public void selectPublisherTab() {
		gridView.setAdapter(publisherAdapter);
	}

	/**
	 * The Upgrade and Cancel actions are delegated to RemoveAdsListener and
	 * MainDialogCancelListener.
	 */
	public void showUpgradeToPro() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
		alertDialog.setIcon(getResources().getDrawable(R.drawable.icon_alertdialog));
		alertDialog.setTitle("Remove ads\u00AE").setMessage(
				"•No ads at all\n•Fast & Stable because no Ad library\n" +
						"•Minimal usage of internet");
		alertDialog.setPositiveButton("Upgrade", new RemoveAdsListener(MainActivity.this));
		alertDialog.setNegativeButton("Cancel", new MainDialogCancelListener(MainActivity.this));
		alertDialog.create();
		alertDialog.show();
	}
}
