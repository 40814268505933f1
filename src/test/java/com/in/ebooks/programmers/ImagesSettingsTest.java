/*
 * Exercises image loading, the caches and the settings screen against the served catalogue. Covers
 * on the three grids and the publisher detail screen are awaited, then the same URL is loaded with
 * the service down. Other tests check that a failed image keeps its placeholder, that the quality
 * setting shrinks a reloaded cover, that clearing and refreshing empty what is stored, and that
 * empty cached lists are fetched again.
 */
package com.in.ebooks.programmers;

import static com.in.ebooks.programmers.TestSupport.books;
import static com.in.ebooks.programmers.TestSupport.launch;
import static com.in.ebooks.programmers.TestSupport.serve;
import static com.in.ebooks.programmers.TestSupport.shownResource;
import static com.in.ebooks.programmers.TestSupport.start;
import static com.in.ebooks.programmers.TestSupport.tap;
import static com.in.ebooks.programmers.TestSupport.titles;
import static com.in.ebooks.programmers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.in.ebooks.programmers.imageloader.ImageLoader;
import com.in.ebooks.programmers.imageloader.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImagesSettingsTest {

	@After
	public void finish() {
		TestSupport.finish();
	}

	private static ImageView cellImage(GridView grid, int position) {
		// titles idles the main looper for 100 ms first, so the grid's cells exist before one is
		// read.
		titles(grid);
		return (ImageView) grid.getChildAt(position).findViewById(R.id.image);
	}

	@Test
	public void gridsAndDetailScreensShowTheirImagesFetchedOnce() throws Exception {
		serve(books(2));
		MainActivity main = launch();
		waitFor(() -> TestSupport.showsImage(cellImage(main.gridView, 0)));
		main.getSupportActionBar().setSelectedNavigationItem(2);
		// Item 2 is the author tab and item 1 the publisher tab. Each wait also checks that the
		// adapter has swapped, since the previous adapter's cells may already show images.
		waitFor(() -> main.gridView.getAdapter() == main.authorAdapter && TestSupport.showsImage(cellImage(main.gridView, 1)));
		main.getSupportActionBar().setSelectedNavigationItem(1);
		waitFor(() -> main.gridView.getAdapter() == main.publisherAdapter && TestSupport.showsImage(cellImage(main.gridView, 0)));
		tap(main.gridView, 0);
		Author_publisher_detail publisher = start(Author_publisher_detail.class, shadowOf(main).getNextStartedActivity());
		waitFor(() -> TestSupport.showsImage((ImageView) publisher.findViewById(R.id.adaptfullBackImg2)));

		// with the service down, the image of the same URL still comes from the file cache
		TestSupport.stop();
		ImageView again = new ImageView(main);
		new ImageLoader(main).DisplayImage((String) MainActivity.bookInfo.get("image_url"), R.drawable.default_square_img, again);
		// DisplayImage sets the placeholder at once; the cached bitmap appears only once the main
		// looper runs.
		assertEquals(R.drawable.default_square_img, shownResource(again));
		waitFor(() -> TestSupport.showsImage(again));
		// stop cleared the service, so this starts a new one on the same port for the tests that
		// follow.
		serve(books(1));
	}

	@Test
	public void anImageThatFailsLeavesThePlaceholder() throws Exception {
		String address = serve(books(1)).getAddress();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new ImageLoader(RuntimeEnvironment.getApplication()).DisplayImage(address + "/files/images/none.png", R.drawable.default_square_img, view);
		// A failed load gives no signal, so the test sleeps and then drains the main looper before
		// it checks the placeholder.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.default_square_img, shownResource(view));
	}

	@Test
	public void settingsStoreTheQualityAndClearTheCache() throws Exception {
		serve(books(1));
		MainActivity main = launch();
		String cover = (String) ((HashMap) main.booksAdapter.getItem(0)).get("book_img_url");
		waitFor(() -> TestSupport.showsImage(cellImage(main.gridView, 0)));
		TestSupport.select(main, "Settings");
		Intent settings = shadowOf(main).getNextStartedActivity();
		// the main screen would fetch its cover again once the cache is cleared
		TestSupport.finish();
		Setting setting = start(Setting.class, settings);
		Button button = (Button) setting.findViewById(R.id.action_button);
		// The button shows the cache size; a nonzero size means the cover is on disk before the
		// quality changes.
		waitFor(() -> button.getText().toString().startsWith("Clear cache ") && !button.getText().toString().endsWith(" 0 B"));

		ImageView high = new ImageView(setting);
		new ImageLoader(setting).DisplayImage(cover, R.drawable.default_square_img, high);
		waitFor(() -> TestSupport.showsImage(high));
		((Spinner) setting.findViewById(R.id.spinner_qly)).setSelection(0);
		// Idling runs the spinner's selection listener, which must store Quality_pos. The fallback
		// of 1 keeps a missing value from passing as 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, setting.prefs.getInt("Quality_pos", 1));
		ImageView low = new ImageView(setting);
		new ImageLoader(setting).DisplayImage(cover, R.drawable.default_square_img, low);
		waitFor(() -> TestSupport.showsImage(low));
		// The same cover, loaded after position 0 is chosen, must decode narrower than the one
		// loaded before.
		int lowWidth = ((BitmapDrawable) low.getDrawable()).getBitmap().getWidth();
		assertTrue(lowWidth + " against " + ((BitmapDrawable) high.getDrawable()).getBitmap().getWidth(),
				lowWidth < ((BitmapDrawable) high.getDrawable()).getBitmap().getWidth());

		button.performClick();
		// Clearing runs in the background and the label reaching 0 B marks it done. After that,
		// nothing may remain under authorCacheKey plus 050.
		waitFor(() -> button.getText().toString().equals("Clear cache 0 B"));
		assertNull(new Utils(setting).getDataFromLocal(MainActivity.authorCacheKey + "050"));

		TestSupport.click(setting, "Privacy policy");
		// Each link opens a dialog whose content frame's first child, a TextView, holds the
		// matching string resource.
		assertEquals(setting.getString(R.string.privacy_policy), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)));
		TestSupport.click(setting, "Terms of service");
		assertEquals(setting.getString(R.string.tos), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)));
	}

	private static String text(android.view.View content) {
		return ((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText().toString();
	}

	@Test
	public void refreshEmptiesTheCacheAndLoadsFromTheServiceAgain() throws Exception {
		serve(books(2));
		MainActivity main = launch();
		// Refresh empties the cached lists and finishes the main screen, which has started Splash
		// to load again.
		TestSupport.select(main, "Refresh");
		waitFor(main::isFinishing);
		assertNull(main.utils.getDataFromLocal(MainActivity.publisherCacheKey));
		// A different catalogue is served, so New Book and New Press can only come from the
		// service and not a cache.
		serve(new String[] {"New Book", "New Author", "New Press"});
		Splash splash = start(Splash.class, shadowOf(main).getNextStartedActivity());
		waitFor(splash::isFinishing);
		MainActivity restarted = start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
		assertEquals(Arrays.asList("New Book"), titles(restarted.gridView));
		assertEquals("New Press", ((HashMap) restarted.publisherAdapter.getItem(0)).get("name"));
	}

	@Test
	public void emptyCachedListsAreFetchedAgain() throws Exception {
		serve(books(2));
		Utils utils = new Utils(RuntimeEnvironment.getApplication());
		// Each key is stored as an empty list, so counts of two show that launch fetched authors
		// and publishers from the service instead.
		utils.writeDataToDisc(MainActivity.authorCacheKey + "050", new ArrayList());
		utils.writeDataToDisc(MainActivity.publisherCacheKey, new ArrayList());
		utils.writeDataToDisc("AuthorsBooksByAuthorsAda", new ArrayList());
		utils.writeDataToDisc("Authors50100", new ArrayList());
		MainActivity main = launch();
		assertEquals(2, main.authorAdapter.getCount());
		assertEquals(2, main.publisherAdapter.getCount());

		// the next author page is empty on disk and at the service: the window starts over
		main.authorAdapter.getView(1, null, main.gridView);
		// Binding position 1, the last author cell, asks for the next page; serve set the window
		// to 0 and 50 before launch.
		waitFor(() -> Splash.a_r_start == 0 && Splash.a_r_end == 100);

		// Ada wrote only Book 1 of books(2). An empty list was stored under a key naming her, so
		// this grid shows Book 1 only if it was fetched again.
		Author_publisher_detail detail = TestSupport.openAuthorOrPublisher(main, 2, 0);
		assertEquals(Arrays.asList("Book 1"), titles((GridView) detail.findViewById(R.id.grid)));
	}
}
