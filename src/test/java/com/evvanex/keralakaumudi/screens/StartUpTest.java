/*
 * Starts the app from SplashScreen, online and offline, and checks the home screen it leads to.
 * Online, the feeds named by the served pointer are unzipped into the news-date folder and the
 * home image is downloaded; the ticker, the panel's category and HTML, and the gallery all come
 * from them. A missing pointer or zip alerts text "8". An offline start with no earlier feeds, or
 * with a home feed listing no images, alerts "9", and accepting either alert ends the splash
 * screen. A second launch after resetStatics and goOffline shows that the offline path reuses the
 * feeds saved by the first.
 */
package com.evvanex.keralakaumudi.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.ScreenTexts;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Start-up online and offline, and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppTestSupport {

	/**
	 * Headlines as the ticker joins them, separated by two spaces, an asterisk and two spaces.
	 */
	private static final String LATEST_TICKER = "Assembly passes the new water bill  *  Rain warning for three districts"
			+ "  *  Ferry service resumes on the backwaters";

	private static String ticker(KaumudiHomeScreen home) {
		return ((TextView) home.findViewById(R.id.scrollingText)).getText().toString();
	}

	private static String panelHtml(KaumudiHomeScreen home) {
		return shadowOf((WebView) home.findViewById(R.id.webViewNews)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * With no active network info the app sees no connection and takes its offline path.
	 */
	private static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	@Test
	public void onlineStartUnzipsTheFeedsIntoTheNewsDateFolderAndShowsHome() throws Exception {
		KaumudiHomeScreen home = startHome();

		assertEquals("17-Dec-2026/", KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD);
		assertFalse(new File(APP_FOLDER + "resource/01-Jan-2000").exists());
		// File.list gives no fixed order, so the names are sorted before comparing.
		String[] feedsOnDisk = new File(APP_FOLDER + "resource/17-Dec-2026/xmldown").list();
		Arrays.sort(feedsOnDisk);
		assertArrayEquals(new String[] { "Carrier.xml", "Cinema.xml", "Desiyam.xml", "Home.xml", "Kayikam.xml",
				"Kerala.xml", "Latest.xml", "Vanijyam.xml", "Videsam.xml" }, feedsOnDisk);
		assertEquals(LATEST_TICKER, ticker(home));
		assertEquals("Breaking News", ((TextView) home.findViewById(R.id.textViewNewsCategory)).getText().toString());
		assertTrue(panelHtml(home).contains("<b>River bridge reopens after repairs</b><br/>Traffic returned"));
		// The gallery image saved under homeImages() must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(feeds, "home2.png").toPath()),
				Files.readAllBytes(new File(homeImages(), "home2.png").toPath()));
	}

	@Test
	public void withoutThePointerTheAppAlertsEightAndExits() throws Exception {
		new File(feeds, "pointer.xml").delete();
		launchAndExitOnAlert("8");
	}

	@Test
	public void whenTheZipThePointerNamesIsMissingTheAppAlertsEightAndExits() throws Exception {
		writeFeed("pointer.xml", "<xmlurl>feeds/yesterday.zip</xmlurl>");
		launchAndExitOnAlert("8");
	}

	/**
	 * Shared by the failure tests: the alert text is looked up by its ScreenTexts id, and
	 * accepting the alert must finish the splash screen.
	 */
	private void launchAndExitOnAlert(String text) throws Exception {
		SplashScreen splash = launch().get();
		awaitAlert(ScreenTexts.getText(text));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineStartUsesTheFeedsOfAnEarlierStart() throws Exception {
		startHome();
		resetStatics();
		goOffline();
		SplashScreen splash = launch().get();
		KaumudiHomeScreen home = Robolectric.buildActivity(KaumudiHomeScreen.class,
				nextStarted(splash, KaumudiHomeScreen.class)).setup().get();
		assertEquals(LATEST_TICKER, ticker(home));
	}

	@Test
	public void offlineStartWithNoFeedsAlertsNineAndExits() throws Exception {
		goOffline();
		launchAndExitOnAlert("9");
	}

	@Test
	public void offlineStartWithoutHomeImagesAlertsNineAndExits() throws Exception {
		startHome();
		Files.write(new File(APP_FOLDER + "resource/17-Dec-2026/xmldown/Home.xml").toPath(), "<home></home>".getBytes());
		resetStatics();
		goOffline();
		launchAndExitOnAlert("9");
	}

	@Test
	public void theSlideShowStopsWithTheHomeScreen() throws Exception {
		ActivityController<KaumudiHomeScreen> home = Robolectric.buildActivity(KaumudiHomeScreen.class,
				nextStarted(launch().get(), KaumudiHomeScreen.class)).setup();
		Gallery gallery = (Gallery) home.get().findViewById(R.id.gallery);
		home.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		int shown = gallery.getSelectedItemPosition();
		// Real time passes here and the looper then idles, so a slide show still running after
		// destroy would have moved the selection.
		Thread.sleep(3500);
		ShadowLooper.idleMainLooper();
		assertEquals(shown, gallery.getSelectedItemPosition());
	}

	@Test
	public void withoutBreakingNewsThePanelListsTheFirstNewsOfEachCategory() throws Exception {
		String homeFeed = new String(Files.readAllBytes(new File(feeds, "androidhome.xml").toPath()), "ISO-8859-1");
		// Stripping the breaking-news element makes the panel fall back to a list of the first
		// news of each category.
		writeFeed("androidhome.xml", homeFeed.replaceAll("<breaking_news.*</breaking_news>", ""));
		KaumudiHomeScreen home = startHome();
		assertEquals("Latest News", ((TextView) home.findViewById(R.id.textViewNewsCategory)).getText().toString());
		String html = panelHtml(home);
		// Counts occurrences of "<li": n items split the HTML into n + 1 pieces, so 8 list items
		// give 9 pieces.
		assertEquals(8, html.split("<li").length - 1);
		// in SplashScreen.newsCatagoryId order: Latest, Kerala, ... Sports, Carrier, Vanijyam, Cinema
		assertTrue(html.indexOf("Assembly passes") < html.indexOf("New bus terminal"));
		assertTrue(html.indexOf("Job fair") < html.indexOf("Spice exports"));
		assertTrue(html.indexOf("Spice exports") < html.indexOf("Festival opens"));
	}

	@Test
	public void tickerTakesTheFirstCategoryWithNewsInCategoryOrder() throws Exception {
		// Empties four category feeds, so the ticker must take the first later category, in order,
		// that still has news.
		for (String feed : new String[] { "android1.xml", "android3.xml", "android4.xml", "android5.xml" }) {
			writeFeed(feed, "<?xml version=\"1.0\"?>\n<newslist></newslist>\n");
		}
		KaumudiHomeScreen home = startHome();
		assertTrue(ticker(home), ticker(home).startsWith("State team wins the football final  *  "));
	}
}
