package com.in.ebooks.programmers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.bookservice.BookService;

/** Runs the stub book service for the tests and drives the app through its own screens. */
final class TestSupport {

	private static BookService service;

	private TestSupport() {
	}

	/**
	 * Serves a catalogue of these books, each {name, author, publisher}, with the images and book
	 * files of stubs/catalogue. The service starts once, before Soap_functions reads its setting.
	 */
	static BookService serve(String[]... books) throws IOException {
		File folder = Files.createTempDirectory("catalogue").toFile();
		copyFolder("images", folder);
		copyFolder("books", folder);
		StringBuilder tsv = new StringBuilder("bid\tname\tdescription\tisbn\tyear\tpages\tlanguage\tsize\tformat\tdownload"
				+ "\tdownload_count\tbuy_link\tcover\tauthor\tauthor_image\tpublisher\tpublisher_image\n");
		for (int i = 0; i < books.length; i++) {
			String[] book = books[i];
			tsv.append(i + 1).append('\t').append(book[0]).append("\t<b>About</b> ").append(book[0])
					.append("\t978-").append(i + 1).append("\t2014\t300\tEnglish\t2 MB\tPDF\tbooks/java_basics.pdf".replace("java_basics", "b" + (i + 1)))
					.append("\t5\thttp://shop.example/buy/").append(i + 1).append("\timages/cover_blue.png\t").append(book[1])
					.append("\timages/author.png\t").append(book[2]).append("\timages/publisher.png\n");
			Files.copy(new File(folder, "books/java_basics.pdf").toPath(), new File(folder, "books/b" + (i + 1) + ".pdf").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		File catalogue = new File(folder, "catalogue.tsv");
		Files.write(catalogue.toPath(), tsv.toString().getBytes(StandardCharsets.UTF_8));
		if (service == null) {
			service = BookService.start(0, catalogue);
			System.setProperty("ebooks.serviceWsdlUrl", service.getWsdlUrl());
		} else {
			service.load(catalogue);
		}
		// The app keeps its paging and tab state in statics; a launch starts from these.
		Splash.a_r_start = 0;
		Splash.a_r_end = 50;
		MainActivity.defaultLabel = MainActivity.booksLabel;
		MainActivity.isPurchased = false;
		return service;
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
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		waitFor(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return start(MainActivity.class, next);
	}

	/** Starts the activity that this intent names, as Android would. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The titles that the grid's cells show. */
	static List<String> titles(GridView grid) {
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 4000);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			titles.add(((TextView) ((ViewGroup) grid.getChildAt(i)).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}
}
