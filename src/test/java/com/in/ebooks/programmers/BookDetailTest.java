/*
 * Robolectric tests of the book detail screen. They check the tapped book's fields and cover, and
 * the two sections that open and close. They check the favourite star, stored through
 * Database_handler and listed by the Favorites screen. They check the Read Online and Buy links.
 */
package com.in.ebooks.programmers;

import static com.in.ebooks.programmers.TestSupport.books;
import static com.in.ebooks.programmers.TestSupport.click;
import static com.in.ebooks.programmers.TestSupport.openBook;
import static com.in.ebooks.programmers.TestSupport.shownResource;
import static com.in.ebooks.programmers.TestSupport.start;
import static com.in.ebooks.programmers.TestSupport.titles;
import static com.in.ebooks.programmers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

	@After
	public void finish() {
		TestSupport.finish();
	}

	private static String text(Book_detail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheTappedBookAndTogglesItsSections() throws Exception {
		// Position 1 of the two served books is the second one, hence "Book 2".
		Book_detail detail = openBook(1, books(2));
		assertEquals("Book 2", text(detail, R.id.bookName));
		ImageView cover = (ImageView) detail.findViewById(R.id.smallImage);
		waitFor(() -> TestSupport.showsImage(cover));

		// The overview stays hidden until its control is tapped; the marker then reads "-" while
		// open and "+" while closed.
		assertEquals(View.GONE, detail.findViewById(R.id.txtOveview).getVisibility());
		detail.findViewById(R.id.btnControl).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.txtOveview).getVisibility());
		assertEquals("About Book 2", text(detail, R.id.txtOveview));
		assertEquals("-", text(detail, R.id.txtShowMore));
		detail.findViewById(R.id.btnControl).performClick();
		assertEquals("+", text(detail, R.id.txtShowMore));

		detail.findViewById(R.id.btnControlDetails).performClick();
		assertTrue(text(detail, R.id.txtOveviewDetail).contains("By-------------: Alan"));
		assertEquals("-", text(detail, R.id.txtShowMoreDetail));
		detail.findViewById(R.id.btnControlDetails).performClick();
		assertEquals("+", text(detail, R.id.txtShowMoreDetail));
		// Visibility is checked only after two seconds of main-looper time, since the details
		// section is hidden by delayed work rather than at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, detail.findViewById(R.id.txtOveviewDetail).getVisibility());
	}

	@Test
	public void starAddsAndRemovesTheFavouriteThatTheFavoritesScreenOpens() throws Exception {
		Book_detail detail = openBook(0, books(2));
		ImageView star = (ImageView) detail.findViewById(R.id.favIcon);
		Database_handler database = new Database_handler(detail);
		// The first tap adds the book, the second removes it; each shows its own toast and
		// drawable.
		star.performClick();
		assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
		// the check closes the connection it used, found or not
		SQLiteDatabase connection = database.getReadableDatabase();
		assertTrue(database.isFavBooks("1"));
		assertFalse(connection.isOpen());
		// On this screen, the star uses the ic_favorite_on and ic_favorite_off drawables.
		assertEquals(R.drawable.ic_favorite_on, shownResource(star));
		star.performClick();
		assertEquals("Remove from favorite", ShadowToast.getTextOfLatestToast());
		assertFalse(database.isFavBooks("1"));
		assertEquals(R.drawable.ic_favorite_off, shownResource(star));
		// A third tap leaves the book a favourite, so the Favorites screen has something to list.
		star.performClick();

		TestSupport.select(detail, "Favorites");
		Favorite favorite = start(Favorite.class, shadowOf(detail).getNextStartedActivity());
		assertEquals(Arrays.asList("Book 1"), titles(favorite.gridView));
		TestSupport.tap(favorite.gridView, 0);
		Book_detail reopened = start(Book_detail.class, shadowOf(favorite).getNextStartedActivity());
		// Opened from Favorites, the star shows ic_star_full, not the ic_favorite_on drawable used
		// above.
		assertEquals(R.drawable.ic_star_full, shownResource((ImageView) reopened.findViewById(R.id.favIcon)));
	}

	@Test
	public void readOnlineAndBuyOpenTheBooksLinks() throws Exception {
		Book_detail detail = openBook(0, books(1));
		// a link with its own query reaches the viewer whole
		MainActivity.bookInfo.put("download_link", MainActivity.bookInfo.get("download_link") + "?part=1&lang=en");
		click(detail, "Read Online");
		Reader reader = start(Reader.class, shadowOf(detail).getNextStartedActivity());
		String read = shadowOf((WebView) reader.findViewById(R.id.docs_web_view)).getLastLoadedUrl();
		assertTrue(read, read.startsWith("https://docs.google.com/gview?embedded=true&url="));
		// getQueryParameter decodes the value, so this equality shows that the whole link, with
		// its own "&", survived encoding.
		assertEquals(MainActivity.bookInfo.get("download_link"), Uri.parse(read).getQueryParameter("url"));
		// With an adURL extra, Reader loads that URL directly instead of the document viewer.
		Reader ad = start(Reader.class, new Intent(detail, Reader.class).putExtra("adURL", "http://127.0.0.1/ad"));
		assertEquals("http://127.0.0.1/ad", shadowOf((WebView) ad.findViewById(R.id.docs_web_view)).getLastLoadedUrl());

		click(detail, "Buy");
		Intent buy = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		// Buy opens the book's shop link in whatever app views it.
		assertEquals("http://shop.example/buy/1", buy.getDataString());
	}
}
