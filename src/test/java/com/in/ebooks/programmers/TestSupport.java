package com.in.ebooks.programmers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.bookservice.BookService;

/** Runs the stub book service for the tests and drives the app through its own screens. */
final class TestSupport {

	private static BookService service;
	private static int port;
	private static final List<ActivityController<?>> controllers = new ArrayList<>();

	private TestSupport() {
	}

	/**
	 * Serves a catalogue of these books, each {name, author, publisher}, with the images and book
	 * files of stubs/catalogue. The service starts once, before Soap_functions reads its setting,
	 * and again on the same port after stop().
	 */
	static BookService serve(String[]... books) throws IOException {
		File folder = Files.createTempDirectory("catalogue").toFile();
		copyFolder("images", folder);
		copyFolder("books", folder);
		StringBuilder tsv = new StringBuilder("bid\tname\tdescription\tisbn\tyear\tpages\tlanguage\tsize\tformat\tdownload"
				+ "\tdownload_count\tbuy_link\tcover\tauthor\tauthor_image\tpublisher\tpublisher_image\n");
		for (int i = 0; i < books.length; i++) {
			int bid = i + 1;
			String[] book = books[i];
			tsv.append(String.join("\t", String.valueOf(bid), book[0], "<b>About</b> " + book[0], "978-" + bid, "2014", "300",
					"English", "2 MB", "PDF", "books/book" + bid + ".pdf", "5", "http://shop.example/buy/" + bid,
					"images/cover_blue.png", book[1], "images/author.png", book[2], "images/publisher.png")).append('\n');
			Files.copy(new File(folder, "books/java_basics.pdf").toPath(), new File(folder, "books/book" + bid + ".pdf").toPath());
		}
		File catalogue = new File(folder, "catalogue.tsv");
		Files.write(catalogue.toPath(), tsv.toString().getBytes(StandardCharsets.UTF_8));
		if (service == null) {
			service = BookService.start(port, catalogue);
			port = service.getPort();
			System.setProperty("ebooks.serviceWsdlUrl", service.getWsdlUrl());
		} else {
			service.load(catalogue);
		}
		// The app keeps its paging and tab state in statics; a launch starts from these.
		Splash.a_r_start = 0;
		Splash.a_r_end = 50;
		MainActivity.currentCategory = MainActivity.booksLabel;
		MainActivity.isPurchased = false;
		return service;
	}

	/** Closes the test's screens, which would otherwise go on binding cells in the next test. */
	static void finish() {
		for (ActivityController<?> controller : controllers) {
			controller.pause().stop().destroy();
		}
		controllers.clear();
	}

	/** Takes the service down; the next serve() brings it back at the same address. */
	static void stop() {
		service.stop();
		service = null;
	}

	/** n books named "Book 1" to "Book n", by two authors and two publishers. */
	static String[][] books(int n) {
		String[][] books = new String[n][];
		for (int i = 0; i < n; i++) {
			books[i] = new String[] {"Book " + (i + 1), i % 2 == 0 ? "Ada" : "Alan", i % 2 == 0 ? "Plain Press" : "Open Books"};
		}
		return books;
	}

	private static void copyFolder(String name, File to) throws IOException {
		File from = new File("stubs/catalogue", name);
		new File(to, name).mkdirs();
		for (File file : from.listFiles()) {
			Files.copy(file.toPath(), new File(to, name + "/" + file.getName()).toPath());
		}
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches Splash as Android does and follows it into MainActivity once loading is done. */
	static MainActivity launch() {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		controllers.add(controller);
		Splash splash = controller.get();
		waitFor(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return start(MainActivity.class, next);
	}

	/** Starts the activity that this intent names, as Android would. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	/** The options menu that the activity builds, as the framework asks for it. */
	static RoboMenu menu(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Taps the menu item of that title. */
	static void select(Activity activity, String title) {
		activity.onOptionsItemSelected(new RoboMenuItem(activity).setTitle(title));
	}

	/** Launches the app with these books and opens the one at that position of the grid. */
	static Book_detail openBook(int position, String[]... books) throws IOException {
		serve(books);
		MainActivity main = launch();
		tap(main.gridView, position);
		return start(Book_detail.class, shadowOf(main).getNextStartedActivity());
	}

	/** Opens the author (tab 2) or publisher (tab 1) at that position, once its books are in the grid. */
	static Author_publisher_detail openAuthorOrPublisher(MainActivity main, int tab, int position) {
		main.getSupportActionBar().setSelectedNavigationItem(tab);
		Object adapter = tab == 1 ? main.publisherAdapter : main.authorAdapter;
		waitFor(() -> main.gridView.getAdapter() == adapter);
		tap(main.gridView, position);
		Author_publisher_detail detail = start(Author_publisher_detail.class, shadowOf(main).getNextStartedActivity());
		GridView grid = (GridView) detail.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		return detail;
	}

	/** Taps that button of the dialog shown last. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view that shows this text, as a person would. */
	static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no " + text);
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether the image view shows a loaded image rather than its placeholder. */
	static boolean showsImage(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable && shownResource(view) != R.drawable.default_square_img;
	}

	/** The drawable resource that the image view shows. */
	static int shownResource(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Taps the grid's cell at that position. */
	static void tap(GridView grid, int position) {
		titles(grid);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** The titles that the grid's cells show, once the screen is laid out. */
	static List<String> titles(GridView grid) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}
}
