/*
 * Checks downloading under Robolectric. The first test confirms the download dialog on a book's
 * detail screen and runs the service that the sent intent resolves to. It then follows the saved
 * PDF through the download list, the view intent that list fires, and the downloaded mark on a
 * fresh main grid. The second test starts the service with a link to a file that serve never
 * writes, and checks that nothing is left in the download folder.
 */
package com.in.ebooks.programmers;

import static com.in.ebooks.programmers.TestSupport.books;
import static com.in.ebooks.programmers.TestSupport.launch;
import static com.in.ebooks.programmers.TestSupport.openBook;
import static com.in.ebooks.programmers.TestSupport.shownResource;
import static com.in.ebooks.programmers.TestSupport.start;
import static com.in.ebooks.programmers.TestSupport.titles;
import static com.in.ebooks.programmers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.in.ebooks.programmers.downloader.activities.DownloadListActivity;
import com.in.ebooks.programmers.downloader.services.DownloadService;
import com.in.ebooks.programmers.imageloader.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@After
	public void finish() {
		TestSupport.finish();
	}

	/** Starts the service that the intent reaches, as Android would. */
	private static void startService(Book_detail detail, Intent intent) {
		// Robolectric only records a started service. So the intent is first resolved through the
		// manifest to prove it reaches DownloadService, and then the service is built and started
		// by hand.
		String service = detail.getPackageManager().resolveService(intent, 0).serviceInfo.name;
		assertEquals(DownloadService.class.getName(), service);
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	private static DownloadListActivity openList(Book_detail detail) {
		detail.findViewById(R.id.openList).performClick();
		// start fails unless the click launched DownloadListActivity.
		return start(DownloadListActivity.class, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void downloadSavesTheBookThatTheListOpens() throws Exception {
		Book_detail detail = openBook(0, books(2));
		Button button = (Button) detail.findViewById(R.id.openList);
		TestSupport.click(detail, "Download");
		assertEquals("Do you want to download?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		TestSupport.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Downloading", button.getText().toString());
		Intent intent = shadowOf(detail).getNextStartedService();
		startService(detail, intent);
		Utils utils = new Utils(detail);
		// The download runs in the background; waitFor idles the main looper until Utils reports
		// the book as downloaded.
		waitFor(() -> utils.isDownloaded(MainActivity.bookInfo));

		DownloadListActivity list = openList(detail);
		// serve stores the first book's file as books/book1.pdf, hence the name.
		assertEquals("book1.pdf", list.getListAdapter().getItem(0));
		shadowOf(list.getListView()).performItemClick(0);
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals("book1.pdf", new File(view.getData().getPath()).getName());

		MainActivity main = launch();
		titles(main.gridView);
		// Only the first book was downloaded, so the second cell's mask shows nothing.
		assertEquals(R.drawable.ic_downloaded, shownResource((ImageView) main.gridView.getChildAt(0).findViewById(R.id.mask)));
		assertNull(((ImageView) main.gridView.getChildAt(1).findViewById(R.id.mask)).getDrawable());
		TestSupport.tap(main.gridView, 0);
		Book_detail again = start(Book_detail.class, shadowOf(main).getNextStartedActivity());
		assertEquals("Open List", ((Button) again.findViewById(R.id.openList)).getText().toString());
		openList(again);
	}

	@Test
	public void aDownloadThatFailsLeavesNothing() throws Exception {
		Book_detail detail = openBook(0, books(1));
		HashMap<String, String> missing = new HashMap<>(MainActivity.bookInfo);
		// Pointing the link at none instead of book1 names a file that serve does not write, so
		// the fetch fails.
		missing.put("download_link", missing.get("download_link").replace("book1", "none"));
		Intent intent = new Intent("com.in.ebooks.programmers.downloader.services.IDownloadService").setPackage(detail.getPackageName())
				.putExtra("type", 6).putExtra("url", missing.get("download_link"));
		startService(detail, intent);
		// A failed download gives nothing to wait for, so the test sleeps before it checks.
		Thread.sleep(500);
		assertFalse(new Utils(detail).isDownloaded(missing));
		assertEquals(Arrays.asList(), Arrays.asList(DownloadService.getDownloadFolder(detail).list()));
	}
}
