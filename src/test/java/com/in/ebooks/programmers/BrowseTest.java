/*
 * Robolectric tests of browsing against the stub service that serve sets up. They cover the three
 * navigation tabs (books, publishers and authors) and paging when the last cell is bound. They
 * cover search through the service and filtering by typing, and the author and publisher screens.
 * They also cover the exit dialog, and what Soap_functions returns with the service up and
 * stopped.
 */
package com.in.ebooks.programmers;

import static com.in.ebooks.programmers.TestSupport.books;
import static com.in.ebooks.programmers.TestSupport.launch;
import static com.in.ebooks.programmers.TestSupport.serve;
import static com.in.ebooks.programmers.TestSupport.start;
import static com.in.ebooks.programmers.TestSupport.tap;
import static com.in.ebooks.programmers.TestSupport.titles;
import static com.in.ebooks.programmers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@After
	public void finish() {
		TestSupport.finish();
	}

	@Test
	public void navigationShowsBooksPublishersAndAuthors() throws Exception {
		serve(books(3));
		MainActivity main = launch();
		assertEquals(Arrays.asList("Book 1", "Book 2", "Book 3"), titles(main.gridView));
		main.getSupportActionBar().setSelectedNavigationItem(1);
		waitFor(() -> main.gridView.getAdapter() == main.publisherAdapter);
		// Publishers and authors are listed once each: three books give two of each.
		assertEquals(Arrays.asList("Plain Press", "Open Books"), titles(main.gridView));
		main.getSupportActionBar().setSelectedNavigationItem(2);
		waitFor(() -> main.gridView.getAdapter() == main.authorAdapter);
		assertEquals(Arrays.asList("Ada", "Alan"), titles(main.gridView));
		main.getSupportActionBar().setSelectedNavigationItem(0);
		waitFor(() -> main.gridView.getAdapter() == main.booksAdapter);
	}

	@Test
	public void bindingTheLastCellLoadsTheNextPage() throws Exception {
		// With 55 books, the books come in pages of 10 and the authors in pages of 50. The
		// authors' second page is therefore short, at 5.
		String[][] books = new String[55][];
		for (int i = 0; i < books.length; i++) {
			books[i] = new String[] {"Book " + (i + 1), "Author " + (i + 1), "Press"};
		}
		serve(books);
		MainActivity main = launch();
		assertEquals(10, main.booksAdapter.getCount());
		// Binding position 9, the last cell of the first page, starts loading the next page.
		main.booksAdapter.getView(9, null, main.gridView);
		waitFor(() -> main.booksAdapter.getCount() == 20 && !main.booksAdapter.loadingMore);
		// After the second page, the recorded ids end with those of books 19 and 20.
		assertTrue(Splash.bid_string, Splash.bid_string.endsWith(",19,20"));
		// binding the new last cell goes on to the third page
		assertEquals("Book 20", ((TextView) main.booksAdapter.getView(19, null, main.gridView).findViewById(R.id.title)).getText());
		waitFor(() -> main.booksAdapter.getCount() == 30 && !main.booksAdapter.loadingMore);
		assertEquals("Book 30", ((HashMap) main.booksAdapter.getItem(29)).get("name"));

		// Author pages are stored on disk under "Authors" plus the range, such as "Authors50100"
		// for the page from 50 to 100.
		assertEquals(50, main.authorAdapter.getCount());
		main.authorAdapter.getView(49, null, main.gridView);
		// the page comes in on the main thread: once the background part is done it is not there yet
		CountDownLatch fetched = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this latch counts down only after
		// the queued background fetch has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
		assertTrue(fetched.await(10, TimeUnit.SECONDS));
		assertEquals(50, main.authorAdapter.authors.size());
		waitFor(() -> main.authorAdapter.getCount() == 55 && !main.authorAdapter.loadingMore);
		// The short page of 5 authors was written to disk under its range key.
		assertEquals(5, main.authorAdapter.utils.getDataFromLocal("Authors50100").size());
		// the next page is on disk already: it is read from there, not asked for
		HashMap<String, String> cached = new HashMap<>();
		cached.put("name", "Cached Author");
		main.authorAdapter.utils.writeDataToDisc("Authors100150", new ArrayList<>(Arrays.asList(cached)));
		main.authorAdapter.getView(54, null, main.gridView);
		// The count 56 is the 55 loaded authors plus the single cached entry, which proves the
		// page was read from disk.
		waitFor(() -> main.authorAdapter.getCount() == 56);
		assertEquals("Cached Author", ((HashMap) main.authorAdapter.getItem(55)).get("name"));
	}

	@Test
	public void searchAsksTheServiceAndTypingFiltersTheLoadedList() throws Exception {
		String[][] books = TestSupport.books(13);
		books[0] = new String[] {"Java Basics", "Ada Lovelace", "Plain Press"};
		books[1] = new String[] {"Learning Python", "Alan Turing", "Open Books"};
		books[2] = new String[] {"Python Recipes", "Alan Turing", "Open Books"};
		serve(books);
		MainActivity main = launch();
		TestSupport.menu(main);
		// Typing without submitting filters what is already loaded; both Python books are within
		// the first page of ten.
		main.searchView.setQuery("Python", false);
		waitFor(() -> main.booksAdapter.getCount() == 2);
		assertEquals(Arrays.asList("Learning Python", "Python Recipes"), titles(main.gridView));

		main.getSupportActionBar().setSelectedNavigationItem(1);
		waitFor(() -> main.gridView.getAdapter() == main.publisherAdapter);
		main.searchView.setQuery("Books", false);
		waitFor(() -> main.publisherAdapter.getCount() == 1);
		assertEquals(Arrays.asList("Open Books"), titles(main.gridView));
		main.getSupportActionBar().setSelectedNavigationItem(2);
		waitFor(() -> main.gridView.getAdapter() == main.authorAdapter);
		main.searchView.setQuery("Turing", false);
		waitFor(() -> main.authorAdapter.getCount() == 1);
		assertEquals(Arrays.asList("Alan Turing"), titles(main.gridView));

		// Submitting asks the service and puts a new BookAdapter in place of booksAdapter. The
		// lowercase "basics" finds "Java Basics", so the match ignores case.
		main.searchView.setQuery("basics", true);
		waitFor(() -> main.gridView.getAdapter() instanceof BookAdapter && main.gridView.getAdapter() != main.booksAdapter);
		assertEquals(Arrays.asList("Java Basics"), titles(main.gridView));
		// binding the last result fetches no further page into the results
		BookAdapter results = (BookAdapter) main.gridView.getAdapter();
		results.getView(0, null, main.gridView);
		waitFor(() -> !results.loadingMore);
		assertEquals(Arrays.asList("Java Basics"), titles(main.gridView));
	}

	@Test
	public void authorScreenListsTheAuthorsBooksAndOpensOne() throws Exception {
		serve(books(4));
		MainActivity main = launch();
		// Tab 2 is the authors tab; position 1 there is "Alan".
		Author_publisher_detail detail = TestSupport.openAuthorOrPublisher(main, 2, 1);
		assertEquals("Alan", ((TextView) detail.findViewById(R.id.adaptfullTitle)).getText().toString());
		GridView grid = (GridView) detail.findViewById(R.id.grid);
		assertEquals(Arrays.asList("Book 2", "Book 4"), titles(grid));
		// The author's books are cached under "AuthorsBooksByAuthors" plus the author's name.
		assertEquals(2, detail.utils.getDataFromLocal("AuthorsBooksByAuthorsAlan").size());
		assertEquals(View.GONE, detail.findViewById(R.id.progres_id_Book_Detail).getVisibility());
		tap(grid, 1);
		start(Book_detail.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("Book 4", MainActivity.bookInfo.get("name"));
	}

	@Test
	public void publisherScreenListsThePublishersBooks() throws Exception {
		serve(books(4));
		MainActivity main = launch();
		Author_publisher_detail detail = TestSupport.openAuthorOrPublisher(main, 1, 0);
		assertEquals(Arrays.asList("Book 1", "Book 3"), titles((GridView) detail.findViewById(R.id.grid)));
		assertEquals(2, detail.utils.getDataFromLocal("PublisherBooksByPublisherPlain Press").size());
	}

	@Test
	public void backAsksToRateOrExit() throws Exception {
		serve(books(1));
		MainActivity main = launch();
		main.onBackPressed();
		assertEquals("Exit App ! Notice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		TestSupport.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// Yes opens the app's market page, and the app finishes.
		assertEquals("market://details?id=com.in.ebooks.programmers", shadowOf(main).getNextStartedActivity().getDataString());

		MainActivity noStore = launch();
		// checkActivities(true) makes an intent that no activity handles fail, so the market link
		// can't open and the toast is shown.
		shadowOf(noStore.getApplication()).checkActivities(true);
		noStore.onBackPressed();
		TestSupport.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowToast.showedToast("Couldn't launch the market"));

		MainActivity exit = launch();
		exit.onBackPressed();
		// No closes the app without opening anything, as the Exit menu item does.
		TestSupport.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(exit.isFinishing());
		MainActivity menuExit = launch();
		TestSupport.select(menuExit, "Exit");
		assertTrue(menuExit.isFinishing());
	}

	@Test
	public void soapCallsReturnWhatTheServiceHoldsAndNothingWhenItIsDown() throws Exception {
		serve(books(3));
		Soap_functions soap = new Soap_functions();
		ArrayList<HashMap<String, String>> all = soap.getAllBooks();
		assertEquals(3, all.size());
		assertEquals("Book 2", all.get(1).get("name"));
		assertEquals("Alan", all.get(1).get("a_name1"));
		assertTrue(all.get(1).get("BookDetailHTML").contains("<b>Open Books</b>"));
		ArrayList<HashMap<String, String>> window = soap.getBooks(1, 3);
		assertEquals("Book 2", window.get(0).get("name"));
		assertEquals(2, window.size());
		// getMaxID reports the highest id held by the service, 3 for three books.
		assertEquals(3, soap.getMaxID());

		TestSupport.stop();
		// With the service stopped, every call gives an empty list, or 0 for getMaxID, rather than
		// throwing.
		assertEquals(0, soap.getAllBooks().size());
		assertEquals(0, soap.getBooks(0, 3).size());
		assertEquals(0, soap.SearchBooks("Book").size());
		assertEquals(0, soap.getAuthors(0, 50).size());
		assertEquals(0, soap.getPublisher().size());
		assertEquals(0, soap.getBooksByAuthor("Ada").size());
		assertEquals(0, soap.getBooksByPublisher("Open Books").size());
		assertEquals(0, soap.getBooksUniqueRange("0").size());
		assertEquals(0, soap.getMaxID());
		serve(books(1));
	}
}
