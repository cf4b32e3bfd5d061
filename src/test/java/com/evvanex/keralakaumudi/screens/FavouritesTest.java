/*
 * Robolectric tests for favourites. A story is kept from NewsDetails, which copies its image and
 * page into resource/archives/ and records it in DataBaseHandler; it is then listed in the
 * favourites tab, where it can be edited and deleted, or removed again from the story screen. The
 * helpers open a story and wait for its page to load, read the favourite button's background
 * resource to tell kept from not kept, and confirm the keep alert.
 */
package com.evvanex.keralakaumudi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;

import com.evvanex.keralakaumudi.db.DataBaseHandler;
import com.evvanex.keralakaumudi.utils.ScreenTexts;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Favourites kept from the story screen and listed, edited and deleted in their tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestSupport {

	/**
	 * The folder that kept stories' images and pages are copied into.
	 */
	private static final String ARCHIVES = APP_FOLDER + "resource/archives/";

	private static NewsDetails openLoaded(KaumudiHomeScreen home, View row) throws Exception {
		final NewsDetails details = openStory(home, row);
		// A page counts as loaded once the gallery's selected WebView has HTML containing the
		// closing div, body and html tags.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				WebView page = (WebView) ((android.widget.Gallery) details.findViewById(R.id.gallery1)).getSelectedView();
				return page != null && shadowOf(page).getLastLoadDataWithBaseURL() != null
						&& html(page).contains("</div></body></html>");
			}
		});
		return details;
	}

	private static int favouriteState(NewsDetails details) {
		// The background drawable's resource id shows the state: archivedbutton_bg once kept,
		// archivebutton_bg when not.
		return shadowOf(details.findViewById(R.id.btnFavourite).getBackground()).getCreatedFromResId();
	}

	private static NewsDetails keep(KaumudiHomeScreen home, View row) throws Exception {
		NewsDetails details = openLoaded(home, row);
		details.findViewById(R.id.btnFavourite).performClick();
		// Keeping asks for confirmation with screen text 13, and the positive button confirms it.
		awaitAlert(ScreenTexts.getText("13"));
		press(DialogInterface.BUTTON_POSITIVE);
		return details;
	}

	private static List<View> keralaRows(KaumudiHomeScreen home) throws Exception {
		List<View> rows = rowsOf(openTab(home, R.id.btnKerala));
		// The first two rows' images must be fetched before keeping, since a story whose image has
		// not arrived is not kept.
		waitForRowImage(rows.get(0));
		waitForRowImage(rows.get(1));
		return rows;
	}

	@Test
	public void keptStoriesAreCopiedListedNewestFirstAndDeletedInEditMode() throws Exception {
		KaumudiHomeScreen home = startHome();
		List<View> kerala = keralaRows(home);
		NewsDetails details = keep(home, kerala.get(0));
		assertEquals(R.drawable.archivedbutton_bg, favouriteState(details));
		assertTrue(DataBaseHandler.getInstance().isNewsIdArchived("301"));
		// The copied page must point at the archived image and no longer at the date folder, so it
		// does not depend on that folder.
		assertTrue(new File(ARCHIVES + "301.png").length() > 0);
		String page = new String(Files.readAllBytes(new File(ARCHIVES + "301.html").toPath()), "UTF-8");
		assertTrue(page.contains("file:///" + ARCHIVES + "301.png") && !page.contains("17-Dec-2026/"));
		keep(home, kerala.get(1));

		ScrollView list = openTab(home, R.id.btnFavorates);
		List<View> rows = rowsOf(list);
		// Newest first: the second kept story, 302, heads the list.
		assertEquals(2, rows.size());
		assertTrue(html(rowWebView(rows.get(0))).contains("Coconut farmers get a better price"));
		assertTrue(html(rowWebView(rows.get(1))).contains("file:///" + ARCHIVES + "301.png"));

		// Edit turns into Done and shows each row's delete button; pressing it again hides them.
		Button edit = (Button) home.findViewById(R.id.btnEdit);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.performClick();
		assertEquals("Done", edit.getText().toString());
		assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.btnDelete).getVisibility());
		edit.performClick();
		assertEquals("Edit", edit.getText().toString());
		assertEquals(View.GONE, rows.get(1).findViewById(R.id.btnDelete).getVisibility());

		edit.performClick();
		// Deleting a row removes it from the list, from the shared newsList, from the database and
		// from both of its archived files.
		rows.get(0).findViewById(R.id.btnDelete).performClick();
		assertEquals(1, rowsOf(list).size());
		assertEquals(1, KaumudiHomeScreen.newsList.size());
		assertFalse(DataBaseHandler.getInstance().isNewsIdArchived("302"));
		assertFalse(new File(ARCHIVES + "302.png").exists() || new File(ARCHIVES + "302.html").exists());

		// Deleting the last one shows the NoArchives page and hides the Edit button.
		rows.get(1).findViewById(R.id.btnDelete).performClick();
		WebView failed = (WebView) home.findViewById(R.id.webViewFailed);
		assertEquals(View.VISIBLE, failed.getVisibility());
		assertEquals("file:///android_asset/NoArchives.html", shadowOf(failed).getLastLoadedUrl());
		assertEquals(View.GONE, edit.getVisibility());
	}

	@Test
	public void aStoryWhoseImageHasNotArrivedIsNotKept() throws Exception {
		// With 301.png removed from the served files the image never arrives, so keeping shows
		// toast text 14 and stores nothing.
		new File(feeds, "301.png").delete();
		KaumudiHomeScreen home = startHome();
		NewsDetails details = openStory(home, rowsOf(openTab(home, R.id.btnKerala)).get(0));
		details.findViewById(R.id.btnFavourite).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(ScreenTexts.getText("14"), ShadowToast.getTextOfLatestToast());
		assertFalse(DataBaseHandler.getInstance().isNewsIdArchived("301"));
	}

	@Test
	public void theStoryScreenRemovesAKeptStory() throws Exception {
		KaumudiHomeScreen home = startHome();
		NewsDetails details = keep(home, keralaRows(home).get(0));
		// A second press on a kept story removes it: the button reverts, the record and files are
		// gone, and the home screen's shared list item is no longer marked archived.
		details.findViewById(R.id.btnFavourite).performClick();
		assertEquals(R.drawable.archivebutton_bg, favouriteState(details));
		assertFalse(DataBaseHandler.getInstance().isNewsIdArchived("301"));
		assertFalse(new File(ARCHIVES + "301.png").exists() || new File(ARCHIVES + "301.html").exists());
		assertFalse(KaumudiHomeScreen.newsList.get(0).isArchivedNews());
	}
}
