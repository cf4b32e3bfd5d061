/*
 * Robolectric tests for the rules under the category lists, each run on the clean state and
 * sample-feed server that AppTestSupport sets up. The parser tests feed strings straight into a
 * SAX parser with NewsHandler or HomeNewsHandler. The settings test checks the KaumudiAppSettings
 * category lookups, and the download test runs ContentDownloader against the server and waits on
 * its notifier. The loader test plants files under the resource folder, and the last test drives
 * WebViewClickListener with synthetic touch events.
 */
package com.evvanex.keralakaumudi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvanex.keralakaumudi.downloader.ContentDownloader;
import com.evvanex.keralakaumudi.downloader.DownloadMeta;
import com.evvanex.keralakaumudi.downloader.DownloadNotifier;
import com.evvanex.keralakaumudi.downloader.MetaTypeDef;
import com.evvanex.keralakaumudi.net.objs.Advertisement;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.net.objs.NewsForCategory;
import com.evvanex.keralakaumudi.net.xml.HomeNewsHandler;
import com.evvanex.keralakaumudi.net.xml.NewsHandler;
import com.evvanex.keralakaumudi.net.xml.NewsLoader;
import com.evvanex.keralakaumudi.screens.AppTestSupport;
import com.evvanex.keralakaumudi.screens.WebViewClickListener;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.UnicodeToAsciiThoolikaMapping;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the category lists: parsing, category settings, downloads and loading. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest extends AppTestSupport {

	/**
	 * Three news items and one advertisement, in mixed order, check that NewsHandler keeps news
	 * apart from ads and joins text that a CDATA section splits.
	 */
	@Test
	public void newsHandlerKeepsItemsSummaryChunksImagesAndAdvertisements() throws Exception {
		String feed = "<newslist><news id=\"1\" image_url=\"a.jpg\" detail_url=\"1.php\" time=\"t\"><title>One</title>"
				+ "<summary>Part <![CDATA[two]]></summary></news>"
				+ "<advertisement image_url=\"ad.png\" detail_url=\"http://ad\" need_confirmation=\"yes\" description=\"Sale\"/>"
				+ "<news id=\"2\" image_url=\"  \" detail_url=\"2.php\" time=\"t\"><title>Two</title></news>"
				+ "<news id=\"3\" image_url=\"\" detail_url=\"3.php\" time=\"t\"><title>Three</title></news></newslist>";
		NewsHandler handler = new NewsHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(feed.getBytes()), handler);

		// Three news items go in, so the advertisement between them must not be counted as news.
		assertEquals(3, handler.getNewsList().size());
		News first = handler.getNewsList().get(0);
		assertEquals("One", first.getNewsTitle());
		// The summary arrives as a text chunk and a CDATA chunk, and the two must be joined into
		// one string.
		assertEquals("Part two", first.getNewsSummary());
		assertEquals("3", handler.getNewsList().get(2).getNewsId());
		// Item 3 has no summary element, and the handler is expected to fill in three dots.
		assertEquals("...", handler.getNewsList().get(2).getNewsSummary());
		// Item 1 has a.jpg, item 2 only spaces and item 3 an empty string, so only one item counts
		// as having an image.
		assertEquals(1, handler.getImageCount());
		Advertisement ad = handler.getAdvertisementList().get(0);
		// Joining the four getters with | checks every advertisement attribute in one assertion.
		assertEquals("ad.png|http://ad|yes|Sale",
				ad.getImageUrl() + "|" + ad.getDetailUrl() + "|" + ad.getNeedConfirmation() + "|" + ad.getDescriptions());
	}

	@Test
	public void homeNewsHandlerKeepsAnIndentedBreakingNewsWhole() throws Exception {
		// The newlines and indents between the elements must not leak into the title or the
		// details, and the &amp; entity must come out as a plain ampersand.
		String feed = "<home>\n<breaking_news image_url=\"b.png\" news_id=\"9\">\n  <title>Rain &amp; wind</title>\n"
				+ "  <summary>Part <![CDATA[two]]></summary>\n</breaking_news>\n</home>";
		HomeNewsHandler handler = new HomeNewsHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(feed.getBytes()), handler);

		assertEquals("Rain & wind|Part two",
				handler.getBreakingNews().getBreakingNewsTitle() + "|" + handler.getBreakingNews().getBreakingNewsDetails());
	}

	@Test
	public void eachCategoryHasItsUrlFileAndListSlot() {
		// Category 0 is the home feed.
		assertEquals(KaumudiAppSettings.getNewsUrlForHome(), KaumudiAppSettings.getNewsUrlForCategory(0));
		// Category 3 asks for a delay of 24 while category 13 asks for 72, so the delay parameter
		// depends on the category.
		assertEquals(KaumudiAppSettings.URL_NEWS_BASE + "get_news_xml_v3.php?catid=3&devicetype=android&timedelay=24",
				KaumudiAppSettings.getNewsUrlForCategory(3));
		assertTrue(KaumudiAppSettings.getNewsUrlForCategory(13).endsWith("catid=13&devicetype=android&timedelay=72"));
		// Category 7 maps to a file name and 121 has none; the layout slots are 5 for category 1
		// and 9 for 121, and -1 for category 2, which has no slot.
		assertEquals("Kayikam.xml", KaumudiAppSettings.getFileNameForCategory(7));
		assertNull(KaumudiAppSettings.getFileNameForCategory(121));
		assertEquals(5, KaumudiAppSettings.getLayoutIndexForCategory(1));
		assertEquals(9, KaumudiAppSettings.getLayoutIndexForCategory(121));
		assertEquals(-1, KaumudiAppSettings.getLayoutIndexForCategory(2));
	}

	@Test
	public void aDownloadedFeedHasOnlyItsCdataConverted() throws Exception {
		// The mapping table is loaded from assets before downloading, since the downloader
		// converts CDATA text through it.
		KaumudiAppSettings.thoolikaMapping = UnicodeToAsciiThoolikaMapping.readMappingTable(
				RuntimeEnvironment.getApplication().getAssets().open("unicodeToThoolika.json"));
		// This content replaces the served android5.xml, which the test then downloads through
		// category 5's URL; its title CDATA holds character references, a br tag, a hyphen and
		// &nbsp;.
		writeFeed("android5.xml", "<newslist><news id=\"501\" time=\"17-Dec-2026 08:30\">"
				+ "<title><![CDATA[&#3349;&#3398;<br>well-known &nbsp;]]></title><summary><![CDATA[Salt &amp; pepper]]></summary>"
				+ "</news></newslist>");
		File folder = Files.createTempDirectory("download").toFile();
		final DownloadMeta meta = new DownloadMeta();
		meta.setDownloadUrl(KaumudiAppSettings.getNewsUrlForCategory(5));
		meta.setLocalFilePath(folder.getPath() + "/");
		meta.setOutPutFilename("Videsam.xml");
		meta.setMetaInfo(MetaTypeDef.META_NEWS_CATEGORY);
		final DownloadMeta[] done = new DownloadMeta[1];
		meta.setDownloadNotifier(new DownloadNotifier() {
			public void downloadCompleted(DownloadMeta downloadMeta) {
				done[0] = downloadMeta;
			}
		});
		new ContentDownloader().download(new DownloadMeta[] { meta });
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0] != null;
			}
		});

		// The test expects status 1 once the download completes, and the local path grows from the
		// folder to the full file path.
		assertEquals(1, meta.getStatusCode());
		assertEquals(folder.getPath() + "/Videsam.xml", meta.getLocalFilePath());
		// Expected result: the CDATA wrappers are gone, the character references are mapped
		// through the table, the br becomes a space, the hyphen becomes a tilde and &nbsp; a
		// space, while the summary's &amp; stays escaped. The file is read as ISO-8859-1 so each
		// byte maps to one char.
		assertEquals("<newslist><news id=\"501\" time=\"17-Dec-2026 08:30\"><title>\u00a8J well~known  </title>"
				+ "<summary>Salt &amp; pepper</summary></news></newslist>",
				new String(Files.readAllBytes(new File(folder, "Videsam.xml").toPath()), "ISO-8859-1"));
	}

	@Test
	public void aMissingFeedThrowsAndARefreshedFeedIsReadFromTemp() throws Exception {
		// Fresh resource and date folders mean only the planted temp copy of Kerala.xml exists and
		// the xmldown folder does not.
		KaumudiAppSettings.FOLDER_RESOURCE = Files.createTempDirectory("resource").toFile().getPath() + "/";
		KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD = "17-Dec-2026/";
		File temp = new File(KaumudiAppSettings.FOLDER_RESOURCE + "17-Dec-2026/temp");
		temp.mkdirs();
		Files.copy(new File(feeds, "android3.xml").toPath(), new File(temp, "Kerala.xml").toPath());

		// The refreshed loader reads the date folder's temp/ copy; the sample Kerala feed starts
		// with item 301 and has two images.
		NewsForCategory refreshed = NewsLoader.getInstance().loadRefreshedNewsForCategory(3);
		assertEquals("301", refreshed.getNewsList().get(0).getNewsId());
		assertEquals(2, refreshed.getNumberOfImages());
		// The plain loader reads from xmldown/, which is absent here, so it must throw with the
		// user-facing message.
		try {
			NewsLoader.getInstance().loadNewsForCategory(3);
			fail("no feed in xmldown/");
		} catch (Exception expected) {
			assertEquals("Sorry! No news found !", expected.getMessage());
		}
	}

	@Test
	public void aLiftOnARowsWebViewClicksItsListPosition() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		final int[] clicked = { -1 };
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		WebView row = new WebView(RuntimeEnvironment.getApplication());
		// The listener ties the row's WebView to the list at position 2.
		WebViewClickListener listener = new WebViewClickListener(row, list, 2);

		// Down is not consumed, so the WebView still gets it; cancel is consumed without a click,
		// and only the lift performs the list's item click at position 2.
		assertFalse(listener.onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		assertTrue(listener.onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0)));
		assertEquals(-1, clicked[0]);
		assertTrue(listener.onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)));
		assertEquals(2, clicked[0]);
	}
}
