/*
 * Robolectric tests that bring the app to its home screen through AppTestSupport and then drive
 * the category tabs. They cover listing a feed's rows, the no-news page, refresh, reuse of each
 * tab's built list and the arrows that scroll the tab bar. Rows are read back as the WebView each
 * list row holds, and their HTML comes from that view's last loadDataWithBaseURL call.
 */
package com.evvanex.keralakaumudi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The category lists and refresh. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest extends AppTestSupport {

	@Test
	public void aTabListsItsFeedInOrderAndFetchesTheRowImages() throws Exception {
		KaumudiHomeScreen home = startHome();
		// Opening a tab also puts its name on the selected-tab button.
		List<WebView> rows = openTabRows(home, R.id.btnKerala);

		assertEquals("Kerala", ((Button) home.findViewById(R.id.btnSelected)).getText().toString());
		// Rows follow the feed's order, and the item's time text shows inside its own element.
		assertEquals(3, rows.size());
		assertTrue(html(rows.get(0)).contains("New bus terminal opens in the capital"));
		assertTrue(html(rows.get(1)).contains("Coconut farmers get a better price"));
		assertTrue(html(rows.get(2)).contains("Schools reopen after the holidays"));
		assertTrue(html(rows.get(2)).contains(">17-Dec-2026<"));
		final WebView first = rows.get(0);
		// A row first renders without its image; its HTML switches to a file URL once 301.png has
		// been fetched into the date folder, and that file must then be non-empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return html(first).contains("file:///" + KaumudiAppSettings.FOLDER_RESOURCE + "17-Dec-2026/301.png");
			}
		});
		assertTrue(new File(APP_FOLDER + "resource/17-Dec-2026/301.png").length() > 0);
	}

	@Test
	public void aCategoryWithoutNewsShowsNoNews() throws Exception {
		// An empty newslist in android4.xml makes the Deseeyam tab show the NoNews asset page
		// instead of a list.
		writeFeed("android4.xml", "<?xml version=\"1.0\"?>\n<newslist></newslist>\n");
		KaumudiHomeScreen home = startHome();
		home.findViewById(R.id.btnDeseeyam).performClick();
		final WebView failed = (WebView) home.findViewById(R.id.webViewFailed);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return failed.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("file:///android_asset/NoNews.html", shadowOf(failed).getLastLoadedUrl());
	}

	@Test
	public void refreshRebuildsTheListWhenTheFeedHasANewFirstItem() throws Exception {
		KaumudiHomeScreen home = startHome();
		final ScrollView list = openTab(home, R.id.btnKerala);
		final View firstList = list.getChildAt(0);

		// The first refresh runs against an unchanged feed; after the latest dialog closes, the
		// same list view must still be in place, so an unchanged first item leaves the list
		// untouched.
		home.findViewById(R.id.btnRefresh).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertSame(firstList, list.getChildAt(0));

		String feed = new String(Files.readAllBytes(new File(feeds, "android3.xml").toPath()), "ISO-8859-1");
		// Inserting item 304 at the top gives the feed a new first item, with its title and
		// summary in CDATA as the downloader test uses.
		writeFeed("android3.xml", feed.replace("<newslist>", "<newslist>\n<news id=\"304\" image_url=\"\" detail_url=\"304.php\" "
				+ "time=\"17-Dec-2026 11:30\"><title><![CDATA[&#3349;&#3398; Harbour lights]]></title>"
				+ "<summary><![CDATA[New lights &amp; piers for the harbour.]]></summary></news>"));
		home.findViewById(R.id.btnRefresh).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0 && list.getChildAt(0) != firstList;
			}
		});
		List<WebView> rows = rows(list);
		// Four rows: the new item first, with its title mapped, followed by the three original
		// ones.
		assertEquals(4, rows.size());
		assertTrue(html(rows.get(0)).contains("\u00a8J Harbour lights"));
		// The stored xmldown copy must hold the new item with its mapped title, and its summary
		// with the CDATA removed but &amp; kept.
		String stored = new String(Files.readAllBytes(new File(APP_FOLDER + "resource/17-Dec-2026/xmldown/Kerala.xml").toPath()),
				"ISO-8859-1");
		assertTrue(stored.contains("id=\"304\"") && stored.contains("\u00a8J Harbour lights"));
		assertTrue(stored, stored.contains("<summary>New lights &amp; piers for the harbour.</summary>"));
	}

	@Test
	public void tabsReuseTheirListAndTheSelectedTabDoesNothing() throws Exception {
		KaumudiHomeScreen home = startHome();
		ScrollView list = openTab(home, R.id.btnKerala);
		View kerala = list.getChildAt(0);
		// Clicking the tab that is already selected must leave the same list view in place.
		home.findViewById(R.id.btnKerala).performClick();
		ShadowLooper.idleMainLooper();
		assertSame(kerala, list.getChildAt(0));

		// Switching away builds another list, and coming back reuses the first list instead of
		// rebuilding it.
		openTab(home, R.id.btnCinema);
		assertNotSame(kerala, list.getChildAt(0));
		openTab(home, R.id.btnKerala);
		assertSame(kerala, list.getChildAt(0));
	}

	@Test
	public void arrowsScrollTheTabBarToItsEndsAndBack() throws Exception {
		KaumudiHomeScreen home = startHome();
		HorizontalScrollView bar = (HorizontalScrollView) home.findViewById(R.id.horizontalScrollView);
		// The farthest scroll is the content width minus the visible width. Ten clicks, each
		// followed by a second of looper time, are expected to reach either end, and the scroll
		// must stop exactly there.
		int end = bar.getChildAt(0).getWidth() - bar.getWidth();
		assertTrue(end > 0);
		for (int i = 0; i < 10; i++) {
			home.findViewById(R.id.btnRightArrow).performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertEquals(end, bar.getScrollX());
		for (int i = 0; i < 10; i++) {
			home.findViewById(R.id.btnLeftArrow).performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		assertEquals(0, bar.getScrollX());
	}

	private static List<WebView> openTabRows(KaumudiHomeScreen home, int tab) throws Exception {
		return rows(openTab(home, tab));
	}

	/**
	 * Maps each row view to its WebView so the tests can read the HTML.
	 */
	private static List<WebView> rows(ScrollView list) {
		List<WebView> rows = new ArrayList<WebView>();
		for (View row : rowsOf(list)) {
			rows.add(rowWebView(row));
		}
		return rows;
	}
}
