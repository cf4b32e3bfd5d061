/*
 * Drives a story from a Kerala tab row into NewsDetails and checks the page its WebView loads. The
 * story is fetched, converted into HTML and saved in the news-date folder, and once the served
 * copy is gone it is loaded again from that saved file. Further tests cover the page counter, the
 * font-size button's cycle, the tap that hides both bars, and the two back presses that first
 * restore the bars and then return home. The last test covers the failure page shown when a story
 * cannot be fetched. A page counts as loaded once loadDataWithBaseURL has been called with HTML
 * holding the expected text.
 */
package com.evvanex.keralakaumudi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A story opens in the swipeable details screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest extends AppTestSupport {

	/**
	 * Waits for the images of the first two rows, the only rows these tests open.
	 */
	private List<View> keralaRows(KaumudiHomeScreen home) throws Exception {
		List<View> rows = rowsOf(openTab(home, R.id.btnKerala));
		waitForRowImage(rows.get(0));
		waitForRowImage(rows.get(1));
		return rows;
	}

	private static WebView page(NewsDetails details) {
		// The gallery's selected view is the WebView of the page being shown.
		return (WebView) ((Gallery) details.findViewById(R.id.gallery1)).getSelectedView();
	}

	private static void waitForPage(final NewsDetails details, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				WebView page = page(details);
				return page != null && shadowOf(page).getLastLoadDataWithBaseURL() != null
						&& html(page).contains(text);
			}
		});
	}

	@Test
	public void aRowOpensItsStoryFetchedConvertedSavedAndReadFromFileNextTime() throws Exception {
		KaumudiHomeScreen home = startHome();
		List<View> rows = keralaRows(home);
		NewsDetails details = openStory(home, rows.get(1));

		// Waiting for the closing tags makes sure the whole page body is present before it is
		// compared.
		waitForPage(details, "</div></body></html>");
		String page = html(page(details));
		assertTrue(page, page.contains("<h3>Coconut farmers get a better price</h3>"));
		assertTrue(page.contains("17-Dec-2026/302.png"));
		assertTrue(page.contains("<p>Procurement centres will buy coconuts"));
		// The counter is one-based, so the second row of three reads "2 of 3".
		assertEquals("2 of 3", ((TextView) details.findViewById(R.id.txtPageNumber)).getText().toString());
		File saved = new File(APP_FOLDER + "resource/17-Dec-2026/302.html");
		assertEquals(page, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

		// With the served copy of story 302 removed, an identical page can only come from the
		// saved file.
		new File(feeds, "302.php").delete();
		NewsDetails again = openStory(home, rows.get(1));
		waitForPage(again, "</div></body></html>");
		assertEquals(page, html(page(again)));
	}

	@Test
	public void pagesCountFontSizesCycleAndATapHidesTheBarsUntilBack() throws Exception {
		KaumudiHomeScreen home = startHome();
		NewsDetails details = openStory(home, keralaRows(home).get(0));
		waitForPage(details, "</div></body></html>");
		TextView pageNumber = (TextView) details.findViewById(R.id.txtPageNumber);
		assertEquals("1 of 3", pageNumber.getText().toString());
		((Gallery) details.findViewById(R.id.gallery1)).setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals("3 of 3", pageNumber.getText().toString());

		int[] sizes = new int[4];
		for (int i = 0; i < sizes.length; i++) {
			details.findViewById(R.id.btnZoom).performClick();
			sizes[i] = page(details).getSettings().getDefaultFontSize();
		}
		// Each click raises the size by 2 up to 22, and the fourth click wraps back to 16.
		assertEquals("18 20 22 16", sizes[0] + " " + sizes[1] + " " + sizes[2] + " " + sizes[3]);

		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart count as a tap on the page.
		page(details).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		page(details).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.GONE, details.findViewById(R.id.relativeLayoutTop).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.relativeLayoutBottom).getVisibility());
		// The first back only brings the bars back; the second starts the home screen and finishes
		// the details screen.
		details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, details.findViewById(R.id.relativeLayoutTop).getVisibility());
		assertFalse(details.isFinishing());
		details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		nextStarted(details, KaumudiHomeScreen.class);
		assertTrue(details.isFinishing());
	}

	@Test
	public void aStoryThatCannotBeFetchedShowsNewsFailed() throws Exception {
		// Removing story 301's served file makes the first row's story unfetchable, so its page
		// falls back to the NewsFailed.html asset.
		new File(feeds, "301.php").delete();
		KaumudiHomeScreen home = startHome();
		final NewsDetails details = openStory(home, keralaRows(home).get(0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "file:///android_asset/NewsFailed.html".equals(shadowOf(page(details)).getLastLoadedUrl());
			}
		});
	}
}
