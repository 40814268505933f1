/*
 * Checks the launch path: with a two-book catalogue served, Splash loads it and opens
 * MainActivity, whose book grid lists both titles in catalogue order; TestSupport.finish closes
 * the screens afterwards.
 */
package com.in.ebooks.programmers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@After
	public void finish() {
		TestSupport.finish();
	}

	@Test
	public void splashLoadsTheServiceAndOpensTheGridOfBooks() throws Exception {
		TestSupport.serve(new String[] {"Java Basics", "Ada", "Plain Press"}, new String[] {"Learning Python", "Alan", "Open Books"});
		MainActivity main = TestSupport.launch();
		assertEquals(Arrays.asList("Java Basics", "Learning Python"), TestSupport.titles(main.gridView));
	}
}
