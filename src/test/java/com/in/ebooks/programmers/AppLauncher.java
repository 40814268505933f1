package com.in.ebooks.programmers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.bookservice.BookService;

/**
 * The app's start in its host (outside the default test run): serves the catalogue given as
 * -Dcatalogue (stubs/catalogue/catalogue.tsv otherwise) on a free port of this machine, launches
 * Splash as Android launches its launcher activity, follows it into MainActivity, prints the
 * titles that the grid shows and saves the screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		BookService service = BookService.start(0, new File(System.getProperty("catalogue", "stubs/catalogue/catalogue.tsv")));
		System.setProperty("ebooks.serviceWsdlUrl", service.getWsdlUrl());
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.in.ebooks.programmers");
		Splash splash = TestSupport.start(Splash.class, launcher);
		TestSupport.waitFor(splash::isFinishing);
		MainActivity main = TestSupport.start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
		// time for the covers to arrive
		Thread.sleep(1000);
		System.out.println("Grid of " + main.gridView.getCount() + " books, showing:");
		for (String title : TestSupport.titles(main.gridView)) {
			System.out.println("  " + title);
		}
		View decor = main.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		File out = new File("target/main-screen.png");
		FileOutputStream stream = new FileOutputStream(out);
		screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Screen saved as " + out.getAbsolutePath());
		service.stop();
	}
}
