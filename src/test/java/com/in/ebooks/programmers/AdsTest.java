/*
 * Drives the screens under Robolectric to check the ads. The banner is found by searching the view
 * tree, and the full-page ad is detected as a started AdActivity. The tests cover the once-only
 * Prefs_ad flag and the remove-ads purchase, both refused when unpaid and granted through
 * TestStore. TestStore is reset after each test, so ownership does not carry into the next one.
 */
package com.in.ebooks.programmers;

import static com.in.ebooks.programmers.TestSupport.books;
import static com.in.ebooks.programmers.TestSupport.launch;
import static com.in.ebooks.programmers.TestSupport.menu;
import static com.in.ebooks.programmers.TestSupport.openBook;
import static com.in.ebooks.programmers.TestSupport.select;
import static com.in.ebooks.programmers.TestSupport.start;
import static com.in.ebooks.programmers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.TestStore;
import com.google.ads.AdActivity;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@After
	public void finish() {
		TestSupport.finish();
		TestStore.reset();
	}

	/**
	 * Searches the view tree depth first for the first AdView, or gives null when there is none,
	 * as after a purchase at startup.
	 */
	private static AdView banner(View view) {
		if (view instanceof AdView) {
			return (AdView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AdView found = banner(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static AdView banner(Activity activity) {
		return banner(activity.getWindow().getDecorView());
	}

	/** Whether the activity has just opened the full-page ad. */
	private static boolean showedFullPageAd(Activity activity) {
		// getNextStartedActivity takes the intent off the queue, so a second call reports only
		// activities started since the first.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next != null && AdActivity.class.getName().equals(next.getComponent().getClassName());
	}

	private static List<String> titles(RoboMenu menu) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}

	@Test
	public void screensShowTheBannerAndTheFullPageAdOnceUntilCleared() throws Exception {
		Book_detail detail = openBook(0, books(1));
		assertEquals("Ad", banner(detail).getText().toString());
		assertEquals(View.VISIBLE, banner(detail).getVisibility());
		detail.onBackPressed();
		// The first back opens the full-page ad and sets the flag. The second back finds the flag
		// set and opens nothing.
		assertTrue(showedFullPageAd(detail));
		detail.onBackPressed();
		assertFalse(showedFullPageAd(detail));
		TestSupport.click(detail, "Download");
		TestSupport.press(AlertDialog.BUTTON_POSITIVE);

		List<Class<? extends Activity>> screens = List.of(Book_detail.class, Reader.class, Favorite.class, Setting.class,
				Author_publisher_detail.class);
		for (Class<? extends Activity> screen : screens) {
			Activity activity = start(screen, new Intent(detail, screen));
			activity.onBackPressed();
			assertTrue(screen.getSimpleName(), showedFullPageAd(activity));
			// Clears the shared flag, so that each screen in the loop starts from the state where
			// the ad has not been shown yet.
			detail.getSharedPreferences("Prefs_ad", 0).edit().putBoolean("showed", false).commit();
		}

		MainActivity main = launch();
		assertNotNull(banner(main));
		select(main, "Top Apps");
		assertTrue(showedFullPageAd(main));
		main = launch();
		// Index 3 is the fourth navigation item; the restarted, purchased app below has only
		// three.
		main.getSupportActionBar().setSelectedNavigationItem(3);
		waitFor(() -> true);
		assertTrue(showedFullPageAd(main));
	}

	@Test
	public void removeAdsUnpaidBuysNothing() throws Exception {
		TestSupport.serve(books(1));
		MainActivity main = launch();
		RoboMenu menu = menu(main);
		select(main, "Remove ads\u00AE");
		assertEquals("Remove ads\u00AE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// With nothing owned in TestStore, confirming buys nothing: the app keeps running, still
		// counts as unpaid, and keeps both the menu item and the banner.
		TestSupport.press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(main.isFinishing());
		assertFalse(MainActivity.isPurchased);
		assertTrue(titles(menu).contains("Remove ads\u00AE"));
		assertEquals(View.VISIBLE, banner(main).getVisibility());
	}

	@Test
	public void removeAdsPaidTurnsAdsOff() throws Exception {
		Book_detail detail = openBook(0, books(1));
		menu(detail);
		// Ownership is recorded before the callback, so the purchase check inside it finds the
		// product.
		TestStore.own(MainActivity.SKU_ADS_REMOVED);
		detail.onProductPurchased(MainActivity.SKU_ADS_REMOVED);
		// Runs the posted main-thread work, such as the toast and hiding the banner, before
		// asserting.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("Congratulations, you've been upgraded.\nPlease Restart Application."));
		assertEquals(View.GONE, banner(detail).getVisibility());
		detail.onBackPressed();
		assertFalse(showedFullPageAd(detail));

		TestStore.reset();
		MainActivity main = launch();
		menu(main);
		TestStore.own(MainActivity.SKU_ADS_REMOVED);
		main.onProductPurchased(MainActivity.SKU_ADS_REMOVED);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner(main).getVisibility());
		// MainActivity finishes and comes back through Splash. The restarted app has no remove-ads
		// item, three navigation items and no banner.
		assertTrue(main.isFinishing());
		Splash splash = start(Splash.class, shadowOf(main).getNextStartedActivity());
		waitFor(splash::isFinishing);
		MainActivity restarted = start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
		assertEquals(List.of("Search", "Favorites", "Downloads", "Refresh", "Settings", "Exit"), titles(menu(restarted)));
		assertEquals(3, restarted.getSupportActionBar().getNavigationItemCount());
		assertNull(banner(restarted));
	}
}
